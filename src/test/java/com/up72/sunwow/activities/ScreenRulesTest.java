/*
 * These tests check the login routing and the input checks on the screens, using the same Site
 * helpers and reset as the screen job tests. logIn drives the login screen and returns the class
 * name of whatever it starts. The routing test logs in three users in turn and checks each
 * destination and the guide flag.
 */
package com.up72.sunwow.activities;

import com.up72.sunwow.R;
import com.up72.sunwow.SWApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.up72.sunwow.activities.Site.awaitToast;
import static com.up72.sunwow.activities.Site.click;
import static com.up72.sunwow.activities.Site.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the screens rest on: login routing, required input, the guide flag. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class ScreenRulesTest {

    @Before
    @After
    public void setUp() throws Exception {
        Site.reset();
    }

    /**
     * Site.started waits for the next started activity and fails after ten seconds if login starts
     * nothing.
     */
    private static String logIn(String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, Site.PASSWORD);
        click(login, R.id.btn_login);
        return Site.started(login).getComponent().getClassName();
    }

    /**
     * A fresh registration that never skipped the guide goes to the welcome screen and sets
     * isGuide. A user past the guide without a grade goes to grade selection, and a graded user
     * without the reward goes to the reward screen.
     */
    @Test
    public void loginRoutesByGuideThenGradeThenReward() throws Exception {
        String fresh = Site.newPhone();
        Site.register(fresh);
        assertEquals(WelcomeActivity.class.getName(), logIn(fresh));
        assertTrue(SWApplication.isGuide);
        // The static flag is cleared so that it does not carry from the first login into the next
        // two.
        SWApplication.isGuide = false;
        assertEquals(GradeSelectActivity.class.getName(), logIn(Site.user(false, false).getLoginName()));
        assertEquals(ContinuousLoginRewardActiviy.class.getName(), logIn(Site.user(true, false).getLoginName()));
        assertFalse(SWApplication.isGuide);
    }

    @Test
    public void wrongPasswordStaysOnLogin() throws Exception {
        String phone = Site.newPhone();
        Site.register(phone);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, phone);
        // Any password other than Site.PASSWORD fails, because register stored the MD5 of that
        // one.
        type(login, R.id.et_password, "nottheone");
        click(login, R.id.btn_login);
        awaitToast("用户名或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed login leaves no current user.
        assertNull(SWApplication.USER_INFO);
        click(login, R.id.tv_register);
        assertEquals(RegisterActivity.class.getName(), Site.started(login).getComponent().getClassName());
    }

}
