package com.up72.sqlite;

import java.util.List;

/**
 * 数据访问者的基本接口
 *
 * @param <M> Entity的类型
 */
public interface IDAO<M> {

	/**
	 * 保存或者更新
	 * 
	 * @param model
	 *            需要操作的数据
	 * @return 是否成功
	 */
	public boolean saveOrUpdate(M model);

	/**
	 * 保存或者更新
	 * 
	 * @param modelList
	 *            需要操作的数据
	 * @return 是否成功
	 */
	public boolean saveOrUpdate(List<M> modelList);

	/**
	 * 删除
	 * 
	 * @param model
	 *            需要操作的数据
	 * @return 是否成功
	 */
	public boolean delete(M model);

	/**
	 * 删除
	 * 
	 * @param modelList
	 *            需要操作的数据
	 * @return 是否成功
	 */
	public boolean delete(List<M> modelList);

	/**
	 * 查询
	 * 
	 * @param model
	 *            需要查询的样条, 指定了查询的表明和条件
	 * @return 查询到数据的第一条数据, 如果没有返回为null
	 */
	public M query(M model);

	/**
	 * 查询
	 * 
	 * @param sql
	 *            查询的SQL
	 * @param params
	 *            带的参数
	 * @return 结果集
	 */
	public M queryBySql(String sql, String... params);

	/**
	 * 查询
	 * 
	 * @param model
	 *            需要查询的样条, 指定了查询的表明和条件
	 * @return 查询到数据的列表
	 */
	public List<M> list(M model);

	/**
	 * 查询
	 * 
	 * @param sql
	 *            查询的SQL
	 * @param params
	 *            带的参数
	 * @return 结果集
	 */
	public List<M> listBySql(String sql, String... params);
}
