/*
 * Shows and edits the user's real name, birthday, email and gender. init resets gender to 0 and
 * requests the profile through UserInfoEngine. When mHandler receives USER_INFO_SUCCESS it fills
 * the text fields and checks the matching gender button. Choosing a button writes 1 or 2 into the
 * static gender field.
 */
package com.up72.sunwow.fragments;

import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.up72.sunwow.Constants;
import com.up72.sunwow.R;
import com.up72.sunwow.bean.UserInfoEntity;
import com.up72.sunwow.net.UserInfoEngine;
import com.up72.thread.Up72Handler;
import com.up72.ui.BaseFragment;

/**
 * 角色信息：真实姓名、生日、邮箱、性别
 */
public class RoleInfoFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Static so UserInfomationActivity.updateRoleInfo can read them; they hold the views of the
     * most recently created page.
     */
    public static EditText etName;
    public static EditText etBirthday;
    public static EditText etEmail;
    /**
     * 性别：0 未填，1 男，2 女（只有大于0时才提交）
     */
    public static int gender;

    private RadioGroup rgGender;

    private Up72Handler mHandler = new Up72Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.Key.USER_INFO_SUCCESS:
                    UserInfoEntity info = (UserInfoEntity) msg.obj;
                    etName.setText(info.getRealName());
                    etBirthday.setText(info.getBirthday());
                    etEmail.setText(info.getEmail());
                    // A gender other than 1 or 2 leaves both buttons unchecked, so gender keeps
                    // the 0 set in init until the user picks one.
                    if (info.getGender() == 1) {
                        rgGender.check(R.id.rb_male);
                    } else if (info.getGender() == 2) {
                        rgGender.check(R.id.rb_female);
                    }
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_role_info;
    }

    @Override
    protected void findViewById(View view) {
        etName = (EditText) view.findViewById(R.id.et_name);
        etBirthday = (EditText) view.findViewById(R.id.et_birthday);
        etEmail = (EditText) view.findViewById(R.id.et_email);
        rgGender = (RadioGroup) view.findViewById(R.id.rg_gender);
    }

    @Override
    protected void init() {
        // Reset on every creation, because the static value would otherwise carry the previous
        // page's choice into this one.
        gender = 0;
        new UserInfoEngine(getActivity(), mHandler).sendRequest();
    }

    @Override
    protected void setListeners() {
        rgGender.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than rb_male maps to 2. rgGender.check in mHandler also fires this
        // once setListeners has run, so a loaded gender sets the field too.
        gender = checkedId == R.id.rb_male ? 1 : 2;
    }
}
