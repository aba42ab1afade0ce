/*
 * Shows and edits the signed-in user's profile. onCreate binds the views, init fills them from
 * SWApplication.USER_INFO and installs three tab fragments through TabFragmentAdapter, and
 * setListeners routes clicks to onClick. Saving goes through updateRoleInfo, which reads this
 * page's nickname plus the static fields of RoleInfoFragment, checks the birthday and email, sends
 * an UpdateUserInfo request and leaves for MainActivity. A new head image comes from
 * TakePhotoActivity and is uploaded; mHandler takes the upload result, sends a second update
 * carrying the new image path, and on success copies the nickname and image path into USER_INFO.
 */
package com.up72.sunwow.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up72.sunwow.Constants;
import com.up72.sunwow.R;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.bean.UserEntity;
import com.up72.sunwow.fragments.AccountRecordFragment;
import com.up72.sunwow.fragments.AlterPasswordFragment;
import com.up72.sunwow.fragments.RoleInfoFragment;
import com.up72.sunwow.net.StringEngine;
import com.up72.thread.Up72Handler;
import com.up72.ui.adapter.TabFragmentAdapter;
import com.up72.ui.contact.TakePhotoActivity;
import com.up72.ui.widget.NetworkImageView;
import com.up72.ui.widget.Toast;
import com.up72.utils.ActivityUtil;
import com.up72.utils.DevicePropertyUtil;
import com.up72.utils.ImageUtil;
import com.up72.utils.StringUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息页面
 * 
 */
