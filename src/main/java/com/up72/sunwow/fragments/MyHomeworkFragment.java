/*
 * Lists homework in two tabs, undone (status 0) and done (status 1), both backed by one
 * ListDataHolder that getHomeworkData refills from the homework list endpoint using the session
 * cookie. The write callback on an undone item opens the write panel, where the user can type text
 * or take a photo. A photo is uploaded right away and the path the server returns is kept in
 * filePath. Submit sends the text and/or image through StringEngine, and on success the view flips
 * to the done tab and reloads. Item clicks open the demand or detail activity with the entity in a
 * Bundle under "data".
 */
package com.up72.sunwow.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up72.adapter.refresh.ListDataHolder;
import com.up72.adapter.refresh.Up72Adapter;
import com.up72.sunwow.Constants.Key;
import com.up72.sunwow.R;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.activities.HomeworkDemandActivity;
import com.up72.sunwow.activities.HomeworkDetailActivity;
import com.up72.sunwow.adapter.HomeworkAdapter;
import com.up72.sunwow.adapter.HomeworkDoneItemView;
import com.up72.sunwow.adapter.HomeworkUndoneItemView;
import com.up72.sunwow.bean.HomeworkEntity;
import com.up72.sunwow.net.StringEngine;
import com.up72.thread.Up72Handler;
import com.up72.ui.BaseFragment;
import com.up72.ui.contact.TakePhotoActivity;
import com.up72.ui.widget.NetworkImageView;
import com.up72.ui.widget.Toast;
import com.up72.utils.ActivityUtil;
import com.up72.utils.Constants;
import com.up72.utils.DevicePropertyUtil;
import com.up72.utils.ImageUtil;
import com.up72.utils.StringUtil;

import java.io.File;

/**
 * 作业管理
 */

