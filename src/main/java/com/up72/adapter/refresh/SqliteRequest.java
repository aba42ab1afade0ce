/*
 * Serves ListDataHolder pages from a local table: it reads page and pageSize from the parameters,
 * runs a LIMIT/OFFSET query through a BaseDAO for the requested class, and reports the result
 * synchronously.
 */
package com.up72.adapter.refresh;

import android.util.Log;

import com.up72.sqlite.BaseDAO;
import com.up72.utils.Constants;

import java.util.List;
import java.util.Map;

/**
 * 从数据库 Constants.DB_NAME 分页读取数据
 */
public class SqliteRequest extends BaseRequestStack {

    @Override
    public <T> void requestData(Class<T> tClass, Map<String, Object> params, LoadMoreData<T> loadMoreData) {
        List<T> list;
        try {
            BaseDAO<T> dao = new BaseDAO<T>(context, Constants.DB_NAME, tClass) {
            };
            int page = Integer.parseInt(String.valueOf(params.get(ListDataHolder.PAGE)));
            int pageSize = Integer.parseInt(String.valueOf(params.get(ListDataHolder.PAGE_SIZE)));
            // Page 3 with pageSize 10 gives LIMIT 10 OFFSET 20; any failure, including a missing
            // page parameter, is logged and reported with Constants.ERROR.
            list = dao.listBySql("SELECT * FROM \"" + dao.getTableName() + "\" LIMIT ? OFFSET ?",
                    String.valueOf(pageSize), String.valueOf((page - 1) * pageSize));
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.toString());
            loadMoreData.handleReuqestError(Constants.ERROR);
            return;
        }
        loadMoreData.handleRequestSuccess(list);
    }

    @Override
    public LoadMoreData.RequestType getRequestType() {
        return LoadMoreData.RequestType.SQLITE;
    }
}
