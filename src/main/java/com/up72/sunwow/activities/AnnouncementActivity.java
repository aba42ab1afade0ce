/*
 * Announcement screen: it requests the activity list with parameter 1 and turns the entries into
 * the labels of the radio buttons that already exist in the layout. The first button is checked,
 * and surplus buttons are removed. Checking a tab shows that entry's full name and image. Tapping
 * the image opens ActionDetailActivity for the selected entry. Child index i of the radio group
 * stays aligned with list index i, and onCheckedChanged relies on that to pick the entry.
 */
package com.up72.sunwow.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.up72.sunwow.Constants;
import com.up72.sunwow.R;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.bean.ActivityEntity;
import com.up72.sunwow.net.ActivityEngine;
import com.up72.thread.Up72Handler;
import com.up72.ui.widget.NetworkImageView;
import com.up72.utils.ActivityUtil;
import com.up72.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告页面
 */

public class AnnouncementActivity extends SWBaseActicity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    private List<ActivityEntity> list = new ArrayList<>();
    private TextView tvName;
    private NetworkImageView ivActivity;
    /**
     * Entry of the currently checked tab; it is null until the first tab is checked.
     */
    private ActivityEntity activityEntity;
    private Up72Handler mHandler = new Up72Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case Constants.Key.ACTIVITY_DATA_SUCCESS:
                    list = (List<ActivityEntity>) message.obj;
                    initTabs();
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_announcement;
    }

    @Override
    protected void findViewById() {
        radioGroup = (RadioGroup) findViewById(R.id.main_radio_group);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivActivity = (NetworkImageView) findViewById(R.id.iv_activity);
    }

    @Override
    protected void init() {
        ActivityEngine activityEngine = new ActivityEngine(AnnouncementActivity.this, mHandler);
        activityEngine.setParams(1);
        activityEngine.sendRequest();
    }

    @Override
    protected void setListeners() {
        radioGroup.setOnCheckedChangeListener(this);
        ivActivity.setOnClickListener(this);
    }

    private void initTabs() {
        // Checking the first button fires onCheckedChanged, which fills the name and image for
        // entry 0, because the listener is attached in setListeners.
        if (list.size() > 0)
            ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        // The layout must hold at least as many radio buttons as the list has entries; otherwise
        // getChildAt returns null and setText throws.
        for (int i = 0; i < list.size(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            String name = list.get(i).getName();
            // Tab labels are cut to six characters, so "ABCDEFGH" shows as "ABCDEF". tvName still
            // shows the full name.
            if (name.length() > 6)
                name = (String) name.subSequence(0, 6);
            radioButton.setText(name);
        }
        // 移除多余的标签
        for (int i = radioGroup.getChildCount() - list.size(); i > 0; i--) {
            radioGroup.removeViewAt(radioGroup.getChildCount() - 1);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Walks every child so that the checked one gets the selected background and all the
        // others are reset to normal.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) group.getChildAt(i);
            if (radioButton.getId() == checkedId) {
                radioButton.setBackgroundResource(R.drawable.activity_catagory_bg_selected);
                activityEntity = list.get(i);
                tvName.setText(activityEntity.getName());
                ivActivity.setLoadMethod(NetworkImageView.LoadMethod.Universal);
                ivActivity.setDisplayMethod(NetworkImageView.DisplayMethod.Rectangle);
                // An empty image path leaves the previous tab's image in place instead of loading
                // hostUrl alone.
                if (!StringUtil.isEmpty(activityEntity.getImgPath())) {
                    ivActivity.setImageUrl(Constants.Url.hostUrl + activityEntity.getImgPath());
                }
            } else {
                radioButton.setBackgroundResource(R.drawable.activity_catagory_bg_normal);
            }
        }
    }

    @Override
    protected void onPause() {
        // Requires USER_INFO to be set; it clears the flag each time this screen leaves the
        // foreground.
        SWApplication.USER_INFO.setIsShowActivity("0");
        super.onPause();
    }

    /**
     * Public with a View parameter so that a layout can name it as a click handler; finish removes
     * this screen once the main screen is started.
     */
    public void goHome(View view) {
        ActivityUtil.startActivity(AnnouncementActivity.this, MainActivity.class);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_activity:
                // Ignores taps until a tab has been checked and an entry chosen.
                if (activityEntity == null)
                    break;
                Bundle bundle = new Bundle();
                bundle.putString("activityId", activityEntity.getId());
                ActivityUtil.startActivity(AnnouncementActivity.this, ActionDetailActivity.class, bundle);
                break;
        }
    }
}
