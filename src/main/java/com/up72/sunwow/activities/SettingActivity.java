/*
 * Settings screen with two switches and an update check. The music and push switches start from
 * SWApplication's static flags and write straight back to them. The music switch also starts or
 * stops the shared background MediaPlayer held there. The update button sends a VersionEngine
 * request. Its reply on mHandler is compared with this package's versionCode, and the result
 * either opens the download address with an ACTION_VIEW intent or shows a "latest" toast.
 */
package com.up72.sunwow.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.up72.sunwow.Constants;
import com.up72.sunwow.R;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.bean.VersionEntity;
import com.up72.sunwow.net.VersionEngine;
import com.up72.thread.Up72Handler;
import com.up72.ui.widget.Toast;

/**
 * 设置：背景音乐、游戏推送、检查更新
 */
public class SettingActivity extends SWBaseActicity implements CompoundButton.OnCheckedChangeListener {
    private CheckBox mCbMusic;
    private CheckBox mCbPush;
    private Button mBtnCheckVersion;

    /**
     * 28: a version code above the app's own opens the download page; otherwise the app is the
     * latest.
     */
    private Up72Handler mHandler = new Up72Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.Key.VERSION_INFO_SUCCESS:
                    VersionEntity version = (VersionEntity) msg.obj;
                    // The comparison is strict, so equal codes count as up to date. Server 12
                    // against app 12 shows the toast, and 13 against 12 opens the link. If the
                    // package lookup fails the local code is 0, so any positive server code opens
                    // the link.
                    if (version.getVersionCode() > getVersionCode()) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.Url.hostUrl + Constants.Url.downloadUrl)));
                    } else {
                        Toast.show(SettingActivity.this, getString(R.string.setting_latest));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void findViewById() {
        mCbMusic = (CheckBox) findViewById(R.id.cb_music);
        mCbPush = (CheckBox) findViewById(R.id.cb_push);
        mBtnCheckVersion = (Button) findViewById(R.id.btn_check_version);
    }

    @Override
    protected void init() {
        initTitle(0, 0, getString(R.string.screen_back), getString(R.string.setting_title), null);
        // The switches show the current SWApplication flags, and the listener below writes changes
        // back the other way.
        mCbMusic.setChecked(SWApplication.musicSwitch);
        mCbPush.setChecked(SWApplication.gamePush);
    }

    @Override
    protected void setListeners() {
        mCbMusic.setOnCheckedChangeListener(this);
        mCbPush.setOnCheckedChangeListener(this);
        mBtnCheckVersion.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_music:
                // The flag is updated for both directions before the player is touched.
                SWApplication.musicSwitch = isChecked;
                if (isChecked) {
                    // A stopped player must be prepared again, so a new one is made, as MainActivity
                    // does on resume.
                    if (!SWApplication.backPlayer.isPlaying()) {
                        SWApplication.backPlayer.release();
                        SWApplication.backPlayer = MediaPlayer.create(getApplicationContext(), R.raw.back_music);
                        // Looping is set before start so the music repeats until the switch is
                        // turned off.
                        SWApplication.backPlayer.setLooping(true);
                        SWApplication.backPlayer.start();
                    }
                } else {
                    // The stopped instance stays in SWApplication.backPlayer, so the branch above
                    // can release it when music is turned back on.
                    SWApplication.backPlayer.stop();
                }
                break;
            case R.id.cb_push:
                // Only the flag changes; toggling push sends nothing here.
                SWApplication.gamePush = isChecked;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check_version:
                // A new request is sent on each tap, and its reply returns through mHandler.
                new VersionEngine(this, mHandler).sendRequest();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the versionCode of this app's own package, falling back to 0 when the lookup throws.
     */
    private int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
