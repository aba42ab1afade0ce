/*
 * Detail screen for one activity. init reads the id passed in by the caller and requests the
 * details. The handler stores the reply and calls bindUI, which shows either a text explanation or
 * an image according to the explanation type. The jump button's icon and action depend on whether
 * the entry is a charge entry: "1" leads to the recharge screen, and any other value opens the
 * entry's jump URL in the in-app web view.
 */
package com.up72.sunwow.activities;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up72.sunwow.Constants;
import com.up72.sunwow.R;
import com.up72.sunwow.bean.ActivityDetailEntity;
import com.up72.sunwow.net.ActivityDetailEngine;
import com.up72.thread.Up72Handler;
import com.up72.ui.widget.NetworkImageView;
import com.up72.utils.ActivityUtil;

/**
 * 活动中心详情页
 */

public class ActionDetailActivity extends SWBaseActicity {

    private ImageView mIvClose;
    private RelativeLayout rlTitle;
    private TextView tvExplain;
    private NetworkImageView ivExplain;
    private LinearLayout llExplain;

    /**
     * Explanation type parsed from the reply: 1 means text and 2 means image. Any other value
     * leaves the layout's default visibility unchanged.
     */
    private int type;
    private String isCharge;
    /**
     * Stays null until the reply arrives, and onClick checks it to ignore taps made before then.
     */
    private ActivityDetailEntity detailEntity;
    private ImageView ivJump;

    private Up72Handler mHandler = new Up72Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.Key.ACTIVITY_DETAIL_DATA_SUCCESS://获取活动详情数据成功
                    detailEntity = (ActivityDetailEntity) msg.obj;
                    // The server must send a numeric string here; anything else makes parseInt
                    // throw a NumberFormatException inside the handler.
                    type = Integer.parseInt(detailEntity.getExplainsType());
                    isCharge = detailEntity.getIsCharge();
                    bindUI();
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_action_detail;
    }

    @Override
    protected void findViewById() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_action_title);
        tvExplain = (TextView) findViewById(R.id.tv_explain);
        llExplain = (LinearLayout) findViewById(R.id.ll_explain);
        ivExplain = (NetworkImageView) findViewById(R.id.iv_explain);
        ivJump = (ImageView) findViewById(R.id.iv_jump);
        loadAnim();
    }

    private void bindUI() {
        // Compares with the literal on the right, so isCharge must be non-null by the time bindUI
        // runs.
        if (isCharge.equals("1")) {
            ivJump.setImageResource(R.drawable.ic_recharge);
        } else {
            ivJump.setImageResource(R.drawable.ic_jump);
        }
        switch (type) {
            case 1:
                llExplain.setVisibility(View.VISIBLE);
                ivExplain.setVisibility(View.GONE);
                tvExplain.setText(detailEntity.getExplains());
                break;
            case 2:
                llExplain.setVisibility(View.GONE);
                ivExplain.setVisibility(View.VISIBLE);
                ivExplain.setLoadMethod(NetworkImageView.LoadMethod.Universal);
                ivExplain.setDisplayMethod(NetworkImageView.DisplayMethod.Rectangle);
                // For example, with explainsType "2" and explains "/img/a.png", the image loads
                // from hostUrl followed by "/img/a.png".
                ivExplain.setImageUrl(Constants.Url.hostUrl + detailEntity.getExplains());
                break;
        }

    }

    private void loadAnim() {
        Animation scale = AnimationUtils.loadAnimation(ActionDetailActivity.this, R.anim.scale_xy);
        mIvClose.startAnimation(scale);
        Animation scaleX = AnimationUtils.loadAnimation(ActionDetailActivity.this, R.anim.scale_x);
        rlTitle.startAnimation(scaleX);
    }

    @Override
    protected void init() {
        // getExtras() returns null when the intent has no extras, so callers must always attach a
        // bundle. A missing key alone only yields "".
        String activityId = getIntent().getExtras().getString("activityId", "");
        ActivityDetailEngine detailEngine = new ActivityDetailEngine(ActionDetailActivity.this, mHandler);
        detailEngine.setActivityDetailParams(activityId);
        detailEngine.sendRequest();
    }

    @Override
    protected void setListeners() {
        mIvClose.setOnClickListener(this);
        ivJump.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_jump:
                if (detailEntity == null) {
                    break;
                }
                // Uses the same "1" test as bindUI, so the action always matches the icon that was
                // shown.
                if (isCharge.equals("1")) {
                    ActivityUtil.startActivity(ActionDetailActivity.this, RechargeActivity.class);
                } else {
                    goWebView(detailEntity.getJumpUrl(), null);
                }
                break;
        }
    }

    /**
     * Only url is forwarded to SWWebViewActivity, under the extra key "url".
     */
    private void goWebView(String url, String jumpObjName) {
        Intent intent = new Intent(ActionDetailActivity.this, SWWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
