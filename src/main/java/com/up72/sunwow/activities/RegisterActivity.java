/*
 * Runs the sign-up screen, where the username may be an email address or a phone number. A
 * send-code click checks the username's format, picks the email or mobile channel and sends a
 * CodeEngine request. A confirm click checks the account, password, confirmation and code, then
 * sends a UserEntityEngine register request. Both engines report back through mHandler, and on a
 * register success it opens RegisterSuccessActivity with the returned user. The agreement checkbox
 * drives whether the confirm button is enabled, and accepting the agreement screen ticks that box.
 */
package com.up72.sunwow.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.up72.sunwow.Constants;
import com.up72.sunwow.R;
import com.up72.sunwow.bean.UserEntity;
import com.up72.sunwow.net.CodeEngine;
import com.up72.sunwow.net.UserEntityEngine;
import com.up72.thread.Up72Handler;
import com.up72.ui.widget.Toast;
import com.up72.utils.ActivityUtil;
import com.up72.utils.StringUtil;

/**
 * 注册
 */
public class RegisterActivity extends SWBaseActicity implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Set on each send-code click whose username passes the format check, just before the engine
	 * is built; a failed check leaves the old value.
	 */
	private CodeEngine.CodeMethod		codeMethod;
	private EditText					mEtUsername;
	private EditText					mEtPassword;
	private EditText					mEtConfirmPwd;
	private EditText					mEtCode;
	private CheckBox					mCbAgreement;
	private Button						mBtnOk;
	private ImageView					mIvSendCode;
	private ImageView					mIvClose;
	private LinearLayout				llUserAgreement;

	private String						mStrUsername;
	private String						mStrPwd;
	private String						mStrConfirmPwd;
	private String						mStrCode;

	/**
	 * Receives the results of both engines created in onClick, one case per message code.
	 */
	private Up72Handler					mHandler	= new Up72Handler() {

														@Override
														public void handleMessage(Message msg) {
															switch (msg.what) {
															case Constants.Key.SEND_CODE_SUCCESS: // 验证码发送
																Toast.show(RegisterActivity.this, "已发送！");
																break;
															case Constants.Key.REGISTER_SUCCESS: // 注册
																Toast.show(RegisterActivity.this, "注册成功！");
																UserEntity entity = (UserEntity) msg.obj;
																Bundle bundle = new Bundle();
																// The entity comes from the message, but the
																// password is the one kept in mStrPwd by the last
																// confirm click, so the next screen can prefill both
																// fields.
																entity.setPassword(mStrPwd);
																bundle.putSerializable("user", entity);
																ActivityUtil.startActivity(RegisterActivity.this, RegisterSuccessActivity.class, bundle);
																break;
															default:
																break;
															}
														}
													};

	@Override
	protected int getContentViewId() {
		return R.layout.activity_register;
	}

	@Override
	protected void findViewById() {
		mEtUsername = (EditText) findViewById(R.id.et_register_username);
		mEtPassword = (EditText) findViewById(R.id.et_register_password);
		mEtConfirmPwd = (EditText) findViewById(R.id.et_register_confirm_password);
		mEtCode = (EditText) findViewById(R.id.et_register_code);
		mCbAgreement = (CheckBox) findViewById(R.id.cb_user_agreement);
		mBtnOk = (Button) findViewById(R.id.btn_register_confirm);

		mIvSendCode = (ImageView) findViewById(R.id.iv_send_code);
		mIvClose = (ImageView) findViewById(R.id.iv_close);
		llUserAgreement = (LinearLayout) findViewById(R.id.layout_agreement);
	}

	@Override
	protected void init() {
	}

	@Override
	protected void setListeners() {
		mBtnOk.setOnClickListener(this);
		mIvSendCode.setOnClickListener(this);
		mIvClose.setOnClickListener(this);
		llUserAgreement.setOnClickListener(this);
		mCbAgreement.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			finish();
			break;
		// 验证码
		case R.id.iv_send_code:
			mStrUsername = mEtUsername.getText().toString().trim();
			if (mStrUsername.contains("@")) {
				if (StringUtil.checkEmail(mStrUsername)) {
					codeMethod = CodeEngine.CodeMethod.Email;
				} else {
					Toast.show(RegisterActivity.this, "请输入正确的邮箱！");
					return;
				}
			} else {
				if (StringUtil.checkPhone(mStrUsername)) {
					codeMethod = CodeEngine.CodeMethod.Moblie;
				} else {
					Toast.show(RegisterActivity.this, "请输入正确的手机号！");
					return;
				}
			}
			CodeEngine gainCodeEngine = new CodeEngine(RegisterActivity.this, mHandler, codeMethod);
			// Only Email and Moblie are assigned above, so the default branch is not reached from
			// here.
			switch (codeMethod) {
			case Email:
				gainCodeEngine.setEmailCodeParams(mStrUsername);
				break;
			case Moblie:
				gainCodeEngine.setMobileCodeParams(mStrUsername);
				break;
			default:
				break;
			}
			gainCodeEngine.sendRequest();
			break;

		case R.id.layout_agreement: // 用户协议
			// Request code 1 is matched in onActivityResult to tick the agreement box.
			ActivityUtil.startActivityForResult(RegisterActivity.this, UserAgreementActivity.class, 1);
			break;

		case R.id.btn_register_confirm: // 确认
			mStrUsername = mEtUsername.getText().toString().trim();
			if (StringUtil.isEmpty(mStrUsername)) {
				Toast.show(RegisterActivity.this, "请输入账户！");
				return;
			}

			// The length is checked after trimming, so "  abc123  " counts as 6 characters and
			// passes, while "12345" is rejected.
			mStrPwd = mEtPassword.getText().toString().trim();
			if (StringUtil.isEmpty(mStrPwd)) {
				Toast.show(RegisterActivity.this, "请输入密码！");
				return;
			}
			if (mStrPwd.length() < 6 || mStrPwd.length() > 18) {
				Toast.show(RegisterActivity.this, "密码长度为6-18位！");
				return;
			}

			mStrConfirmPwd = mEtConfirmPwd.getText().toString().trim();
			if (StringUtil.isEmpty(mStrConfirmPwd)) {
				Toast.show(RegisterActivity.this, "请输入确认密码！");
				return;
			} else if (!mStrConfirmPwd.equals(mStrPwd)) {
				Toast.show(RegisterActivity.this, "两次输入密码不一致！");
				return;
			}

			// The code is only checked for being non-empty here. It is sent together with the
			// username and password.
			mStrCode = mEtCode.getText().toString().trim();
			if (StringUtil.isEmpty(mStrCode)) {
				Toast.show(RegisterActivity.this, "请输入验证码！");
				return;
			}

			UserEntityEngine registerEngine = new UserEntityEngine(RegisterActivity.this, mHandler, UserEntityEngine.RequestMethod.Register);
			registerEngine.setRegisterParamters(mStrUsername, mStrPwd, mStrCode);
			registerEngine.sendRequest();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The confirm button is enabled only while the agreement is checked.
		mBtnOk.setEnabled(isChecked);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) { // 同意用户协议
				// Ticking the box fires onCheckedChanged, which enables the confirm button.
				mCbAgreement.setChecked(true);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
