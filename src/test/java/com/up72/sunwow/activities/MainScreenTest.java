/*
 * Drives MainActivity under Robolectric in a 1280x720dp window, with each test set up through Site
 * against the server. The helpers read state from views: drawable resource names, the names of the
 * views that show, and whether a request path was logged. states steps the main looper one task at
 * a time and records each distinct state, so animations and guide steps can be checked in order.
 * The tests cover the honour images and the upgrade animation, the order of the guide steps,
 * logging out with two back presses, and the background music pausing and resuming.
 */
package com.up72.sunwow.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.up72.sunwow.Constants;
import com.up72.sunwow.R;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.bean.UserEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.up72.sunwow.activities.Site.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs, through the real MainActivity, engines and the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class MainScreenTest {

    /**
     * Runs both before and after each test, so server data and the static MainActivity.isScreenOn
     * flag never carry over from one test to the next.
     */
    @Before
    @After
    public void setUp() throws Exception {
        Site.reset();
        MainActivity.isScreenOn = true;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String image(Activity a, int id) {
        // Goes from the view's drawable back to the resource it was created from, then to that
        // resource's entry name, for example "level_2".
        return a.getResources().getResourceEntryName(shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId());
    }

    /** The names of the given views that show. */
    private static String shown(Activity a, int... ids) {
        // Joins the entry names of the visible views with single spaces, for example
        // "rl_guide_main". It gives "" when none show.
        StringBuilder names = new StringBuilder();
        for (int id : ids) {
            if (a.findViewById(id).getVisibility() == View.VISIBLE) {
                names.append(a.getResources().getResourceEntryName(id)).append(' ');
            }
        }
        return names.toString().trim();
    }

    /** Runs the main looper one task at a time (10 s at most) and notes each new state up to the last one. */
    private static List<String> states(Callable<String> state, String last) throws Exception {
        List<String> seen = new ArrayList<String>();
        long end = System.currentTimeMillis() + 10000;
        // The loop stops once the last recorded state equals last. A state equal to the one before
        // it is not recorded again, so a state lasting many tasks appears once.
        while (seen.isEmpty() || !seen.get(seen.size() - 1).equals(last)) {
            // Fails with the states seen so far if last has not been reached within 10 s of wall
            // time.
            assertTrue("timed out after " + seen, System.currentTimeMillis() < end);
            String now = state.call();
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(now)) {
                seen.add(now);
            }
            // With no task queued, the loop sleeps 10 ms so other threads can post one. Otherwise
            // it runs exactly one task, so no state between two tasks is missed.
            if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        return seen;
    }

    private static boolean sent(String path) {
        // A request counts as sent once a log message under the tag "up72" contains its path.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("up72")) {
            if (item.msg.contains(path)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void honoursShowAndTheUpgradeAnimationEndsWithAnUpdate() throws Exception {
        Site.user(true, true);
        // 20 right answers pass the next level (100 points); the animation needs the guide's s13 step done
        Site.challenge(20);
        // Marks the guide's s13 step as done in the up72_cache preferences, which the existing
        // comment says the animation needs.
        RuntimeEnvironment.getApplication().getSharedPreferences("up72_cache", Context.MODE_PRIVATE)
                .edit().putInt("s13", 1).commit();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the reply plays the animation (left, right, then top fireworks), whose end sends the update
        states(new Callable<String>() {
            @Override
            public String call() {
                // The state stays "" until the update request is logged, so the list ends only
                // when the update has gone out and the top firework alone shows.
                return sent("updateUpgradeInfo.jsp")
                        ? shown(main, R.id.rl_upgrade, R.id.iv_firework_left, R.id.iv_firework_right, R.id.iv_firework_top) : "";
            }
        }, "iv_firework_top");
        // After the animation, the upgrade background, medal and level images are checked by their
        // resource names.
        assertEquals("upgrade_bg_img13", image(main, R.id.iv_upgrade_bg));
        assertEquals("medal_shutong", image(main, R.id.iv_ranking_honor));
        assertEquals("level_2", image(main, R.id.iv_level_honor));
    }

    @Test
    public void guideStepsRunInOrderAndJumpingOutEndsTheGuide() throws Exception {
        String phone = Site.newPhone();
        final String session = Site.register(phone).getSessionId();
        // Gives the new account a grade and course before login, so the user info loaded next
        // includes them.
        Site.post("/interface/ygwo/updateGradeCourse.jsp", session, "gradeId", "1", "courseId", "101");
        SWApplication.USER_INFO = Site.login(phone);
        // Sets the static guide flag, which switches MainActivity into guide mode.
        SWApplication.isGuide = true;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        // In guide mode the settings button opens nothing, while the challenge button below starts
        // AnswerActivity.
        Site.click(main, R.id.iv_setting);
        assertNull(shadowOf(main).getNextStartedActivity());
        Site.click(main, R.id.btn_challenge);
        assertEquals(AnswerActivity.class.getName(), Site.started(main).getComponent().getClassName());
        // Polls the server until the sort reply's isShowGuidePoint is "1", so the main screen
        // reads the new value when it comes back.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "1".equals(Site.post(Constants.Url.sortUrl, session).getJSONObject("data").getString("isShowGuidePoint"));
            }
        });
        // Takes the activity through the stop and restart path, so the next guide steps run as
        // they do when the player returns from the challenge.
        controller.pause().stop().restart().start().resume();
        Callable<String> guide = new Callable<String>() {
            @Override
            public String call() {
                return shown(main, R.id.rl_guide_main_challenge, R.id.rl_guide_main, R.id.rl_main_guide2, R.id.rl_guide_main_sort)
                        + "|" + image(main, R.id.iv_guide_main) + " " + image(main, R.id.iv_guide_main2);
            }
        };
        // Expected order: the challenge layer, the main layer with its first and then second
        // image, the second layer, the sort layer, and last the second layer with its final image.
        assertEquals(Arrays.asList("rl_guide_main_challenge|z_005 z_007", "rl_guide_main|z_005 z_007",
                "rl_guide_main|z_006 z_007", "rl_main_guide2|z_006 z_007", "rl_guide_main_sort|z_006 z_007",
                "rl_main_guide2|z_006 z_009"), states(guide, "rl_main_guide2|z_006 z_009"));
        ViewGroup layer = (ViewGroup) main.findViewById(R.id.rl_main_guide2);
        // Clicks every Button directly inside the second guide layer.
        for (int i = 0; i < layer.getChildCount(); i++) {
            if (layer.getChildAt(i) instanceof Button) {
                layer.getChildAt(i).performClick();
            }
        }
        // Jumping out clears the static guide flag, possibly after a task on another thread.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !SWApplication.isGuide;
            }
        });
        // Once the guide is over no layer shows, and the two images keep their last pictures.
        assertEquals("|z_006 z_009", guide.call());
    }

    @Test
    public void twoBackPressesLogOut() throws Exception {
        final UserEntity user = Site.user(true, true);
        // SettingActivity is opened first so the test can check that the logout finishes it too.
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only warns, leaving the activity running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再次点击，退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
        // The second press also stops the shared background player.
        assertFalse(SWApplication.backPlayer.isPlaying());
        // The logout reaches the server later, so the test polls until the old session's user-info
        // reply has status 10002.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return Site.post(Constants.Url.userInfoUrl, user.getSessionId()).getIntValue("status") == 10002;
            }
        });
    }

    @Test
    public void musicStopsWhenTheScreenGoesOffOrACallRingsAndComesBack() throws Exception {
        Site.user(true, true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Opening the main screen starts the background music.
        assertTrue(SWApplication.backPlayer.isPlaying());
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertFalse(SWApplication.backPlayer.isPlaying());
        // The screen turning on alone does not restart the music; the unlock broadcast below does.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertFalse(SWApplication.backPlayer.isPlaying());
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertTrue(SWApplication.backPlayer.isPlaying());
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Both the phone-state broadcast and the shadow's call state are set to ringing, and after
        // each the looper runs, before checking that the music stopped.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        idle();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        idle();
        assertFalse(SWApplication.backPlayer.isPlaying());
        // The call going idle again restarts the same music.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        idle();
        assertTrue(SWApplication.backPlayer.isPlaying());
        // Home stops it; back on the screen a new player plays and the stopped one is released
        MediaPlayer stopped = SWApplication.backPlayer;
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        main.pause().stop();
        idle();
        assertFalse(stopped.isPlaying());
        // After resume, SWApplication.backPlayer refers to a new player. The old one is in END
        // state, which the shadow gives a released player.
        main.restart().resume();
        assertTrue(SWApplication.backPlayer.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
    }
}
