/*
 * Shows the requirements of one unfinished homework item by copying the title, the deadline with a
 * time label, and the demand text from a HomeworkEntity into three text views. init relies on
 * findViewById having bound those views first.
 */
package com.up72.sunwow.activities;

import android.view.View;
import android.widget.TextView;

import com.up72.sunwow.R;
import com.up72.sunwow.bean.HomeworkEntity;

/**
 * 未完成作业的要求，作业由"data"传入
 */
public class HomeworkDemandActivity extends SWBaseActicity {
    private TextView mTvTitle;
    private TextView mTvDeadline;
    private TextView mTvDemand;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_homework_demand;
    }

    @Override
    protected void findViewById() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDeadline = (TextView) findViewById(R.id.tv_deadline_date);
        mTvDemand = (TextView) findViewById(R.id.tv_demand);
    }

    @Override
    protected void init() {
        initTitle(0, 0, getString(R.string.screen_back), getString(R.string.homework_demand_title), null);
        // Precondition: the intent extras hold a Serializable HomeworkEntity under "data". With no
        // extras, or a value of another type, init throws before any text is set.
        HomeworkEntity entity = (HomeworkEntity) getIntent().getExtras().getSerializable("data");
        mTvTitle.setText(entity.getTitle());
        mTvDeadline.setText("时间:" + entity.getDeadlineDate());
        mTvDemand.setText(entity.getDemand());
    }

    @Override
    protected void setListeners() {
    }

    @Override
    public void onClick(View v) {
    }
}
