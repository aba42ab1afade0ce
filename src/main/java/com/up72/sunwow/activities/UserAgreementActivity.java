/*
 * Agreement screen meant to be started for a result. Its only action, the agree button, sets
 * RESULT_OK and closes the screen. Leaving any other way sets no result here, so the caller gets
 * the default canceled result.
 */
package com.up72.sunwow.activities;

import android.view.View;
import android.widget.Button;

import com.up72.sunwow.R;

/**
 * 用户协议：同意后返回RESULT_OK
 */
public class UserAgreementActivity extends SWBaseActicity {
    private Button mBtnAgree;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    protected void findViewById() {
        mBtnAgree = (Button) findViewById(R.id.btn_agree);
    }

    @Override
    protected void init() {
        initTitle(0, 0, getString(R.string.screen_back), getString(R.string.agreement_title), null);
    }

    @Override
    protected void setListeners() {
        mBtnAgree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agree:
                // The result is set before finish so that it is delivered with the closing
                // activity.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }
}
