/*
 * Shows a submitted homework item read-only by copying its title, submission time, score and
 * status from a HomeworkEntity in the intent extras into four text views. init relies on
 * findViewById having bound those views first.
 */
package com.up72.sunwow.activities;

import android.view.View;
import android.widget.TextView;

import com.up72.sunwow.R;
import com.up72.sunwow.bean.HomeworkEntity;

/**
 * 已完成作业的详情，作业由"data"传入
 */
public class HomeworkDetailActivity extends SWBaseActicity {
    private TextView mTvTitle;
    private TextView mTvSubmitTime;
    private TextView mTvScore;
    private TextView mTvStatus;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_homework_detail;
    }

    @Override
    protected void findViewById() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSubmitTime = (TextView) findViewById(R.id.tv_submit_time);
        mTvScore = (TextView) findViewById(R.id.tv_score);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
    }

    @Override
    protected void init() {
        initTitle(0, 0, getString(R.string.screen_back), getString(R.string.homework_detail_title), null);
        // Precondition: the extras hold a HomeworkEntity under "data". Missing extras or another
        // type make init throw before any view is filled.
        HomeworkEntity entity = (HomeworkEntity) getIntent().getExtras().getSerializable("data");
        mTvTitle.setText(entity.getTitle());
        mTvSubmitTime.setText("提交时间：" + entity.getCreateDate());
        // String concatenation turns a null score into the text "null" after the label rather than
        // throwing.
        mTvScore.setText("得分：" + entity.getScoreGrade());
        mTvStatus.setText(entity.getStatus());
    }

    @Override
    protected void setListeners() {
    }

    @Override
    public void onClick(View v) {
    }
}