public class UserInfomationActivity extends FragmentActivity implements View.OnClickListener,
        TabFragmentAdapter.OnTabChangeListener {
    private NetworkImageView mHeadImage; // 头像
    private EditText         mEtNickname; // 昵称

    private TextView         mTvGold;

    private Button           mBtnGrade;

    private ImageView        mIvAdd;

    private ImageView        ivHomePage;

    private NetworkImageView ivBack;
    /**
     * Static so fragments can call setTabGone and setTabVisible without an instance; they hold the
     * views of the last page whose findViewByIds ran, so those calls need a page to have been
     * created first.
     */
    private static ImageView ivTabLine;
    private static RadioGroup radioGroup;

    private UserEntity       mUserEntity;

    private ImageView        ivTitle;

    private ImageView ivChangeHeadImage;

    /**
     * Set in onActivityResult and read by uploadHeadImage right after.
     */
    private File upFile;

    /**
     * Stays empty until an upload succeeds; from then on every update request carries it.
     */
    private String mStrHeadImage = "";

    /**
     * Filled by updateRoleInfo from the nickname field; still empty if an upload finishes before
     * any save.
     */
    private String mStrNickName = "";
    
    private TabFragmentAdapter adapter;

    /**
     * Receives the results of the StringEngine requests this page sends; an upload result chains
     * into updateUserInfo so the new image is stored on the profile.
     */
    private Up72Handler mHandler = new Up72Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.Key.UPLOAD_SUCCESS:
                    // 头像上传完成
                    mStrHeadImage = (String) msg.obj;
                    updateUserInfo();
                    break;
                case Constants.Key.UPDATE_USER_INFO_SUCCESS:
                    // 用户信息更新完成
                    if(!StringUtil.isEmpty(mStrNickName)){
                        SWApplication.USER_INFO.setNickName(mStrNickName);
                    }
                    if(!StringUtil.isEmpty(mStrHeadImage)){
                        SWApplication.USER_INFO.setImgPath(mStrHeadImage);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private RelativeLayout rlMainview;
    private LinearLayout ll_user_info_left_bg;


    /**
     * The order matters: views must be found before init fills them, and init creates adapter
     * before setListeners registers this page as its tab listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        findViewByIds();
        init();
        setListeners();
    }

    /**
     * 初始化控件
     */
    private void findViewByIds() {
        ivBack = (NetworkImageView) findViewById(R.id.iv_info_back);
        ivBack.setImageResource(R.drawable.ic_main_bg);
        radioGroup = (RadioGroup) findViewById(R.id.main_radio_group);
        ivTitle = (ImageView) findViewById(R.id.iv_main_frame_title);
        mBtnGrade = (Button) findViewById(R.id.btn_grade);
        mIvAdd = (ImageView) findViewById(R.id.iv_add);
        ivHomePage = (ImageView) findViewById(R.id.iv_homepage);
        mHeadImage = (NetworkImageView) findViewById(R.id.iv_head_image);
        ivChangeHeadImage = (ImageView) findViewById(R.id.iv_change_headimage);
        mTvGold = (TextView) findViewById(R.id.tv_gold);
        mEtNickname = (EditText) findViewById(R.id.et_nickname);
        rlMainview = (RelativeLayout) findViewById(R.id.userinfo_mainview);
        ivTabLine = (ImageView) findViewById(R.id.iv_user_info_tab_line);
        ll_user_info_left_bg = (LinearLayout) findViewById(R.id.ll_user_info_left_bg);

        // 界面布局
        ll_user_info_left_bg.setBackground(ImageUtil.decodeResourceToDrawable(this, R.drawable.user_info_left_bg));
    }

    /**
     * mUserEntity refers to the same object as SWApplication.USER_INFO, so the handler's later
     * setters change what this page reads.
     */
    private void init() {
        mUserEntity = SWApplication.USER_INFO;

        // The list order fixes the tab indices: 0 is RoleInfoFragment, which onChanged and the
        // email check in updateRoleInfo depend on.
        List<Fragment> list = new ArrayList<Fragment>();
        list.add(new RoleInfoFragment());
        list.add(new AlterPasswordFragment());
        list.add(new AccountRecordFragment());

        adapter = new TabFragmentAdapter(this, list, radioGroup, R.id.main_frame);

        adapter.showFragment();
        
        // An empty or unknown grade gives resource id 0.
        mBtnGrade.setBackgroundResource(getGradeResourse(SWApplication.USER_INFO.getGradeId()));
        
        mHeadImage.setLoadMethod(NetworkImageView.LoadMethod.Universal);
        mHeadImage.setDisplayMethod(NetworkImageView.DisplayMethod.Rectangle);
        // The stored image path is appended to a fixed host prefix; headimage_default is passed as
        // the fallback image.
        mHeadImage.setImageUrl("http://www.ygwo.net" + mUserEntity.getImgPath(),R.drawable.headimage_default);
        // Concatenating with "" turns the value into a String, so setText shows it as text.
        mTvGold.setText(mUserEntity.getPoint() + "");
        mEtNickname.setText(mUserEntity.getNickName());
    }

    private void setListeners() {
        mBtnGrade.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        ivHomePage.setOnClickListener(this);
        ivChangeHeadImage.setOnClickListener(this);
        adapter.setListener(this);
        rlMainview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_homepage:
                updateRoleInfo();
                break;
            case R.id.userinfo_mainview:
                mEtNickname.clearFocus();
                // A tap on the page background drops focus from the nickname field and hides the
                // keyboard.
                ActivityUtil.closeKeyboard(UserInfomationActivity.this);
                break;
            case R.id.btn_grade:
                ActivityUtil.startActivity(this, GradeSelectActivity.class);
                break;
            case R.id.iv_change_headimage:
                // Request code 1 is the one onActivityResult handles.
                startActivityForResult(new Intent(this, TakePhotoActivity.class), 1);
                break;
            case R.id.et_nickname:
                mEtNickname.setFocusable(true);
                mEtNickname.setFocusableInTouchMode(true);
                mEtNickname.requestFocus();
                break;
            case R.id.iv_add:
                ActivityUtil.startActivity(this, RechargeActivity.class);
                break;
            default:
                break;
        }
    }



    /**
     * Validates, then saves all profile fields in one request. An empty birthday or email skips
     * its check. On a failed check the method returns after a toast, so nothing is sent and the
     * page stays open; onBackPressed relies on this.
     */
    public void updateRoleInfo() {
        mStrNickName = mEtNickname.getText().toString().trim();
        String realName = RoleInfoFragment.etName.getText().toString().trim();
        String birthday = RoleInfoFragment.etBirthday.getText().toString().trim();
        if(!StringUtil.isEmpty(birthday)){
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                simpleDateFormat.parse(birthday);
            } catch (ParseException e) {
                Toast.show(this, "请输入正确格式的日期！");
                e.printStackTrace();
                return;
            }
        }
        String email = RoleInfoFragment.etEmail.getText().toString().trim();
        if(!StringUtil.isEmpty(email)){
            if(!StringUtil.checkEmail(email)){
                // Switches to tab 0, where the email field is, before showing the error; a bad
                // birthday does not switch tabs.
                adapter.toFragment(0);
                Toast.show(this, "请输入正确的邮箱！");
                return;
            }
        }
        // The request is sent and the page opens MainActivity and finishes without waiting for a
        // reply.
        StringEngine engine = new StringEngine(UserInfomationActivity.this, mHandler, StringEngine.Method.UpdateUserInfo);
        engine.setUpdateUserInfoParams(mStrHeadImage, mStrNickName, realName, birthday, "", email, RoleInfoFragment.gender);
        engine.sendRequest();

        ActivityUtil.startActivity(UserInfomationActivity.this, MainActivity.class);
        finish();
    }

    @Override
    public void onChanged(int index) {
        // The title image shows only on the first tab.
        if(index == 0){
            ivTitle.setVisibility(View.VISIBLE);
        }else {
            ivTitle.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so cancelling keeps the current image and
        // nothing is uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    String path = data.getStringExtra("path");
                    upFile = new File(path);
                    // The preview is decoded at two thirds of the screen width, multiplied before
                    // dividing: a 1080-pixel-wide screen gives 2160 / 3 = 720.
                    mHeadImage.setImageBitmap(ImageUtil.decodeFile(upFile,
                            DevicePropertyUtil.getScreenPixel(UserInfomationActivity.this).widthPixels * 2 / 3));
                    uploadHeadImage();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Its result reaches mHandler as UPLOAD_SUCCESS, which triggers updateUserInfo.
     */
    private void uploadHeadImage() {
        StringEngine engine = new StringEngine(UserInfomationActivity.this, mHandler, StringEngine.Method.Upload);
        engine.setUploadParams(upFile);
        engine.sendRequest();
    }

    /**
     * 等级资源
     */
    private int getGradeResourse(String gradeId) {
        int resourseId = 0;
        if (!StringUtil.isEmpty(gradeId)) {
            switch (Integer.parseInt(gradeId)) {
                case 1:
                    resourseId = R.drawable.ic_grade_green_1;
                    break;
                case 2:
                    resourseId = R.drawable.ic_grade_green_2;
                    break;
                case 3:
                    resourseId = R.drawable.ic_grade_green_3;
                    break;
                case 4:
                    resourseId = R.drawable.ic_grade_green_4;
                    break;
                case 5:
                    resourseId = R.drawable.ic_grade_green_5;
                    break;
                case 6:
                    resourseId = R.drawable.ic_grade_green_6;
                    break;
                case 7:
                    resourseId = R.drawable.ic_grade_green_7;
                    break;
                case 8:
                    resourseId = R.drawable.ic_grade_green_8;
                    break;
                case 9:
                    resourseId = R.drawable.ic_grade_green_9;
                    break;
                case 10:
                    resourseId = R.drawable.ic_grade_green_10;
                    break;
                case 11:
                    resourseId = R.drawable.ic_grade_green_11;
                    break;
                case 12:
                    resourseId = R.drawable.ic_grade_green_12;
                    break;
            }
        }

        return resourseId;
    }

    /**
     * Sends only the head image and nickname; the other fields go as "", null or -1.
     */
    private void updateUserInfo() {
        StringEngine engine = new StringEngine(UserInfomationActivity.this, mHandler, StringEngine.Method.UpdateUserInfo);
        engine.setUpdateUserInfoParams(mStrHeadImage, mStrNickName, "", null, null, null, -1);
        engine.sendRequest();
    }

    public static void setTabGone(){
        radioGroup.setVisibility(View.GONE);
        ivTabLine.setVisibility(View.GONE);
    }
    
    public static void setTabVisible(){
        radioGroup.setVisibility(View.VISIBLE);
        ivTabLine.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onBackPressed() {
        // Back saves the profile with the same checks as the home button; a failed check keeps the
        // page open.
        updateRoleInfo();
        // isFinishing is true only when updateRoleInfo reached its finish call, so a failed check
        // skips the default back handling.
        if (isFinishing()) {
            super.onBackPressed();
        }
    }
}
