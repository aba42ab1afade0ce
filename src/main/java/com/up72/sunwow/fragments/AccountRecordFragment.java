/*
 * Lists the user's point records. init configures a ListDataHolder for RecordEntity with the full
 * record URL and the session cookie, binds it to the ListView through Up72Adapter with
 * AccountRecordItemView rows, then triggers the first load.
 */
package com.up72.sunwow.fragments;

import android.view.View;
import android.widget.ListView;

import com.up72.adapter.refresh.ListDataHolder;
import com.up72.adapter.refresh.Up72Adapter;
import com.up72.sunwow.Constants;
import com.up72.sunwow.R;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.adapter.AccountRecordItemView;
import com.up72.sunwow.bean.RecordEntity;
import com.up72.ui.BaseFragment;

/**
 * 账户记录（积分明细），分页加载
 */
public class AccountRecordFragment extends BaseFragment {
    private ListView lvAccountRecord;
    private ListDataHolder<RecordEntity> holder;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_account_record;
    }

    @Override
    protected void findViewById(View view) {
        lvAccountRecord = (ListView) view.findViewById(R.id.lv_account_record);
    }

    @Override
    protected void init() {
        holder = ListDataHolder.fromListDataHolder(RecordEntity.class);
        // Unlike the SWBaseEngine subclasses, the holder gets host and path joined here.
        holder.put("url", Constants.Url.hostUrl + Constants.Url.recordListUrl);
        holder.addHeader("Cookie", "JSESSIONID=" + SWApplication.USER_INFO.getSessionId());
        Up72Adapter<RecordEntity> adapter = new Up72Adapter<RecordEntity>(holder, getActivity(), AccountRecordItemView.class, lvAccountRecord);
        lvAccountRecord.setAdapter(adapter);
        // Called after setAdapter so the adapter is already attached when the first data arrives.
        holder.refresh();
    }

    @Override
    protected void setListeners() {
    }
}
