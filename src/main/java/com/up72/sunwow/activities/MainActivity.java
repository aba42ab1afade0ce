/*
 * Runs the app's home screen: it binds the views, keeps the shared background music going, and on
 * each resume asks for rankings and user points, whose replies arrive on mHandler and fill the
 * ranking list, counters and honor images. A ranking reply then asks for upgrade info, and that
 * reply may show the scholar icon, start a newcomer guide, or play a sun, medal and three-step
 * firework sequence that ends by sending an upgrade update. The first-use guide is chained through
 * audio completion: each clip that ends in onPlayCompletion shows the next overlay and plays the
 * next clip, while couldClickId limits onClick to one view whenever SWApplication.isGuide is set.
 * Guide progress is written with put under keys such as s5, s13, s19 and s20 and read back with
 * mSp.getInt. Screen and home-key events stop the shared players, and unlocking the screen starts
 * them again.
 */
package com.up72.sunwow.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingLeftInAnimationAdapter;
import com.up72.sunwow.Constants;
import com.up72.sunwow.R;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.adapter.SortAdapter;
import com.up72.sunwow.bean.RankEntity;
import com.up72.sunwow.bean.UpgradeEntity;
import com.up72.sunwow.bean.UserEntity;
import com.up72.sunwow.bean.UserInfoEntity;
import com.up72.sunwow.net.SortEngine;
import com.up72.sunwow.net.StringEngine;
import com.up72.sunwow.net.UpgradeEngine;
import com.up72.sunwow.net.UserInfoEngine;
import com.up72.sunwow.utils.AudioPlayer;
import com.up72.sunwow.utils.Calculater;
import com.up72.sunwow.utils.HonorUtil;
import com.up72.sunwow.utils.SceneAnimation;
import com.up72.sunwow.utils.ScreenObserver;
import com.up72.thread.Up72Handler;
import com.up72.ui.widget.NetworkImageView;
import com.up72.ui.widget.Toast;
import com.up72.utils.ActivityUtil;
import com.up72.utils.DevicePropertyUtil;
import com.up72.utils.ImageUtil;
import com.up72.utils.StringUtil;

import java.io.File;
import java.io.IOException;

/**
 * Implements the audio completion callback so that every guide clip played with this as listener
 * reports back to onPlayCompletion, which picks the next guide step.
 */
public class MainActivity extends SWBaseActicity implements AudioPlayer.myPlayCompletionListener {
	private Button mBtnGrade;
	private Button mBtnChallenge;
	private TextView mTvGold;
	private TextView mTvKnowledge;
	private NetworkImageView mHeadImage;
	private NetworkImageView mIvChallengeFrame;
	private NetworkImageView mIvUpgradeBg;
	private ImageView mIvUpgradeSun;
	private ImageView mIvClassroom;
	private ImageView mIvSetting;
	private ImageView mIvAdd;
	private ImageView mIvScholar;
	private ImageView mIvNotice;
	private ImageView mIvRankingHonor;
	private ImageView mIvLevelHonor;
	private ImageView mIvUpgradeMedal;
	private ImageView mIvUpgradeHonor;
	private ImageView mIvFireworkLeft;
	private ImageView mIvFireworkRight;
	private ImageView mIvFireworkTop;
	private ImageView ivService;
	private NetworkImageView ivBackGround;
	private RelativeLayout mRlUpgrade;
	private TextView mTvUpgrade;
	/**
	 * Server path returned by a successful head image upload; updateUserInfo sends it on, so it is
	 * only meaningful after UPLOAD_SUCCESS.
	 */
	private String mStrHeadImage = "";
	private ImageView ivSort;// 排名按钮
	private File upFile;// 用户选择的头像文件
	/**
	 * Set only by the ranking reply; showScholarGuide reads it, which works because that method
	 * runs from the upgrade reply, and the upgrade request is sent only after rankEntity has been
	 * assigned.
	 */
	private RankEntity rankEntity;
	private TextView mTvRankingSelf;
	private ListView mLvSort;
	private ScreenObserver mScreenObserver;
	/**
	 * Built fresh in each onResume and stopped and cleared in onPause, so it only holds an
	 * animation while the screen is resumed.
	 */
	private AnimationDrawable frameAnim;
	private RelativeLayout rlChallengeGuide;
	private NetworkImageView ivChallengeGuide;
	private RelativeLayout rlMainGuide1;
	private NetworkImageView ivMainGuide1;
	private ImageView ivMainGuideContent;
	private ImageView ivGuideHand;
	private RelativeLayout rlMainGuide2;
	private NetworkImageView ivMainGuide2;
	private RelativeLayout rlMainGuideSort;
	private NetworkImageView ivMainGuideSort;
	private ImageView ivMainGuideContent2;
	private ImageView ivGuideHand2;
	private RelativeLayout rlNewFunction;
	private NetworkImageView ivNewFuntionBg;
	private ImageView ivNewFuntionHand;
	private ImageView ivChallengeHand;
	private ImageView ivMainSortHand;
	// 引导过程中唯一允许点击的控件id
	private int couldClickId;
	private UserEntity mUserEntity;// 用户信息

