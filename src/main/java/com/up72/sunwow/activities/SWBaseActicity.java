/*
 * Gives the app's screens a full-screen window with no title bar, logs each screen's class name on
 * creation, and offers a shared title bar helper. initTitle looks up the title views once, hides a
 * side that has neither an icon nor text, and routes clicks on a shown side to the
 * onClickTitleLeft and onClickTitleRight hooks. By default the left hook closes the screen and the
 * right hook does nothing.
 */
package com.up72.sunwow.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.up72.sunwow.R;
import com.up72.ui.BaseActivity;
import com.up72.utils.StringUtil;

public abstract class SWBaseActicity extends BaseActivity {
	private FrameLayout frameLeft;
	private FrameLayout frameRight;

	private TextView tvLeft;
	private TextView tvRight;

	private TextView tvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so both calls come before
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		Log.d("SunWow", getClass().getName());
	}

	protected void initTitle(int imgLeft, int imgRight, String left, String content, String right) {
		// Each title view is looked up on first use and cached, so the content view holding the
		// title ids must already be set when this runs.
		if (frameLeft == null) {
			frameLeft = (FrameLayout) findViewById(R.id.title_frame_left);
		}
		// A side is hidden only when the image id is not positive and the text is empty; INVISIBLE
		// keeps its space so the title stays in place. Each call to this method installs a new
		// click listener.
		if (imgLeft <= 0 && StringUtil.isEmpty(left)) {
			frameLeft.setVisibility(View.INVISIBLE);
		} else {
			frameLeft.setVisibility(View.VISIBLE);
			frameLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickTitleLeft(v);
				}
			});
		}
		if (frameRight == null) {
			frameRight = (FrameLayout) findViewById(R.id.title_frame_right);
		}
		if (imgRight <= 0 && StringUtil.isEmpty(right)) {
			frameRight.setVisibility(View.INVISIBLE);
		} else {
			frameRight.setVisibility(View.VISIBLE);
			frameRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickTitleRight(v);
				}
			});
		}

		if (tvLeft == null) {
			tvLeft = (TextView) findViewById(R.id.title_tv_left);
		}
		// The icon is set as a background, and text is only set when it is non-empty, so an empty
		// string keeps whatever text was there before.
		if (imgLeft > 0) {
			tvLeft.setBackgroundResource(imgLeft);
		}
		if (!StringUtil.isEmpty(left)) {
			tvLeft.setText(left);
		}

		if (tvContent == null) {
			tvContent = (TextView) findViewById(R.id.title_tv_content);
		}
		if (!StringUtil.isEmpty(content)) {
			tvContent.setText(content);
		}

		if (tvRight == null) {
			tvRight = (TextView) findViewById(R.id.title_tv_right);
		}
		if (imgRight > 0) {
			tvRight.setBackgroundResource(imgRight);
		}
		if (!StringUtil.isEmpty(right)) {
			tvRight.setText(right);
		}
	}

	@Override
	protected void onClickTitleRight(View v) {

	}

	@Override
	protected void onClickTitleLeft(View v) {
		finish();
	}
}
