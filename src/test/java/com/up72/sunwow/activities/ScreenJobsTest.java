/*
 * Each test drives one screen job end to end under Robolectric: it builds real activities, types
 * into and clicks their views through the Site helpers, and follows the intents they start into
 * the next screen. Requests reach the server replacement, and Site.user registers a fresh user and
 * stores it as the app's current user before a screen opens. Login, guide, music, answering and
 * web view state live in static fields of SWApplication, so every test starts and ends with a
 * reset. Replies arrive asynchronously, so each check that depends on one goes through Site.await,
 * which idles the main looper until the condition holds or ten seconds pass.
 */
package com.up72.sunwow.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import learningsite.LearningSiteServer;

import static com.up72.sunwow.activities.Site.await;
import static com.up72.sunwow.activities.Site.awaitToast;
import static com.up72.sunwow.activities.Site.click;
import static com.up72.sunwow.activities.Site.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One job a screen, through the real screens, engines and the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class ScreenJobsTest {

    /**
     * Running the reset both before and after each test means a test that fails midway still
     * leaves no open loading dialog, queued request or leftover static flag for the next one.
     */
    @Before
    @After
    public void setUp() throws Exception {
        Site.reset();
    }

    /**
     * setup runs the whole lifecycle up to a visible, resumed activity. This suits only screens
     * that need no extras in their starting intent.
     */
    private static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /**
     * The id must name a TextView in the activity's current layout. An id that isn't found gives a
     * NullPointerException, and any other view type gives a ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The user is both graded and rewarded, so login skips grade selection and the reward screen
     * and routes straight to the main screen.
     */
    @Test
    public void logInLandsOnMainWithRankingAndPoints() throws Exception {
        UserEntity user = Site.user(true, true);
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_username, user.getLoginName());
        type(login, R.id.et_password, Site.PASSWORD);
        click(login, R.id.btn_login);
        // Site.next waits for the intent that login starts, asserts that it targets MainActivity,
        // and builds that activity from the same intent.
        final MainActivity main = Site.next(login, MainActivity.class);
        assertTrue(SWApplication.isLogged);
        // The ranking list fills only after the sort request returns, so the rank text is read
        // only once the adapter holds at least one row.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView sort = (ListView) main.findViewById(R.id.lv_sort);
                return sort.getAdapter() != null && sort.getAdapter().getCount() > 0;
            }
        });
        // The expected rank is fetched from the server with this user's session, so the check
        // holds whatever rank the new user gets among users made by earlier tests.
        assertEquals(Site.post(Constants.Url.sortUrl, user.getSessionId()).getJSONObject("data").getString("myRank"),
                ((TextView) main.findViewById(R.id.tv_ranking_self)).getText().toString());
        // The gold field shows "10" for a new user who has taken the day's reward.
        assertEquals("10", ((TextView) main.findViewById(R.id.tv_gold)).getText().toString());
    }

    @Test
    public void registerWithSentCodeAndLogInAtOnce() throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        // The number mixes a per-run counter with the clock, so repeated runs avoid phone numbers
        // the server has already registered.
        String phone = Site.newPhone();
        type(register, R.id.et_register_username, phone);
        click(register, R.id.iv_send_code);
        // This toast confirms that the send request returned. The code itself is read back later
        // from the server replacement.
        awaitToast("已发送！");
        click(register, R.id.layout_agreement);
        // The agreement link starts a screen for a result. The test builds that screen from the
        // same intent, taps agree, and then hands RESULT_OK back with receiveResult, which is what
        // ticks the agreement checkbox.
        Intent request = Site.started(register);
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, request).setup().get();
        click(agreement, R.id.btn_agree);
        assertEquals(Activity.RESULT_OK, shadowOf(agreement).getResultCode());
        shadowOf(register).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(((CheckBox) register.findViewById(R.id.cb_user_agreement)).isChecked());
        type(register, R.id.et_register_password, Site.PASSWORD);
        type(register, R.id.et_register_confirm_password, Site.PASSWORD);
        // lastCode returns the code the server issued for this phone at the send step, so
        // registration succeeds only if the send request above went through.
        type(register, R.id.et_register_code, LearningSiteServer.lastCode(phone));
        click(register, R.id.btn_register_confirm);
        RegisterSuccessActivity success = Site.next(register, RegisterSuccessActivity.class);
        assertEquals(phone, ((TextView) success.findViewById(R.id.et_username)).getText().toString());
        click(success, R.id.btn_login_at_once);
        // Logging in from the success screen opens grade selection and leaves the new account as
        // the app's user.
        assertEquals(GradeSelectActivity.class.getName(), Site.started(success).getComponent().getClassName());
        assertEquals(phone, SWApplication.USER_INFO.getLoginName());
    }

    @Test
    public void gradeSelectionNeedsAChoiceThenSavesAndOpensMain() throws Exception {
        // This user has taken the reward but has no grade. isGuide and the isGuideFinish extra set
        // up the screen as it is reached at the end of the guide.
        Site.user(false, true);
        SWApplication.isGuide = true;
        Intent intent = new Intent().putExtra("isGuideFinish", true);
        GradeSelectActivity select = Robolectric.buildActivity(GradeSelectActivity.class, intent).setup().get();
        // Confirming before any grade is picked only raises the toast asking for a grade.
        click(select, R.id.btn_confirm);
        assertEquals("请选择年级！", ShadowToast.getTextOfLatestToast());
        final GridView grades = (GridView) select.findViewById(R.id.gv_grade);
        // The grade grid is filled from a request, so the test waits until all 12 grades are
        // present before clicking one.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grades.getAdapter() != null && grades.getAdapter().getCount() == 12;
            }
        });
        // Position 2 is the third cell, and it yields grade "3" with course "301", as the
        // assertions below check.
        grades.performItemClick(null, 2, 2);
        click(select, R.id.btn_confirm);
        assertEquals(MainActivity.class.getName(), Site.started(select).getComponent().getClassName());
        assertEquals("3", SWApplication.USER_INFO.getGradeId());
        assertEquals("301", SWApplication.USER_INFO.getCourseId());
        // Saving the grade also clears the guide flag that was set above.
        assertFalse(SWApplication.isGuide);
    }

    @Test
    public void rewardIsReceivedOnce() throws Exception {
        // This user is graded, but the day's reward has not been taken yet.
        Site.user(true, false);
        ContinuousLoginRewardActiviy reward = open(ContinuousLoginRewardActiviy.class);
        click(reward, R.id.btn_receive);
        assertEquals(MainActivity.class.getName(), Site.started(reward).getComponent().getClassName());
        assertEquals("1", SWApplication.USER_INFO.getIsReceiveRewardToday());
        // For the same user, the second attempt is refused with the already-received toast, and
        // the screen still moves on to main.
        reward = open(ContinuousLoginRewardActiviy.class);
        click(reward, R.id.btn_receive);
        awaitToast("今天已经领取过登录奖励");
        assertEquals(MainActivity.class.getName(), Site.started(reward).getComponent().getClassName());
    }

    @Test
    public void rechargePlacesAnOrderThatIsNotPaid() throws Exception {
        Site.user(true, true);
        // Choosing the first amount starts the order. The test asserts only the failure toast.
        RechargeActivity recharge = open(RechargeActivity.class);
        ((GridView) recharge.findViewById(R.id.gv_recharge)).performItemClick(null, 0, 0);
        // the app's merchant key is a placeholder, so Pay refuses before any payment is asked for
        awaitToast("调用远程服务失败");
    }

    @Test
    public void feedbackIsSent() throws Exception {
        Site.user(true, true);
        final FeedBackActivity feedback = open(FeedBackActivity.class);
        type(feedback, R.id.et_feedback, "题目很有趣");
        click(feedback, R.id.btn_submit);
        awaitToast("感谢您的反馈！");
        // isFinishing turns true once the screen calls finish after the thanks toast.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void settingsSwitchTheMusicAndCheckTheVersion() throws Exception {
        SettingActivity setting = open(SettingActivity.class);
        // The player is started first so that the switch has something to pause. The first click
        // turns music off and stops playback, and the second click turns both back on.
        SWApplication.backPlayer.start();
        click(setting, R.id.cb_music);
        assertFalse(SWApplication.musicSwitch);
        assertFalse(SWApplication.backPlayer.isPlaying());
        click(setting, R.id.cb_music);
        assertTrue(SWApplication.musicSwitch);
        assertTrue(SWApplication.backPlayer.isPlaying());
        // Checking the version starts a VIEW intent whose data is the host URL joined with the
        // download path.
        click(setting, R.id.btn_check_version);
        Intent download = Site.started(setting);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Constants.Url.hostUrl + Constants.Url.downloadUrl, download.getDataString());
    }

    @Test
    public void classroomShowsCoursesAndHomeworkAndSubmitsText() throws Exception {
        Site.user(true, true);
        ClassRoomActivity room = open(ClassRoomActivity.class);
        // The graded user's classroom has exactly one course page.
        final ViewPager courses = (ViewPager) room.findViewById(R.id.ViewPager);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return courses.getAdapter() != null && courses.getAdapter().getCount() == 1;
            }
        });
        ((RadioButton) room.findViewById(R.id.rb_homework)).setChecked(true);
        // Switching to the homework tab loads the undone list, which holds three items for a new
        // user.
        final ListView undone = (ListView) room.findViewById(R.id.lv_homework_undone);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return undone.getAdapter() != null && undone.getAdapter().getCount() == 3;
            }
        });
        // getView builds a fresh row for item 0 that is not attached to the list. Clicking its
        // write icon brings up the write box inside the classroom, which is where the next line
        // types.
        undone.getAdapter().getView(0, null, undone).findViewById(R.id.iv_write).performClick();
        type(room, R.id.et_write_homework_content, "小猫在草地上玩。");
        click(room, R.id.btn_submit);
        // After the success toast, the done list gains the submitted item, the done tab is
        // checked, and the loading dialog is no longer showing.
        awaitToast("作业提交成功！");
        final ListView done = (ListView) room.findViewById(R.id.lv_homework_done);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done.getAdapter() != null && done.getAdapter().getCount() == 1;
            }
        });
        assertTrue(((RadioButton) room.findViewById(R.id.rb_done)).isChecked());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Opening the done item starts its detail screen, whose status reads as not yet marked.
        done.performItemClick(null, 0, 0);
        HomeworkDetailActivity detail = Site.next(room, HomeworkDetailActivity.class);
        assertEquals("未批改", ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());
        // Switching back to the undone tab makes the undone list visible again.
        click(room, R.id.rb_undone);
        assertEquals(View.VISIBLE, undone.getVisibility());
    }

    @Test
    public void answeringFinishesTheCourseWithItsDetailRecordsAndTheScholarList() throws Exception {
        Site.user(true, true);
        // 30 episodes of 2 suits of 2 questions: one wrong answer, then 119 right ones
        assertTrue(Site.challenge(1000).contains("本课程已完成"));

        // Site.challenge has already finished the course, so the finished tab shows one course
        // page.
        final ClassRoomActivity room = open(ClassRoomActivity.class);
        click(room, R.id.rb_finished);
        final ViewPager courses = (ViewPager) room.findViewById(R.id.ViewPager);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return courses.getAdapter() != null && courses.getAdapter().getCount() == 1;
            }
        });
        // The first child of the pager is the grid on the first page. Clicking its first cell
        // loads that course's answer totals into the classroom.
        GridView finished = (GridView) courses.getChildAt(0);
        finished.performItemClick(null, 0, 0);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(room, R.id.tv_answer_total_count).equals("120");
            }
        });
        // 119 right plus 1 wrong makes the 120 total waited for above.
        assertEquals("119", text(room, R.id.tv_answer_right_count));
        assertEquals("1", text(room, R.id.tv_answer_wrong_count));
        // 595 is 5 times the 119 right answers.
        assertEquals("595", text(room, R.id.tv_gain_knowledge_point));

        // The radio group's third button, at index 2, shows the account record list.
        UserInfomationActivity info = open(UserInfomationActivity.class);
        ((RadioButton) ((RadioGroup) info.findViewById(R.id.main_radio_group)).getChildAt(2)).setChecked(true);
        final ListView records = (ListView) info.findViewById(R.id.lv_account_record);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return records.getAdapter() != null && records.getAdapter().getCount() == 10;
            }
        });
        // The first row names the last question answered: episode 30, suit 2, question 2.
        TextView newest = (TextView) records.getAdapter().getView(0, null, records).findViewById(R.id.tv_content);
        assertTrue(newest.getText().toString(), newest.getText().toString().startsWith("答对拼音第30集第2套第2题"));

        // The test waits for the scholar-list icon on the main screen to become visible for this
        // user.
        final MainActivity main = open(MainActivity.class);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.iv_scholar_list).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void challengeLoadsItsPage() throws Exception {
        UserEntity user = Site.user(true, true);
        SWApplication.backPlayer.start();
        // The controller is kept so that the activity can be destroyed at the end and its cleanup
        // checked.
        ActivityController<AnswerActivity> answer = Robolectric.buildActivity(AnswerActivity.class).setup();
        WebView page = (WebView) answer.get().findViewById(R.id.wv_answer);
        // While open, the screen registers its WebView as the app's shared one, marks answering,
        // and pauses the background music started above.
        assertSame(page, SWApplication.webView);
        assertTrue(SWApplication.isAnswering);
        assertFalse(SWApplication.backPlayer.isPlaying());
        String url = shadowOf(page).getLastLoadedUrl();
        // The query carries the user's grade 1, course 101 and episode 1. startsWith allows
        // further parameters after them.
        assertTrue(url, url.startsWith(Constants.Url.hostUrl + Constants.Url.answerUrl + "?gradeId=1&courseId=101&episodeIndex=1"));
        String cookie = CookieManager.getInstance().getCookie(url);
        // The session cookie is set for the page's URL, so the page is served for this user.
        assertEquals("JSESSIONID=" + user.getSessionId(), cookie);
        // With music off, playAnswerMusic loads nothing, so the last URL is unchanged. With music
        // on, it loads the setMusicStatus('1') script call into the page.
        SWApplication.musicSwitch = false;
        AnswerActivity.playAnswerMusic();
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        SWApplication.musicSwitch = true;
        AnswerActivity.playAnswerMusic();
        assertEquals("javascript:setMusicStatus('1')", shadowOf(page).getLastLoadedUrl());
        // Destroying the screen clears the answering flag and the shared WebView.
        answer.destroy();
        assertFalse(SWApplication.isAnswering);
        assertNull(SWApplication.webView);
    }
}
