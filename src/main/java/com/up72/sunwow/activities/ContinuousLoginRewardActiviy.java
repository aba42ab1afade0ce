/*
 * Lets the user claim the continuous-login reward: a click on the receive button sends a
 * Login_Reward request carrying the session cookie, and the handler reacts to the reply. Either
 * outcome opens the main screen and closes this one. Success also records the reward as received
 * on the shared USER_INFO.
 */
package com.up72.sunwow.activities;

import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.up72.sunwow.Constants;
import com.up72.sunwow.R;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.net.StringEngine;
import com.up72.thread.Up72Handler;
import com.up72.ui.widget.Toast;
import com.up72.utils.ActivityUtil;

/**
 * 连续登录奖励
 */
public class ContinuousLoginRewardActiviy extends SWBaseActicity {
    private Button mBtnReceive;

    /**
     * 11 marks today's reward as received; 12 shows the server's message. Both open the main
     * screen.
     */
    private Up72Handler mHandler = new Up72Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.Key.GET_LOGIN_REWARD_SUCCESS:
                    // The flag is updated only in memory, so for the rest of the session USER_INFO
                    // reads "1" without asking the server again.
                    SWApplication.USER_INFO.setIsReceiveRewardToday("1");
                    Toast.show(ContinuousLoginRewardActiviy.this, getString(R.string.reward_received));
                    ActivityUtil.startActivity(ContinuousLoginRewardActiviy.this, MainActivity.class);
                    finish();
                    break;
                case Constants.Key.GET_LOGIN_REWARD_FAILURE:
                    // msg.obj is cast to String, so a failure message must carry the text to show.
                    Toast.show(ContinuousLoginRewardActiviy.this, (String) msg.obj);
                    ActivityUtil.startActivity(ContinuousLoginRewardActiviy.this, MainActivity.class);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_continuous_login_reward;
    }

    @Override
    protected void findViewById() {
        mBtnReceive = (Button) findViewById(R.id.btn_receive);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setListeners() {
        mBtnReceive.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_receive:
                StringEngine engine = new StringEngine(this, mHandler, StringEngine.Method.Login_Reward);
                // The session cookie ties the request to the logged-in user; with no USER_INFO set
                // this line throws.
                engine.addHeader("Cookie", "JSESSIONID=" + SWApplication.USER_INFO.getSessionId());
                engine.sendRequest();
                break;
            default:
                break;
        }
    }
}
