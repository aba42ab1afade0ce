/*
 * Loads, on the first call to get, the rows of the DAO's table whose targetColumn equals the
 * stored value, then caches them. Later calls return the same list without another query.
 */
package com.up72.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * &#64;Finder 字段的值: 第一次 get 时才查出关联表中 targetColumn 等于本实体 column 列值的数据
 *
 * @param <T> 关联的Entity类型
 */
public class FinderLazyLoader<T> {

    private final BaseDAO<T> dao;
    private final String targetColumn;
    private final Object value;
    private List<T> list;

    public FinderLazyLoader(BaseDAO<T> dao, String targetColumn, Object value) {
        this.dao = dao;
        this.targetColumn = targetColumn;
        this.value = value;
    }

    /**
     * 关联数据, 只在第一次调用时查询
     */
    public List<T> get() {
        if (list == null) {
            // A null value gives an empty list and runs no query; otherwise value.toString() is
            // bound, so 5 queries with "5".
            list = value == null ? new ArrayList<T>() : dao.listBySql("SELECT * FROM \"" + dao.getTableName()
                    + "\" WHERE \"" + targetColumn + "\" = ?", value.toString());
        }
        return list;
    }
}
