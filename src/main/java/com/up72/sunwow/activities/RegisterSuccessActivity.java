/*
 * Shows the login name and password of the account just registered, prefilled from the UserEntity
 * that RegisterActivity passes under "user". A login click sends a UserEntityEngine login request
 * with these fields and the screen resolution. On success, the handler stores the user in static
 * SWApplication state and opens the grade selection, reward or main screen, then closes this one.
 */
package com.up72.sunwow.activities;

import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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
 * 注册成功
 */
public class RegisterSuccessActivity extends SWBaseActicity {
	private EditText					mEtUsername;
	private EditText					mEtPassword;
	private Button						mBtnLogin;
	private ImageView					mIvClose;

	private UserEntity					entity;

	private Up72Handler					mHandler	= new Up72Handler() {

														@Override
														public void handleMessage(Message msg) {
															switch (msg.what) {
															case Constants.Key.LOGIN_SUCCESS: // 登录
																// The login flag and user are stored in static
																// application fields before navigating, so later
																// screens can read them.
																SWApplication.isLogged = true;
																UserEntity entity = (UserEntity) msg.obj;
																SWApplication.USER_INFO = entity;
																// Routing example: an empty grade id goes to
																// GradeSelectActivity. A grade id with "1" today
																// goes to MainActivity, and a grade id with any
																// other value goes to ContinuousLoginRewardActiviy.
																if (!StringUtil.isEmpty(entity.getGradeId())) { // 已选年级
																	if (SWApplication.USER_INFO.getIsReceiveRewardToday().equals("1")) {// 今天已领取
																		ActivityUtil.startActivity(RegisterSuccessActivity.this, MainActivity.class);
																	} else {
																		ActivityUtil.startActivity(RegisterSuccessActivity.this, ContinuousLoginRewardActiviy.class);
																	}
																} else {
																	ActivityUtil.startActivity(RegisterSuccessActivity.this, GradeSelectActivity.class);
																}
																finish();
																break;
															default:
																break;
															}
														}
													};

	@Override
	protected int getContentViewId() {
		return R.layout.activity_register_success;
	}

	@Override
	protected void findViewById() {
		mEtUsername = (EditText) findViewById(R.id.et_username);
		mEtPassword = (EditText) findViewById(R.id.et_password);
		mBtnLogin = (Button) findViewById(R.id.btn_login_at_once);
		mIvClose = (ImageView) findViewById(R.id.iv_close);
	}

	@Override
	protected void init() {
		// Expects extras holding a UserEntity under "user", as RegisterActivity supplies; without
		// them this line throws.
		entity = (UserEntity) getIntent().getExtras().getSerializable("user");
		mEtUsername.setText(entity.getLoginName());
		mEtPassword.setText(entity.getPassword());
	}

	@Override
	protected void setListeners() {
		mBtnLogin.setOnClickListener(this);
		mIvClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			finish();
			break;

		// 立即登录
		case R.id.btn_login_at_once:
			String username = mEtUsername.getText().toString().trim();
			String password = mEtPassword.getText().toString().trim();
			DisplayMetrics dm = DevicePropertyUtil.getScreenPixel(this);
			UserEntityEngine loginEngine = new UserEntityEngine(RegisterSuccessActivity.this, mHandler, UserEntityEngine.RequestMethod.Login);
			// The screen size is sent as width, "x", height, so a 720 by 1280 pixel display gives
			// "720x1280".
			loginEngine.setLoginParamters(username, password, dm.widthPixels + "x" + dm.heightPixels);
			loginEngine.sendRequest();
			break;

		default:
			break;
		}
	}

}
