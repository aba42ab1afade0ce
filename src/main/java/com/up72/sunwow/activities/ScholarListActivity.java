/*
 * Shows the achievement ranking as a pager with three entries per page and a row of dots marking
 * the current page. On first open, a guide overlay is shown with an audio clip, and the pref key
 * "s25" records when that clip finishes. init starts a ChampionEngine request, and its reply,
 * message code 7, fills list and builds the pages and dots. The shared count field links page
 * building to the page listener.
 */
package com.up72.sunwow.activities;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.up72.sunwow.R;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.adapter.ScholarAdapter;
import com.up72.sunwow.adapter.ViewPageAdapter;
import com.up72.sunwow.bean.ChampionEntity;
import com.up72.sunwow.net.ChampionEngine;
import com.up72.sunwow.utils.AudioPlayer;
import com.up72.sunwow.view.ViewPagerScroller;
import com.up72.thread.Up72Handler;
import com.up72.ui.widget.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 成就排行榜
 */
public class ScholarListActivity extends SWBaseActicity implements AudioPlayer.myPlayCompletionListener {

	private ViewPager mPager;
	/**
	 * Number of pages and of dots, set in adapterData and read by the page listener.
	 */
	private int count;
	private NetworkImageView ivBack;
	private ImageView mIvClose;
	private NetworkImageView ivGuideBg;
	private LinearLayout linearLayout;
	private List<ImageView> mImageViews;
	private List<View> mViews = new ArrayList<View>();
	private List<ChampionEntity> list = new ArrayList<ChampionEntity>();
	private NetworkImageView image_bg;
    private NetworkImageView iv_title_bg;
	private RelativeLayout rlGuide;
	private RelativeLayout rlTitle;

	/**
	 * Message code 7 carries the champion list from the request started in init; it replaces list
	 * before the pages are built.
	 */
	private Up72Handler mHandler = new Up72Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7:
				list = (List<ChampionEntity>) msg.obj;
				adapterData();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected int getContentViewId() {
		return R.layout.activity_scholar_list;
	}

	@Override
	protected void findViewById() {
		ivBack = (NetworkImageView) findViewById(R.id.iv_scholar_bg);
		ivBack.setImageResource(R.drawable.ic_scholar_bg1);
		mIvClose = (ImageView) findViewById(R.id.iv_close);
		mPager = (ViewPager) findViewById(R.id.ViewPager);
		rlGuide = (RelativeLayout) findViewById(R.id.rl_guide);
		ivGuideBg = (NetworkImageView) findViewById(R.id.iv_guide_bg);
		ivGuideBg.setImageResource(R.drawable.z_010);
		image_bg = (NetworkImageView) findViewById(R.id.image_bg);
        iv_title_bg = (NetworkImageView) findViewById(R.id.iv_title_bg);

		image_bg.setImageResource(R.drawable.menu_bg);
        iv_title_bg.setImageResource(R.drawable.ic_title_bg);
		// Slows the pager's scroll animation to the duration 2000 given to ViewPagerScroller when
		// pages change.
		ViewPagerScroller scroller = new ViewPagerScroller(this);
		scroller.setScrollDuration(2000);
		scroller.initViewPagerScroll(mPager);
		linearLayout = (LinearLayout) findViewById(R.id.linear);
		rlTitle = (RelativeLayout) findViewById(R.id.rl_ranking_title);
		loadAnim();
	}

	public void loadAnim() {
		Animation scaleXY = AnimationUtils.loadAnimation(this, R.anim.scale_xy);
		mIvClose.startAnimation(scaleXY);
		Animation scaleX = AnimationUtils.loadAnimation(this, R.anim.scale_x);
		rlTitle.startAnimation(scaleX);
	}

	@Override
	protected void init() {

		// The guide and its clip appear only while "s25" is still 0; onPlayCompletion stores 1 so
		// later opens skip it.
		if (mSp.getInt("s25", 0) == 0) {
			rlGuide.setVisibility(View.VISIBLE);
			AudioPlayer.play(this, R.raw.scholar, this);
		}
		ChampionEngine engine = new ChampionEngine(this, mHandler);
		engine.sendRequest();
	}

	@Override
	protected void setListeners() {
		mIvClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			finish();
			break;
		default:
			break;
		}
	}

	private void adapterData() {
		// Pages hold three entries, rounded up: 7 entries give 3 pages, and an empty list gives
		// none.
		count = (int) Math.ceil(list.size() / 3.0);
		for (int i = 0; i < count; i++) {
			List<ChampionEntity> beans = new ArrayList<ChampionEntity>();
			// For 7 entries: i=0 gives 4>7 false, so [0,3); i=1 gives 7>7 false, so [3,6); i=2
			// gives 10>7 true, so [6,7). Each page is a view over list, not a copy.
			beans = list.subList(i * 3, i * 3 + 3 + 1 > list.size() ? list.size() : (i + 1) * 3);
			GridView mGridView = (GridView) LayoutInflater.from(ScholarListActivity.this).inflate(R.layout.layout_gridview, null);
			mGridView.setNumColumns(3);
			ScholarAdapter adapter = new ScholarAdapter(this, beans);
			mGridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			mViews.add(mGridView);
		}
		ViewPageAdapter adapter = new ViewPageAdapter(mViews);
		mPager.setAdapter(adapter);
		adapterPoint(count);
	}

	private void adapterPoint(int count) {
		mImageViews = new ArrayList<ImageView>();
		for (int i = 0; i < count; i++) {
			ImageView imag = new ImageView(this);
			if (i == 0) {
				// The first dot starts marked, matching the pager's initial page 0.
				imag.setImageResource(R.drawable.adv_gallery_mark);
			} else {
				imag.setImageResource(R.drawable.adv_gallery_unmark);
			}
			mImageViews.add(imag);
			linearLayout.addView(imag);
		}
		// The listener relies on mImageViews holding count dots, one per page index.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public void clickRightArrow(View v) {
		// ViewPager keeps the requested index within its pages, so pressing past either end stays
		// on the last or first page.
		mPager.setCurrentItem(mPager.getCurrentItem() + 1);
	}

	public void clickLeftArrow(View v) {
		mPager.setCurrentItem(mPager.getCurrentItem() - 1);
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < count; i++) {
				ImageView imag = mImageViews.get(i);
				if (i == position) {
					imag.setImageResource(R.drawable.adv_gallery_mark);
				} else {
					imag.setImageResource(R.drawable.adv_gallery_unmark);
				}
			}
		}
	}

	@Override
	public void onPlayCompletion(int resMusicId) {
		switch (resMusicId) {
		case R.raw.scholar:
			rlGuide.setVisibility(View.GONE);
			put("s25", 1);
			SWApplication.isGuide = false;
			break;

		default:
			break;
		}

	}

	/**
	 * Leaving the guide this way stops the audio but does not write "s25" here, unlike a completed
	 * clip.
	 */
	public void onJumpOut(View v) {
		if (rlGuide.getVisibility() == View.VISIBLE) {
			rlGuide.setVisibility(View.GONE);
		}
		AudioPlayer.stop();
		SWApplication.onJumpOutGuide(this);
	}

}
