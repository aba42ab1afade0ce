/*
 * Sends the trimmed text of the feedback box as a FeedBack request. When the handler gets
 * FEEDBACK_SUCCESS it thanks the user and closes the screen; any other reply is ignored and the
 * screen stays open.
 */
package com.up72.sunwow.activities;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.up72.sunwow.Constants;
import com.up72.sunwow.R;
import com.up72.sunwow.net.StringEngine;
import com.up72.thread.Up72Handler;
import com.up72.ui.widget.Toast;

/**
 * 意见反馈
 */
public class FeedBackActivity extends SWBaseActicity {
    private EditText mEtFeedback;
    private Button mBtnSubmit;

    private Up72Handler mHandler = new Up72Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Finishing here returns the user to the screen below this one.
                case Constants.Key.FEEDBACK_SUCCESS:
                    Toast.show(FeedBackActivity.this, getString(R.string.feedback_thanks));
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void findViewById() {
        mEtFeedback = (EditText) findViewById(R.id.et_feedback);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void init() {
        initTitle(0, 0, getString(R.string.screen_back), getString(R.string.feedback_title), null);
    }

    @Override
    protected void setListeners() {
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Trimming drops leading and trailing spaces; an empty box still sends an empty
                // string, since nothing here checks the length.
                String content = mEtFeedback.getText().toString().trim();
                StringEngine engine = new StringEngine(this, mHandler, StringEngine.Method.FeedBack);
                engine.setFeedBackParams(content);
                engine.sendRequest();
                break;
            default:
                break;
        }
    }
}
