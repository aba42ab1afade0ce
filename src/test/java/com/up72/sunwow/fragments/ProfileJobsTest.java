/*
 * Runs UserInfomationActivity under Robolectric at a 1280×720 dp screen and works through its
 * three tabs. setUp resets Site and gets a user from Site.user. It posts a real name and gender
 * for that user's session before building and resuming the activity, so the profile tab has known
 * values to show, and tearDown resets again. Tests act on the views and confirm results through
 * toasts, the activity that gets started, or direct posts made with the user's session.
 */
package com.up72.sunwow.fragments;

import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.up72.sunwow.R;
import com.up72.sunwow.activities.MainActivity;
import com.up72.sunwow.activities.Site;
import com.up72.sunwow.activities.UserInfomationActivity;
import com.up72.sunwow.bean.UserEntity;
import com.up72.utils.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.up72.sunwow.activities.Site.await;
import static com.up72.sunwow.activities.Site.awaitToast;
import static com.up72.sunwow.activities.Site.click;
import static com.up72.sunwow.activities.Site.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The profile's three tabs in UserInfomationActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class ProfileJobsTest {
    private UserEntity user;
    private UserInfomationActivity info;

    @Before
    public void setUp() throws Exception {
        Site.reset();
        user = Site.user(true, true);
        Site.post("/interface/ygwo/customer/updateDetail.jsp", user.getSessionId(), "realName", "王小明", "gender", "2");
        info = Robolectric.buildActivity(UserInfomationActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        Site.reset();
    }

    /**
     * Selects a tab by checking the RadioButton at that child index of main_radio_group. The tests
     * below use index 1 for the password tab and 2 for account records.
     */
    private void tab(int index) {
        RadioGroup tabs = (RadioGroup) info.findViewById(R.id.main_radio_group);
        ((RadioButton) tabs.getChildAt(index)).setChecked(true);
    }

    @Test
    public void profileSavesAValidEmailAndRefusesABadOne() throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment's views are read as static fields. The condition holds once the
                // profile shows the real name posted in setUp.
                return RoleInfoFragment.etName.getText().toString().equals("王小明");
            }
        });
        assertEquals(2, RoleInfoFragment.gender);
        // "kid@" has no domain, so saving through iv_homepage must show the e-mail toast and leave
        // the activity open.
        RoleInfoFragment.etEmail.setText("kid@");
        click(info, R.id.iv_homepage);
        awaitToast("请输入正确的邮箱！");
        assertFalse(info.isFinishing());
        // back with the bad email keeps the page and its edits
        info.onBackPressed();
        assertFalse(info.isFinishing());
        RoleInfoFragment.etEmail.setText("kid@example.com");
        click(info, R.id.iv_homepage);
        // A valid e-mail lets the save go through and start MainActivity. The server's copy is
        // then polled until it holds the new address.
        assertEquals(MainActivity.class.getName(), Site.started(info).getComponent().getClassName());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return Site.post("/interface/ygwo/customer/customerDetail.jsp", user.getSessionId())
                        .getJSONObject("data").getString("email").equals("kid@example.com");
            }
        });
    }

    @Test
    public void passwordChangeRefusesEmptyOrShortPasswordsThenChecksTheOldOne() throws Exception {
        tab(1);
        click(info, R.id.btn_alter_password);
        // With every field empty, the first check made is for the old password.
        assertEquals("请输入原密码！", ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_old_password, "wrong1");
        type(info, R.id.et_new_password, "abc");
        click(info, R.id.btn_alter_password);
        // "abc" has three characters, under the 6–18 range. This toast is already shown when the
        // click returns, so it is read directly rather than awaited.
        assertEquals("密码长度为6-18位！", ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_old_password, "wrong1");
        type(info, R.id.et_new_password, "newpass");
        type(info, R.id.et_confirm_password, "newpass");
        // "wrong1" passes the local checks (six characters, matching confirmation) and reaches the
        // server, which rejects the old password.
        click(info, R.id.btn_alter_password);
        awaitToast("原密码错误");
        // Only the old password is retyped; the new and confirm fields still hold "newpass".
        type(info, R.id.et_old_password, Site.PASSWORD);
        click(info, R.id.btn_alter_password);
        awaitToast("密码修改成功！");
        // Logging in with the MD5 hex of "newpass" gives status 10000, showing the change reached
        // the server.
        assertEquals(10000, Site.post("/interface/ygwo/customer/login.jsp", null, "loginName", user.getLoginName(),
                "password", StringUtil.getMD5Str("newpass")).getIntValue("status"));
    }

    @Test
    public void accountRecordsListTheReward() throws Exception {
        tab(2);
        final ListView records = (ListView) info.findViewById(R.id.lv_account_record);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the list has an adapter holding exactly one record.
                return records.getAdapter() != null && records.getAdapter().getCount() == 1;
            }
        });
        // Builds row 0 through the adapter with no recycled view and checks only the start of
        // tv_content, so any text after the prefix does not matter.
        TextView row = (TextView) records.getAdapter().getView(0, null, records).findViewById(R.id.tv_content);
        assertTrue(row.getText().toString().startsWith("每日登录奖励"));
    }
}
