/*
 * Lets the user change their password. onClick validates the three fields locally and, only if all
 * pass, sends an AlterPwd StringEngine request whose result comes back to mHandler. A success
 * message shows a toast and clears all three fields; a failure message shows the text carried in
 * msg.obj. On failure the fields stay filled so the user can correct them.
 */
package com.up72.sunwow.fragments;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.up72.sunwow.Constants;
import com.up72.sunwow.R;
import com.up72.sunwow.net.StringEngine;
import com.up72.thread.Up72Handler;
import com.up72.ui.BaseFragment;
import com.up72.ui.widget.Toast;
import com.up72.utils.StringUtil;

/**
 * 修改密码
 */
public class AlterPasswordFragment extends BaseFragment {
    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etConfirmPassword;
    private Button btnConfirm;

    /**
     * Receives the outcome posted by the StringEngine created in onClick; on failure msg.obj is
     * cast to String, so the engine has to put the error text there.
     */
    private Up72Handler mHandler = new Up72Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.Key.ALTER_PASSWORD_SUCCESS:
                    Toast.show(getActivity(), getString(R.string.password_success));
                    etOldPassword.setText("");
                    etNewPassword.setText("");
                    etConfirmPassword.setText("");
                    break;
                case Constants.Key.ALTER_PASSWORD_FAILURE:
                    Toast.show(getActivity(), (String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_alter_password;
    }

    @Override
    protected void findViewById(View view) {
        etOldPassword = (EditText) view.findViewById(R.id.et_old_password);
        etNewPassword = (EditText) view.findViewById(R.id.et_new_password);
        etConfirmPassword = (EditText) view.findViewById(R.id.et_confirm_password);
        btnConfirm = (Button) view.findViewById(R.id.btn_alter_password);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setListeners() {
        // The fragment itself is the listener, so taps reach the onClick override below.
        btnConfirm.setOnClickListener(this);
    }

    /**
     * Empty fields, a new password outside 6-18 characters and an unconfirmed one are refused here,
     * as RegisterActivity does; the server checks the old password.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_alter_password:
                // Values are trimmed, so input of only spaces counts as empty and leading or
                // trailing spaces never become part of the password.
                String oldPwd = etOldPassword.getText().toString().trim();
                String newPwd = etNewPassword.getText().toString().trim();
                String confirmPwd = etConfirmPassword.getText().toString().trim();
                if (StringUtil.isEmpty(oldPwd)) {
                    Toast.show(getActivity(), "请输入原密码！");
                    return;
                }
                if (StringUtil.isEmpty(newPwd)) {
                    Toast.show(getActivity(), "请输入密码！");
                    return;
                }
                // Length is checked after trimming: a 5-character or 19-character entry is
                // refused, while 6 and 18 characters pass.
                if (newPwd.length() < 6 || newPwd.length() > 18) {
                    Toast.show(getActivity(), "密码长度为6-18位！");
                    return;
                }
                if (StringUtil.isEmpty(confirmPwd)) {
                    Toast.show(getActivity(), "请输入确认密码！");
                    return;
                } else if (!confirmPwd.equals(newPwd)) {
                    Toast.show(getActivity(), "两次输入密码不一致！");
                    return;
                }
                StringEngine engine = new StringEngine(getActivity(), mHandler, StringEngine.Method.AlterPwd);
                // The confirmation is sent along with both passwords even though it was already
                // checked equal above.
                engine.setAlterPwdParams(oldPwd, newPwd, confirmPwd);
                engine.sendRequest();
                break;
        }
    }
}