public class MyHomeworkFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    /**
     * 查看作业
     */
    private RelativeLayout mRlHomework;
    /**
     * 写作业
     */
    private RelativeLayout mRlWriteHomework;
    /**
     * 未完成作业ListView
     */
    private ListView lvHomeworkUndone;
    /**
     * 已完成作业ListView
     */
    private ListView lvHomeworkDone;
    /**
     * 作业选择RadioGroup
     */
    private RadioGroup radioGroup;
    /**
     * 已完成作业布局
     */
    private RelativeLayout mRlHomeworkDone;
    /**
     * 拍照按钮
     */
    private Button mBtnTakePhoto;
    /**
     * 提交按钮
     */
    private Button mBtnSubmit;
    /**
     * 作业内容ImageView
     */
    private NetworkImageView mIvHomeworkImage;
    /**
     * 作业文件路径
     */
    private String filePath;
    /**
     * 作业内容EditText
     */
    private EditText mEtHomeworkContent;
    /**
     * 作业数据源
     */
    private ListDataHolder<HomeworkEntity> holder;
    /**
     * 作业实体
     */
    private HomeworkEntity homeworkEntity;
    /**
     * 作业标题
     */
    private TextView etHomeworkTitle;
    /**
     * 作业根布局
     */
    private RelativeLayout rootView;
    /**
     * 已完成的背景
     */
    private NetworkImageView iv_home_done_bg;

    /**
     * Receives results from both the upload and submit engines.
     */
    private Up72Handler mHandler = new Up72Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Key.UPLOAD_SUCCESS:
                    // Submit reads this path; until UPLOAD_SUCCESS arrives it stays null, so a
                    // submit sent before then carries only text.
                    filePath = (String) msg.obj;
                    break;
                // When both text and image were submitted, two requests are sent and each success
                // runs this branch.
                case Key.SUBMIT_HOMEWORK_SUCCESS:
                    Toast.show(getActivity(), "作业提交成功！");
                    mRlWriteHomework.setVisibility(View.GONE);
                    mRlHomework.setVisibility(View.VISIBLE);
                    lvHomeworkUndone.setVisibility(View.GONE);
                    mRlHomeworkDone.setVisibility(View.VISIBLE);
                    ((RadioButton) radioGroup.getChildAt(1)).setChecked(true);
                    initHomeworkDoneData();
                    break;
                // The failure message text comes from the engine in msg.obj and is shown
                // unchanged.
                case Key.SUBMIT_HOMEWORK_FAILURE:
                    String error = (String) msg.obj;
                    Toast.show(getActivity(), error);
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_my_homework;
    }

    @Override
    protected void findViewById(View view) {
        mRlHomework = (RelativeLayout) view.findViewById(R.id.rl_homework);
        mRlWriteHomework = (RelativeLayout) view.findViewById(R.id.rl_write_homework);
        lvHomeworkUndone = (ListView) view.findViewById(R.id.lv_homework_undone);
        lvHomeworkDone = (ListView) view.findViewById(R.id.lv_homework_done);
        radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        mRlHomeworkDone = (RelativeLayout) view.findViewById(R.id.rl_homework_done);
        mBtnTakePhoto = (Button) view.findViewById(R.id.btn_take_photo);
        mBtnSubmit = (Button) view.findViewById(R.id.btn_submit);
        mIvHomeworkImage = (NetworkImageView) view.findViewById(R.id.iv_homework_image);
        mEtHomeworkContent = (EditText) view.findViewById(R.id.et_write_homework_content);
        etHomeworkTitle = (TextView) view.findViewById(R.id.et_homework_title);
        iv_home_done_bg = (NetworkImageView) view.findViewById(R.id.iv_home_done_bg);
        rootView = (RelativeLayout) view.findViewById(R.id.rootview);
        rootView.setBackground(ImageUtil.decodeResourceToDrawable(getActivity(), R.drawable.ic_classroom_bg));
        iv_home_done_bg.setImageResource(R.drawable.lv_homework_done_bg);
        mEtHomeworkContent.setBackground(ImageUtil.decodeResourceToDrawable(getActivity(), R.drawable.ic_write_homework_content_bg));
    }

    @Override
    protected void init() {
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        // Sets a static field in com.up72.utils.Constants, which is shared outside this fragment.
        Constants.PAGESIZE = 10;
        // One holder serves both tabs; each tab switch clears its parameters and refreshes it with
        // the other status.
        holder = ListDataHolder.fromListDataHolder(HomeworkEntity.class);
        initHomeworkUndoneData();
    }

    /**
     * 初始化未完成作业
     */
    private void initHomeworkUndoneData() {
        HomeworkAdapter undoneAdapter = new HomeworkAdapter(holder, getActivity(), HomeworkUndoneItemView.class);
        // Resets the write panel for the chosen entry: empties the text, hides the image, and
        // nulls filePath so an earlier upload is not resubmitted. It also stores the entity whose
        // customer homework id submitHomework sends.
        undoneAdapter.setCallback(new HomeworkUndoneItemView.IHomeworkCallback() {
            @Override
            public void onWriteHomework(HomeworkEntity entity) {
                mRlHomework.setVisibility(View.GONE);
                mRlWriteHomework.setVisibility(View.VISIBLE);
                mEtHomeworkContent.setVisibility(View.VISIBLE);
                mEtHomeworkContent.setText("");
                mIvHomeworkImage.setVisibility(View.GONE);
                filePath = null;
                homeworkEntity = entity;
                etHomeworkTitle.setText(entity.getTitle());
            }
        });
        lvHomeworkUndone.setAdapter(undoneAdapter);
        // Status 0 requests undone homework.
        getHomeworkData(0);
    }

    /**
     * 初始化已完成作业
     */
    private void initHomeworkDoneData() {
        // The done list gets a plain Up72Adapter with the done item view and no write callback.
        Up72Adapter<HomeworkEntity> doneAdapter = new Up72Adapter<>(holder, getActivity(), HomeworkDoneItemView.class, lvHomeworkDone);
        lvHomeworkDone.setAdapter(doneAdapter);
        getHomeworkData(1);
    }

    /**
     * 获取作业数据
     *
     * @param status　０：未完成　１：已完成
     */
    public void getHomeworkData(int status) {
        // Cleared first so the previous tab's status does not carry over into this request.
        holder.clearParams();
        holder.put("url", "http://www.homework-host.example/interface/app/homeworkList.jsp");
        // The session id from USER_INFO is sent as the JSESSIONID cookie.
        holder.addHeader("Cookie", "JSESSIONID=" + SWApplication.USER_INFO.getSessionId());
        holder.put("status", status);
        holder.refresh();
    }

    @Override
    protected void setListeners() {
        radioGroup.setOnCheckedChangeListener(this);
        lvHomeworkUndone.setOnItemClickListener(this);
        lvHomeworkDone.setOnItemClickListener(this);
        // Both buttons are dispatched by onClick below.
        mBtnTakePhoto.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_undone) {
            lvHomeworkUndone.setVisibility(View.VISIBLE);
            mRlHomeworkDone.setVisibility(View.GONE);
            initHomeworkUndoneData();
        } else if (checkedId == R.id.rb_done) {
            lvHomeworkUndone.setVisibility(View.GONE);
            mRlHomeworkDone.setVisibility(View.VISIBLE);
            initHomeworkDoneData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share the holder, so position indexes whichever data the holder last loaded.
        HomeworkEntity entity = holder.getDatas().get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",entity);
        switch (parent.getId()) {
            case R.id.lv_homework_undone:
                ActivityUtil.startActivity(getActivity(), HomeworkDemandActivity.class,bundle);
                break;
            case R.id.lv_homework_done:
                ActivityUtil.startActivity(getActivity(), HomeworkDetailActivity.class,bundle);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(new Intent(getActivity(), TakePhotoActivity.class), 1);
                break;
            case R.id.btn_submit:
                String homeworkTitle = etHomeworkTitle.getText().toString().trim();
                // The title TextView is filled from the chosen entry, so this fails only when that
                // entry has no title.
                if (StringUtil.isEmpty(homeworkTitle)) {
                    Toast.show(getActivity(), "请输入作业标题！");
                    return;
                }
                // Image and text are submitted independently, image as type 2 and text as type 1;
                // with both present two requests go out, and with neither nothing is sent and no
                // message is shown.
                if (!StringUtil.isEmpty(filePath)) {
                    submitHomework(2, homeworkTitle, null, filePath);
                }
                String content = mEtHomeworkContent.getText().toString().trim();
                if (!StringUtil.isEmpty(content)) {
                    submitHomework(1, homeworkTitle, content, null);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode && requestCode == 1) {
            // The editor is only made invisible, so any text already typed is still read and
            // submitted on submit.
            mEtHomeworkContent.setVisibility(View.INVISIBLE);
            mIvHomeworkImage.setVisibility(View.VISIBLE);
            String path = data.getStringExtra("path");
            File file = new File(path);
            // Decoded to two thirds of the screen width, e.g. a 1080px-wide screen gives 720.
            mIvHomeworkImage.setImageBitmap(ImageUtil.decodeFile(file, DevicePropertyUtil.getScreenPixel((getActivity())).widthPixels * 2 / 3));
            // Upload starts at once; the server path comes back later as UPLOAD_SUCCESS.
            uploadHomeworkFile(file);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传作业文件
     */
    private void uploadHomeworkFile(File file) {
        StringEngine engine = new StringEngine(getActivity(), mHandler, StringEngine.Method.Upload);
        engine.setUploadParams(file);
        engine.sendRequest();
    }

    /**
     * 提交作业
     *
     * @param submitType   1:文字　２：图片
     * @param homeworkName 作业标题
     * @param content      作业内容
     * @param filePath     作业图片文件路径
     */
    private void submitHomework(int submitType, String homeworkName, String content, String filePath) {
        // homeworkEntity must already be set by onWriteHomework; submitType is 1 for text and 2
        // for image, and the unused content or filePath is passed as null.
        StringEngine engine = new StringEngine(getActivity(), mHandler, StringEngine.Method.SubmitHomework);
        engine.setSubmitHomeworkParams(homeworkEntity.getCustomerHomeworkId(), submitType, homeworkName, content, filePath);
        engine.sendRequest();
    }
}