	/**
	 * Static so the screen observer callbacks, onResume and other code share one flag; onResume
	 * will not restart music while it is false.
	 */
	public static boolean isScreenOn = true;// 屏幕是否亮着
	/**
	 * Set by the home-key receiver and cleared in onRestart; while true, screen-on handling does
	 * not restart any music.
	 */
	private boolean isRunBack = false;// 是否运行在后台
	/**
	 * Starts at zero, so the first back press is always more than two seconds after it and only
	 * shows the exit toast.
	 */
	private long lastClickTime;// 上次点击按钮的时间
	@Override
	protected int getContentViewId() {
		return R.layout.activity_main;
	}

	@Override
	protected void findViewById() {
		ivBackGround = (NetworkImageView) findViewById(R.id.iv_main_background);
		ivBackGround.setImageResource(R.drawable.main_back);
		mIvNotice = (ImageView) findViewById(R.id.iv_activity_notice);
		mBtnGrade = (Button) findViewById(R.id.btn_grade);
		mBtnChallenge = (Button) findViewById(R.id.btn_challenge);
		mHeadImage = (NetworkImageView) findViewById(R.id.iv_head_image);
		mIvScholar = (ImageView) findViewById(R.id.iv_scholar_list);
		mLvSort = (ListView) findViewById(R.id.lv_sort);
		mIvClassroom = (ImageView) findViewById(R.id.iv_classroom);
		mIvSetting = (ImageView) findViewById(R.id.iv_setting);
		mIvAdd = (ImageView) findViewById(R.id.iv_add);
		mTvGold = (TextView) findViewById(R.id.tv_gold);
		ivSort = (ImageView) findViewById(R.id.iv_sort);
		mTvRankingSelf = (TextView) findViewById(R.id.tv_ranking_self);
		ivService = (ImageView) findViewById(R.id.iv_service);
		mIvRankingHonor = (ImageView) findViewById(R.id.iv_ranking_honor);
		mIvLevelHonor = (ImageView) findViewById(R.id.iv_level_honor);
		mTvUpgrade = (TextView) findViewById(R.id.tv_upgrade);
		mTvKnowledge = (TextView) findViewById(R.id.tv_knowledge);
		mIvChallengeFrame = (NetworkImageView) findViewById(R.id.iv_challenge_frame);
		mIvUpgradeSun = (ImageView) findViewById(R.id.iv_upgrade_sun);
		mIvUpgradeBg = (NetworkImageView) findViewById(R.id.iv_upgrade_bg);
		mIvFireworkLeft = (ImageView) findViewById(R.id.iv_firework_left);
		mIvFireworkRight = (ImageView) findViewById(R.id.iv_firework_right);
		mIvFireworkTop = (ImageView) findViewById(R.id.iv_firework_top);
		mIvUpgradeMedal = (ImageView) findViewById(R.id.iv_upgrade_medal);
		mIvUpgradeHonor = (ImageView) findViewById(R.id.iv_upgrade_honor);
		rlChallengeGuide = (RelativeLayout) findViewById(R.id.rl_guide_main_challenge);
		rlMainGuide1 = (RelativeLayout) findViewById(R.id.rl_guide_main);
		ivChallengeGuide = (NetworkImageView) findViewById(R.id.iv_guide_main_challenge);
		ivMainGuide1 = (NetworkImageView) findViewById(R.id.iv_guide_main);
		ivChallengeGuide.setImageResource(R.drawable.z_004);
		ivMainGuide1.setImageResource(R.drawable.z_005);
		ivMainGuideContent = (ImageView) findViewById(R.id.iv_guide_main_centent);
		ivGuideHand = (ImageView) findViewById(R.id.iv_guide_hand);
		rlMainGuide2 = (RelativeLayout) findViewById(R.id.rl_main_guide2);
		ivMainGuide2 = (NetworkImageView) findViewById(R.id.iv_guide_main2);
		ivMainGuide2.setImageResource(R.drawable.z_007);
		rlMainGuideSort = (RelativeLayout) findViewById(R.id.rl_guide_main_sort);
		ivMainGuideSort = (NetworkImageView) findViewById(R.id.iv_guide_main_sort);
		ivMainGuideSort.setImageResource(R.drawable.z_008);
		ivMainGuideContent2 = (ImageView) findViewById(R.id.iv_guide_main_centent2);
		ivGuideHand2 = (ImageView) findViewById(R.id.iv_guide_hand2);
		rlNewFunction = (RelativeLayout) findViewById(R.id.rl_guide_new_function);
		ivNewFuntionBg = (NetworkImageView) findViewById(R.id.iv_guide_new_function);
		ivNewFuntionBg.setImageResource(R.drawable.z_011);
		ivNewFuntionHand = (ImageView) findViewById(R.id.iv_new_funtion_hand);
		ivChallengeHand = (ImageView) findViewById(R.id.iv_guide_challenge_hand);
		ivMainSortHand = (ImageView) findViewById(R.id.iv_guide_main_sort_hand);
		mRlUpgrade = (RelativeLayout) findViewById(R.id.rl_upgrade);
		loadAnim();
	}

