/*
 * Activity-centre screen: it requests the activity list, shows it in a list view with a
 * swing-in-from-left animation, and opens the detail screen for a tapped entry. init sends the
 * request through an ActivityEngine bound to mHandler. When ACTIVITY_DATA_SUCCESS arrives, the
 * handler replaces the list and installs a fresh adapter. Item clicks pass the entry's id under
 * the "activityId" key, which ActionDetailActivity reads back.
 */
package com.up72.sunwow.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingLeftInAnimationAdapter;
import com.up72.sunwow.Constants;
import com.up72.sunwow.R;
import com.up72.sunwow.adapter.ActionCenterAdapter;
import com.up72.sunwow.bean.ActivityEntity;
import com.up72.sunwow.net.ActivityEngine;
import com.up72.thread.Up72Handler;
import com.up72.ui.widget.NetworkImageView;
import com.up72.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动中心
 */

public class ActionCenterActivity extends SWBaseActicity implements AdapterView.OnItemClickListener {

    private ListView mLvActionCenter;
    private NetworkImageView ivBack;
    private ImageView mIvClose;
    private RelativeLayout rlTitle;
    /**
     * Starts empty and is replaced wholesale by the handler, never appended to.
     */
    private List<ActivityEntity> list = new ArrayList<>();

    private Up72Handler mHandler = new Up72Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.Key.ACTIVITY_DATA_SUCCESS://获取活动列表数据成功
                    // The engine delivers the parsed list as the message object, so the cast
                    // relies on the engine sending a List of ActivityEntity for this code.
                    list = (List<ActivityEntity>) msg.obj;
                    ActionCenterAdapter adapter = new ActionCenterAdapter(ActionCenterActivity.this, list);
                    // The plain adapter supplies the rows, and the wrapper adds the swing-left
                    // entry animation around them.
                    AnimationAdapter animationAdapter = new SwingLeftInAnimationAdapter(adapter);
                    // The animation adapter must know its list view before it is attached, which
                    // is why setAbsListView comes ahead of setAdapter.
                    animationAdapter.setAbsListView(mLvActionCenter);
                    mLvActionCenter.setAdapter(animationAdapter);
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_action_center;
    }

    @Override
    protected void findViewById() {
        ivBack = (NetworkImageView) findViewById(R.id.iv_action_center_back);
        ivBack.setImageResource(R.drawable.ic_scholar_bg1);
        mLvActionCenter = (ListView) findViewById(R.id.lv_action_center);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_action_title);
        // Started here, right after the lookups, because both animated views must already be
        // found.
        loadAnim();
    }

    private void loadAnim() {
        Animation scale = AnimationUtils.loadAnimation(ActionCenterActivity.this, R.anim.scale_xy);
        mIvClose.startAnimation(scale);
        Animation scaleX = AnimationUtils.loadAnimation(ActionCenterActivity.this, R.anim.scale_x);
        rlTitle.startAnimation(scaleX);
    }

    @Override
    protected void init() {
        ActivityEngine activityEngine = new ActivityEngine(ActionCenterActivity.this, mHandler);
        // Argument 0 selects this screen's list; AnnouncementActivity passes 1 to the same engine.
        activityEngine.setParams(0);
        activityEngine.sendRequest();
    }


    @Override
    protected void setListeners() {
        mIvClose.setOnClickListener(this);
        mLvActionCenter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads through the list view rather than the list field, so the item is taken from the
        // installed adapter at the clicked position.
        ActivityEntity entity = (ActivityEntity) mLvActionCenter.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        // The key "activityId" must match the one ActionDetailActivity.init reads, or the detail
        // request is sent with an empty id.
        bundle.putString("activityId", entity.getId());
        ActivityUtil.startActivity(ActionCenterActivity.this, ActionDetailActivity.class, bundle);
    }


}
