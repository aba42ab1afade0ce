/*
 * Login screen. The login button sends the trimmed username, the password and the screen size
 * through a UserEntityEngine bound to mHandler. The engine's success reply arrives on mHandler,
 * which marks the app as logged in and stores the user in SWApplication. It then opens exactly one
 * next screen and finishes this one. The register link opens RegisterActivity and leaves this
 * screen in place.
 */
package com.up72.sunwow.activities;

import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.up72.sunwow.Constants;
import com.up72.sunwow.R;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.bean.UserEntity;
import com.up72.sunwow.net.UserEntityEngine;
import com.up72.thread.Up72Handler;
import com.up72.utils.ActivityUtil;
import com.up72.utils.DevicePropertyUtil;
import com.up72.utils.StringUtil;

/**
 * 登录（启动页）
 */
public class LoginActivity extends SWBaseActicity {
    private EditText mEtUsername;
    private EditText mEtPassword;
    private Button mBtnLogin;
    private TextView mTvRegister;

    /**
     * what 2 carries the logged-in UserEntity. A user whose guide is not complete starts the
     * new-user guide; everyone else is routed as after registration.
     */
    private Up72Handler mHandler = new Up72Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.Key.LOGIN_SUCCESS: // 登录
                    // The global login flag and USER_INFO are set before the routing branches, so
                    // they hold whichever of the four screens is opened.
                    SWApplication.isLogged = true;
                    UserEntity entity = (UserEntity) msg.obj;
                    SWApplication.USER_INFO = entity;
                    // Routes are tested in priority order: unfinished guide, then missing grade,
                    // then today's reward. For example, a user with the guide complete, no gradeId
                    // and no reward claimed goes to grade selection, not the reward screen.
                    if (entity.getGuideStatus() == Constants.Key.STEP_GUIDE_NON_COMPLETE) { // 新手引导
                        SWApplication.isGuide = true;
                        ActivityUtil.startActivity(LoginActivity.this, WelcomeActivity.class);
                    } else if (StringUtil.isEmpty(entity.getGradeId())) { // 未选年级
                        ActivityUtil.startActivity(LoginActivity.this, GradeSelectActivity.class);
                    } else if ("1".equals(entity.getIsReceiveRewardToday())) { // 今天已领取
                        ActivityUtil.startActivity(LoginActivity.this, MainActivity.class);
                    } else {
                        ActivityUtil.startActivity(LoginActivity.this, ContinuousLoginRewardActiviy.class);
                    }
                    // Finishing takes the login screen out of the back stack, so Back from the
                    // next screen does not return here.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void findViewById() {
        mEtUsername = (EditText) findViewById(R.id.et_username);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mTvRegister = (TextView) findViewById(R.id.tv_register);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setListeners() {
        mBtnLogin.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String username = mEtUsername.getText().toString().trim();
                String password = mEtPassword.getText().toString().trim();
                // The size is sent as width, "x", height in pixels, for example 1080x1920.
                DisplayMetrics dm = DevicePropertyUtil.getScreenPixel(this);
                // A new engine is made on each tap, and every one reports to the same mHandler.
                UserEntityEngine loginEngine = new UserEntityEngine(LoginActivity.this, mHandler, UserEntityEngine.RequestMethod.Login);
                loginEngine.setLoginParamters(username, password, dm.widthPixels + "x" + dm.heightPixels);
                loginEngine.sendRequest();
                break;
            case R.id.tv_register:
                ActivityUtil.startActivity(this, RegisterActivity.class);
                break;
            default:
                break;
        }
    }
}