	/**
	 * Each view gets its own Animation instance from loadAnimation. The scholar and classroom
	 * icons only animate if they are visible at this moment; since this runs from findViewById,
	 * their layout visibility decides, and icons shown later by the guides are not animated here.
	 */
	public void loadAnim() {
		Animation scholarAnim = AnimationUtils.loadAnimation(this, R.anim.scale_x);
		if (mIvScholar.getVisibility() == View.VISIBLE)
			mIvScholar.startAnimation(scholarAnim);
		Animation challengeAnim = AnimationUtils.loadAnimation(this, R.anim.scale_x);
		mBtnChallenge.startAnimation(challengeAnim);
		Animation classroomAnim = AnimationUtils.loadAnimation(this, R.anim.scale_y);
		if (mIvClassroom.getVisibility() == View.VISIBLE)
			mIvClassroom.startAnimation(classroomAnim);
		Animation settingAnim = AnimationUtils.loadAnimation(this, R.anim.scale_x);
		mIvSetting.startAnimation(settingAnim);
		Animation sortAnim = AnimationUtils.loadAnimation(this, R.anim.scale_x);
		ivSort.startAnimation(sortAnim);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("zjg", "onResume");
		if (!SWApplication.backPlayer.isPlaying() && SWApplication.musicSwitch && isScreenOn && !SWApplication.isGuide) {
			SWApplication.backPlayer.release();
			SWApplication.backPlayer = MediaPlayer.create(getApplicationContext(), R.raw.back_music);
			SWApplication.backPlayer.setLooping(true);
			SWApplication.backPlayer.start();
		}
		SortEngine sortEngine = new SortEngine(this, mHandler);
		sortEngine.sendRequest();
		UserInfoEngine engine = new UserInfoEngine(this, mHandler);
		engine.sendRequest();
		frameAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.challenge_anim);
		mIvChallengeFrame.setImageDrawable(frameAnim);
		frameAnim.start();
	}

	@Override
	protected void onRestart() {
		Log.i("zjg", "onRestart");
		isRunBack = false;
		SWApplication.isFrontRuning = true;
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		frameAnim.stop();
		frameAnim = null;
	}

	/**
	 * 加载升级动画
	 */
	public void loadUpgradeAnim() {
		// Shows the upgrade overlay, spins the sun, zooms in the medal and cycles pFrameRess on
		// the background view through SceneAnimation; fireworkAnim then plays its three bursts and
		// hides the overlay when they finish.
		mRlUpgrade.setVisibility(View.VISIBLE);
		Animation sunAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
		mIvUpgradeSun.startAnimation(sunAnim);
		Animation medalAnim = AnimationUtils.loadAnimation(this, R.anim.zoom_enter);
		mIvUpgradeMedal.startAnimation(medalAnim);
		new SceneAnimation(mIvUpgradeBg, pFrameRess, 10);
		fireworkAnim();
	}

	/**
	 * Thirteen background frames, handed to SceneAnimation in loadUpgradeAnim.
	 */
	private int[] pFrameRess = { R.drawable.upgrade_bg_img1, R.drawable.upgrade_bg_img2,
			R.drawable.upgrade_bg_img3, R.drawable.upgrade_bg_img4, R.drawable.upgrade_bg_img5,
			R.drawable.upgrade_bg_img6, R.drawable.upgrade_bg_img7, R.drawable.upgrade_bg_img8,
			R.drawable.upgrade_bg_img9, R.drawable.upgrade_bg_img10, R.drawable.upgrade_bg_img11,
			R.drawable.upgrade_bg_img12, R.drawable.upgrade_bg_img13, };

	/**
	 * Loads the firework drawable three times, one for each view, and plays them one after
	 * another: only the left one is visible at first. The delays are cumulative sums of frame
	 * durations; for example, if each drawable had 10 frames of 100 ms, the right burst starts at
	 * 1000 ms, the top one at 2000 ms and the overlay closes at 3000 ms.
	 */
	public void fireworkAnim() {
		final AnimationDrawable fireworkLeftAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.firework_anim);
		final AnimationDrawable fireworkRightAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.firework_anim);
		final AnimationDrawable fireworkTopAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.firework_anim);
		mIvFireworkLeft.setBackgroundDrawable(fireworkLeftAnim);
		mIvFireworkRight.setBackgroundDrawable(fireworkRightAnim);
		mIvFireworkTop.setBackgroundDrawable(fireworkTopAnim);
		mIvFireworkLeft.setVisibility(View.VISIBLE);
		mIvFireworkRight.setVisibility(View.GONE);
		mIvFireworkTop.setVisibility(View.GONE);
		fireworkLeftAnim.start();
		int leftDuration = 0, rightDuration = 0, topDuration = 0;
		for (int i = 0; i < fireworkLeftAnim.getNumberOfFrames(); i++)
			leftDuration += fireworkLeftAnim.getDuration(i);
		for (int i = 0; i < fireworkRightAnim.getNumberOfFrames(); i++)
			rightDuration += fireworkRightAnim.getDuration(i);
		for (int i = 0; i < fireworkTopAnim.getNumberOfFrames(); i++)
			topDuration += fireworkTopAnim.getDuration(i);
		// Delayed by the left burst's total duration so the right one starts once the left frames
		// have run through once.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mIvFireworkLeft.clearAnimation();
				mIvFireworkLeft.setVisibility(View.GONE);
				mIvFireworkRight.setVisibility(View.VISIBLE);
				mIvFireworkTop.setVisibility(View.GONE);
				fireworkRightAnim.start();
			}
		}, leftDuration);
		// Delayed by the left and right durations together so the top burst follows the right one.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mIvFireworkRight.clearAnimation();
				mIvFireworkLeft.setVisibility(View.GONE);
				mIvFireworkRight.setVisibility(View.GONE);
				mIvFireworkTop.setVisibility(View.VISIBLE);
				fireworkTopAnim.start();
			}
		}, (leftDuration + rightDuration));
		// Runs after all three bursts. It hides the upgrade overlay and then sends the upgrade
		// update request.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mIvFireworkTop.clearAnimation();
				mRlUpgrade.setVisibility(View.GONE);
				// 释放内存
				System.gc();
				updateUpgradeInfo();
			}
		}, (leftDuration + rightDuration + topDuration));
	}

	@Override
	protected void init() {
		SWApplication.isFrontRuning = true;
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		mScreenObserver = new ScreenObserver(this);
		// Unlocking restarts music through doSomethingOnScreenOn, turning the screen on only sets
		// the flag, and turning it off stops the players.
		mScreenObserver.startObserver(new ScreenObserver.ScreenStateListener() {
			@Override
			public void onUserPresent() {
				isScreenOn = true;
				doSomethingOnScreenOn();
			}

			@Override
			public void onScreenOn() {
				isScreenOn = true;
			}

			@Override
			public void onScreenOff() {
				isScreenOn = false;
				doSomethingOnScreenOff();
			}
		});
		if (SWApplication.isGuide && mSp.getInt("s5", 0) == 0) {
			// Only the challenge button may be clicked while this guide overlay is shown.
			couldClickId = mBtnChallenge.getId();
			AudioPlayer.play(MainActivity.this, R.raw.begin_challenge, this);
			rlChallengeGuide.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_hand_right_down);
			ivChallengeHand.startAnimation(animation);
		}
		// 不在新手引导中时，判断是否需要显示公告界面
		if (!SWApplication.isGuide && SWApplication.USER_INFO != null && SWApplication.USER_INFO.getIsShowActivity().equals("1")) {
			ActivityUtil.startActivity(this, AnnouncementActivity.class);
		}
		mUserEntity = SWApplication.USER_INFO;
		initUI();
	}

	/**
	 * Always makes the scholar icon visible, and the overlay is shown only while s20 is 0. When
	 * classroom courses are shown, s19 must also be 1, so the classroom guide comes first; for
	 * example, with courses shown and s19 at 0 nothing opens here, and once the classroom icon has
	 * been clicked the next ranking reply opens this guide. Because showClassRoomGuide needs s19
	 * at 0, the two overlays never both open for one reply. It turns isGuide on, so onClick then
	 * accepts only the scholar icon.
	 */
	public void showScholarGuide() {
		Log.i("zjg", "showScholarGuide");
		mIvScholar.setVisibility(View.VISIBLE);
		if (rankEntity.getIsShowCourse().equals("1")) {
			if (mSp.getInt("s20", 0) == 0 && mSp.getInt("s19", 0) == 1) {
				SWApplication.isGuide = true;
				couldClickId = mIvScholar.getId();
				rlNewFunction.setVisibility(View.VISIBLE);
				ivNewFuntionHand.clearAnimation();
				Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_hand_right_down);
				ivNewFuntionHand.startAnimation(animation);
				AudioPlayer.play(MainActivity.this, R.raw.new_funtion);
			}
		} else {
			if (mSp.getInt("s20", 0) == 0) {
				SWApplication.isGuide = true;
				couldClickId = mIvScholar.getId();
				rlNewFunction.setVisibility(View.VISIBLE);
				ivNewFuntionHand.clearAnimation();
				Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_hand_right_down);
				ivNewFuntionHand.startAnimation(animation);
				AudioPlayer.play(MainActivity.this, R.raw.new_funtion);
			}
		}
	}

	/**
	 * Always makes the classroom icon visible. The guide opens while s19 is 0 and s13 is 1. It
	 * reuses the new-function overlay with a different image and moves the hand to the bottom, 180
	 * dp from the left and 20 dp up, converted to pixels for this screen.
	 */
	public void showClassRoomGuide() {
		mIvClassroom.setVisibility(View.VISIBLE);
		if (mSp.getInt("s19", 0) == 0 && mSp.getInt("s13", 0) == 1) {
			SWApplication.isGuide = true;
			couldClickId = mIvClassroom.getId();
			rlNewFunction.setVisibility(View.VISIBLE);
			ivNewFuntionBg.setImageResource(R.drawable.z_012);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(Calculater.dip2px(MainActivity.this, 180), 0, 0, Calculater.dip2px(MainActivity.this, 20));
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ivNewFuntionHand.setLayoutParams(params);
			ivNewFuntionHand.clearAnimation();
			Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_hand_right_down);
			ivNewFuntionHand.startAnimation(animation);
			AudioPlayer.play(MainActivity.this, R.raw.new_funtion);
		}
	}

	/**
	 * Fills the top bar from cached user info. stateRow, stateCol and the grade must be numeric
	 * strings, because Integer.parseInt throws on anything else. A grade outside 1 to 12 gives
	 * resource 0, which removes the button background.
	 */
	private void initUI() {
		mBtnGrade.setBackgroundResource(getMainGradeResourse(SWApplication.USER_INFO.getGradeId()));
		mHeadImage.setLoadMethod(NetworkImageView.LoadMethod.Universal);
		mHeadImage.setDisplayMethod(NetworkImageView.DisplayMethod.Rectangle);
		mHeadImage.setImageUrl("http://www.app-host.example" + mUserEntity.getImgPath(), R.drawable.headimage_default);
		mIvRankingHonor.setImageResource(HonorUtil.getRankingHonor(Integer.parseInt(mUserEntity.getStateRow())));
		mIvLevelHonor.setImageResource(HonorUtil.getLevelHonor(Integer.parseInt(mUserEntity.getStateCol())));
		mTvUpgrade.setText(mUserEntity.getEarnPoint() + "/" + mUserEntity.getNextStatePoint());
		mTvGold.setText(mUserEntity.getPoint() + "");
		mTvKnowledge.setText(mUserEntity.getLeftEarnPoint());
	}

	@Override
	protected void setListeners() {
		mIvNotice.setOnClickListener(this);
		mBtnGrade.setOnClickListener(this);
		mBtnChallenge.setOnClickListener(this);
		mIvScholar.setOnClickListener(this);
		mIvClassroom.setOnClickListener(this);
		mIvSetting.setOnClickListener(this);
		mIvAdd.setOnClickListener(this);
		mHeadImage.setOnClickListener(this);
		ivService.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (SWApplication.isGuide) {
			if (v.getId() != couldClickId)
				return;
		}
		switch (v.getId()) {
			case R.id.btn_grade:
				// Tells the grade screen that the guide is finished and hides the grade-select
				// overlay if it is still shown.
				Bundle data = new Bundle();
				data.putBoolean("isGuideFinish", true);
				if (rlMainGuide2.getVisibility() == View.VISIBLE) {
					rlMainGuide2.setVisibility(View.GONE);
				}
				ActivityUtil.startActivity(this, GradeSelectActivity.class, data);
				break;
			case R.id.iv_head_image:
				ActivityUtil.startActivity(this, UserInfomationActivity.class);
				break;
			case R.id.iv_add:
				ActivityUtil.startActivity(this, RechargeActivity.class);
				break;
			case R.id.iv_service:
				ActivityUtil.startActivity(this, FeedBackActivity.class);
				break;
			case R.id.iv_activity_notice:
				ActivityUtil.startActivity(this, ActionCenterActivity.class);
				break;
			case R.id.btn_challenge:
				// Records locally that the challenge guide step is done, then reports key s5 to
				// the server before the answer screen opens.
				put("s5", 1);
				StringEngine engine = new StringEngine(this, mHandler, StringEngine.Method.UpdateGuide);
				engine.setUpdateGuideParams("s5");
				engine.sendRequest();
				ActivityUtil.startActivity(this, AnswerActivity.class);
				break;
			case R.id.iv_scholar_list:
				// Setting s20 stops showScholarGuide from opening its overlay again.
				put("s20", 1);
				if (rlNewFunction.getVisibility() == View.VISIBLE) {
					rlNewFunction.setVisibility(View.GONE);
				}
				ActivityUtil.startActivity(this, ScholarListActivity.class);
				break;
			case R.id.iv_classroom:
				// Setting s19 closes the classroom guide for good and lets showScholarGuide open
				// its overlay when courses are shown.
				put("s19", 1);
				if (rlNewFunction.getVisibility() == View.VISIBLE) {
					rlNewFunction.setVisibility(View.GONE);
				}
				ActivityUtil.startActivity(this, ClassRoomActivity.class);
				break;
			case R.id.iv_setting:
				ActivityUtil.startActivity(this, SettingActivity.class);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				String path = data.getStringExtra("path");
				upFile = new File(path);
				mHeadImage.setImageBitmap(ImageUtil.decodeFile(upFile,
						DevicePropertyUtil.getScreenPixel(this).widthPixels * 2 / 3));
				uploadHeadImage();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Receives the network replies. upgradeEntity is kept in the handler and replaced by each
	 * upgrade reply.
	 */
	private Up72Handler mHandler = new Up72Handler() {
		private UpgradeEntity upgradeEntity;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case Constants.Key.SORT_DATA_SUCCESS:// 获取排名成功
					// rankEntity is assigned first because showScholarGuide, reached later through
					// the upgrade reply, reads it.
					rankEntity = (RankEntity) msg.obj;
					// 这块是排名用的
					SortAdapter adapter = new SortAdapter(MainActivity.this, rankEntity.getRankingInfoList());
					adapter.setMyRank(rankEntity.getMyRank());
					// The swing-in adapter wraps the ranking adapter and is bound to mLvSort
					// before it becomes the list's adapter.
					AnimationAdapter animAdapter = new SwingLeftInAnimationAdapter(adapter);
					animAdapter.setAbsListView(mLvSort);
					mLvSort.setAdapter(animAdapter);
					mTvRankingSelf.setText(rankEntity.getMyRank() + "");
					// 判断是否需要显示积分的引导
					if (rankEntity.getIsShowGuidePoint().equals("1")) {
						showPointGuide();
					}
					// 判断是否需要显示课堂Icon的引导
					if (rankEntity.getIsShowCourse().equals("1")) {
						showClassRoomGuide();
					}
					// 获取升级信息
					initUpgradeInof();
					break;
				case Constants.Key.UPDATE_GRADE_COURSE_SUCCESS:
					// Copies the grade and progress indices into the shared user info; the grade
					// button image is not refreshed here.
					UserEntity entity = (UserEntity) msg.obj;
					SWApplication.USER_INFO.setGradeId(entity.getGradeId());
					SWApplication.USER_INFO.setEpisodeIndex(entity.getEpisodeIndex());
					SWApplication.USER_INFO.setSuitIndex(entity.getSuitIndex());
					SWApplication.USER_INFO.setQuestionIndex(entity.getQuestionIndex());
					break;
				case Constants.Key.UPLOAD_SUCCESS:
					mStrHeadImage = (String) msg.obj;// 存储上传头像文件成功后返回的文件路径
					// Second step of the head image chain: upload, then send the returned path as
					// the new head image.
					updateUserInfo();// 更新用户信息
					break;
				case Constants.Key.USER_INFO_SUCCESS:
					UserInfoEntity userInfoEntity = (UserInfoEntity) msg.obj;
					// Only the gold and knowledge counters are refreshed here; honors and progress
					// come from the upgrade reply.
					mTvGold.setText(userInfoEntity.getPoint());
					mTvKnowledge.setText(userInfoEntity.getLeftEarnPoint());
					break;
				case Constants.Key.INIT_UPGRADE_INFO_SUCCESS:
					upgradeEntity = (UpgradeEntity) msg.obj;
					// The scholar icon is shown when the row is above 1 or the column is 3; for
					// example, row "1" and column "3" show it, while row "1" and column "2" leave
					// it as it is. Once s13 is 1, showScholarGuide is used, which may also open
					// its guide.
					if (mSp.getInt("s13", 0) == 1) {
						if (Integer.parseInt(upgradeEntity.getStateRow()) > 1
								|| Integer.parseInt(upgradeEntity.getStateCol()) == 3) {
							showScholarGuide();
						}
					} else {
						if (Integer.parseInt(upgradeEntity.getStateRow()) > 1
								|| Integer.parseInt(upgradeEntity.getStateCol()) == 3) {
							mIvScholar.setVisibility(View.VISIBLE);
						}
					}
					// 更新头衔信息
					mIvUpgradeMedal.setImageResource(HonorUtil.getRankingHonor(Integer.parseInt(upgradeEntity.getStateRow())));
					mIvUpgradeHonor.setImageResource(HonorUtil.getLevelHonor(Integer.parseInt(upgradeEntity.getStateCol())));
					// The upgrade animation runs only when the server flags an alert and s13 is 1;
					// the top bar progress and honors are updated at the same moment.
					if (upgradeEntity.getIsAlert().equals("1")) {
						if (mSp.getInt("s13", 0) == 1) {
							loadUpgradeAnim();
							mTvUpgrade.setText(upgradeEntity.getEarnPoint() + "/" + upgradeEntity.getNextStatePoint());
							mIvRankingHonor.setImageResource(HonorUtil.getRankingHonor(Integer.parseInt(upgradeEntity.getStateRow())));
							mIvLevelHonor.setImageResource(HonorUtil.getLevelHonor(Integer.parseInt(upgradeEntity.getStateCol())));
						}
					}
					break;
				default:
					break;
			}
		};
	};

	/** 上传用户自定义的头像 */
	private void uploadHeadImage() {
		StringEngine engine = new StringEngine(this, mHandler, StringEngine.Method.Upload);
		engine.setUploadParams(upFile);
		engine.sendRequest();
	}

	/** 更新头像信息 */
	private void updateUserInfo() {
		StringEngine engine = new StringEngine(this, mHandler, StringEngine.Method.UpdateUserInfo);
		// Only the uploaded path is filled in; the other arguments are left empty, null or -1.
		engine.setUpdateUserInfoParams(mStrHeadImage, "", "", null, null, null, -1);
		engine.sendRequest();
	}

	/** 获取升级信息 */
	private void initUpgradeInof() {
		// Called after each ranking reply.
		UpgradeEngine engine = new UpgradeEngine(this, mHandler, UpgradeEngine.Method.Init);
		engine.sendRequest();
	}

	/** 更新升级信息 */
	private void updateUpgradeInfo() {
		// Sent when the firework sequence has finished.
		UpgradeEngine engine = new UpgradeEngine(this, mHandler, UpgradeEngine.Method.Update);
		engine.sendRequest();
	}

	/**
	 * Maps grades "1" to "12" to their drawables; for example, "7" gives ic_grade_green_7. An
	 * empty string, or a number such as "13", returns 0. A non-numeric string makes parseInt
	 * throw.
	 */
	private int getMainGradeResourse(String grade) {
		int resId = 0;
		if (!StringUtil.isEmpty(grade)) {
			switch (Integer.parseInt(grade)) {
				case 1:
					resId = R.drawable.ic_grade_green_1;
					break;
				case 2:
					resId = R.drawable.ic_grade_green_2;
					break;
				case 3:
					resId = R.drawable.ic_grade_green_3;
					break;
				case 4:
					resId = R.drawable.ic_grade_green_4;
					break;
				case 5:
					resId = R.drawable.ic_grade_green_5;
					break;
				case 6:
					resId = R.drawable.ic_grade_green_6;
					break;
				case 7:
					resId = R.drawable.ic_grade_green_7;
					break;
				case 8:
					resId = R.drawable.ic_grade_green_8;
					break;
				case 9:
					resId = R.drawable.ic_grade_green_9;
					break;
				case 10:
					resId = R.drawable.ic_grade_green_10;
					break;
				case 11:
					resId = R.drawable.ic_grade_green_11;
					break;
				case 12:
					resId = R.drawable.ic_grade_green_12;
					break;
				default:
					break;
			}
		}
		return resId;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - lastClickTime > 2 * 1000) {
				Toast.show(MainActivity.this, "再次点击，退出应用");
				lastClickTime = System.currentTimeMillis();
				return true;
			} else {
				StringEngine engine = new StringEngine(this, mHandler, StringEngine.Method.Logout);
				engine.addHeader("Cookie", "JSESSIONID=" + SWApplication.USER_INFO.getSessionId());
				engine.sendRequest();
				SWApplication.isFrontRuning = false;
				SWApplication.clearActivitys();
				finish();
				SWApplication.backPlayer.stop();
				AudioPlayer.stop();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * During answering, the answer screen's music is resumed instead. Otherwise the background
	 * player is prepared before start, because doSomethingOnScreenOff stopped it and a stopped
	 * MediaPlayer must be prepared again. Any exception from prepare is printed, and start is
	 * still called.
	 */
	private void doSomethingOnScreenOn() {
		// 检查是不是在做题
		if (SWApplication.isAnswering && !isRunBack) {
			AnswerActivity.playAnswerMusic();
		} else if (SWApplication.musicSwitch && !SWApplication.backPlayer.isPlaying() && !isRunBack) {
			try {
				SWApplication.backPlayer.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			SWApplication.backPlayer.start();
		}
	}

	/**
	 * Stops the clip player and the background player, and tells the web page, if one exists,
	 * through its setMusicStatus script function that music is off.
	 */
	private void doSomethingOnScreenOff() {
		Log.i("zjg", "doSomethingOnScreenOff");
		AudioPlayer.stop();
		SWApplication.backPlayer.stop();
		if (SWApplication.webView != null) {
			SWApplication.webView.loadUrl("javascript:setMusicStatus('0')");
		}
	}

	@Override
	protected void onDestroy() {
		SWApplication.isFrontRuning = false;
		if (mHomeKeyEventReceiver != null) {
			unregisterReceiver(mHomeKeyEventReceiver);
		}
		mScreenObserver.shutdownObserver();
		super.onDestroy();
	}

	/**
	 * Both branches do the same work, so any close-system-dialogs broadcast, whether its reason is
	 * the home key or not, marks the app as in the background, stops the background music and
	 * tells the web page.
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					// 表示按了home键,程序到了后台
					Log.i("zjg", "程序运行在后台");
					SWApplication.isFrontRuning = false;
					isRunBack = true;
					SWApplication.backPlayer.stop();
					if (SWApplication.webView != null) {
						SWApplication.webView.loadUrl("javascript:setMusicStatus('0')");
					}
				} else {
					SWApplication.isFrontRuning = false;
					isRunBack = true;
					SWApplication.backPlayer.stop();
					if (SWApplication.webView != null) {
						SWApplication.webView.loadUrl("javascript:setMusicStatus('0')");
					}
				}
			}
		}
	};

	@Override
	public void onPlayCompletion(int resMusicId) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		Animation guideHandAnim;
		int width = DevicePropertyUtil.getScreenPixel(this).widthPixels;
		switch (resMusicId) {
			case R.raw.recharge:
				// 标记已经完成了这一步新手引导
				put("s13", 1);
				StringEngine engine = new StringEngine(this, mHandler, StringEngine.Method.UpdateGuide);
				engine.setUpdateGuideParams("s13");
				engine.sendRequest();
				if (SWApplication.isGuide) {
					// No view accepts clicks while the knowledge-point clip plays.
					couldClickId = 0;
					switch (width) {
						case 960:
							lp.setMargins(600, 30, 0, 0);
							break;
						case 1280:
							lp.setMargins(800, 30, 0, 0);
							break;
						case 1920:
							lp.setMargins(1200, 50, 0, 0);
							break;
					}
					ivGuideHand.setLayoutParams(lp);
					ivMainGuide1.setImageResource(R.drawable.z_006);
					ivMainGuideContent.setImageResource(R.drawable.guide_knowledge_point);
					AudioPlayer.play(this, R.raw.knowlege_point, this);
				}
				break;
			case R.raw.knowlege_point:
				if (SWApplication.isGuide) {
					// Replaces the first overlay with the second and starts the service clip,
					// whose end opens the sort overlay.
					rlMainGuide1.setVisibility(View.GONE);
					rlMainGuide2.setVisibility(View.VISIBLE);
					guideHandAnim = AnimationUtils.loadAnimation(this, R.anim.anim_hand_right_up);
					ivGuideHand2.startAnimation(guideHandAnim);
					AudioPlayer.play(this, R.raw.service, this);
				}
				break;
			case R.raw.service:
				if (SWApplication.isGuide) {
					// Clicks stay blocked while the ranking overlay and its clip are shown.
					couldClickId = 0;
					rlMainGuide2.setVisibility(View.GONE);
					rlMainGuideSort.setVisibility(View.VISIBLE);
					guideHandAnim = AnimationUtils.loadAnimation(this, R.anim.anim_hand_right_up);
					ivMainSortHand.startAnimation(guideHandAnim);
					AudioPlayer.play(this, R.raw.sort, this);
				}
				break;
			case R.raw.sort:
				if (SWApplication.isGuide) {
					// The grade button becomes the only clickable view, and the second overlay is
					// reused with the grade-select image; clicking the button hides it in onClick.
					couldClickId = mBtnGrade.getId();
					switch (width) {
						case 960:
							lp.setMargins(800, 100, 0, 0);
							break;
						case 1280:
							lp.setMargins(1070, 170, 0, 0);
							break;
						case 1920:
							lp.setMargins(1600, 230, 0, 0);
							break;
					}
					ivGuideHand2.setLayoutParams(lp);
					rlMainGuideSort.setVisibility(View.GONE);
					rlMainGuide2.setVisibility(View.VISIBLE);
					ivMainGuide2.setImageResource(R.drawable.z_009);
					ivMainGuideContent2.setImageResource(R.drawable.guide_grade_select);
					AudioPlayer.play(this, R.raw.main_grade_select, this);
				}
				break;
		}
	}

	/**
	 * Called from the ranking reply when the server asks for it. It replaces the challenge overlay
	 * with the first main overlay, and the recharge clip's completion starts the guide chain in
	 * onPlayCompletion.
	 */
	public void showPointGuide() {
		if (SWApplication.isGuide) {
			rlChallengeGuide.setVisibility(View.GONE);
			rlMainGuide1.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_hand_right_up);
			ivGuideHand.startAnimation(animation);
			AudioPlayer.play(this, R.raw.recharge, this);
		}
	}

	/**
	 * Skips the guide: it hides every overlay that is showing and stops the clip player, so no
	 * completion continues the chain, then hands over to SWApplication.onJumpOutGuide.
	 */
	public void onJumpOut(View v) {
		if (rlChallengeGuide.getVisibility() == View.VISIBLE) {
			rlChallengeGuide.setVisibility(View.GONE);
		}
		if (rlMainGuide1.getVisibility() == View.VISIBLE) {
			rlMainGuide1.setVisibility(View.GONE);
		}
		if (rlMainGuide2.getVisibility() == View.VISIBLE) {
			rlMainGuide2.setVisibility(View.GONE);
		}
		if (rlMainGuideSort.getVisibility() == View.VISIBLE) {
			rlMainGuideSort.setVisibility(View.GONE);
		}
		if (rlNewFunction.getVisibility() == View.VISIBLE) {
			rlNewFunction.setVisibility(View.GONE);
		}
		AudioPlayer.stop();
		SWApplication.onJumpOutGuide(this);
	}
}
