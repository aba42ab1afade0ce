/*
 * Drives the app's request engines against the local LearningSiteServer started in setUp. All
 * engines share one Up72Handler that copies each message into got. reply() sends a request and
 * pumps the main looper until a message with the wanted what arrives, then returns its obj;
 * failure() waits for a new toast instead. newUser and login chain a phone code, registration and
 * login, leaving the logged-in user in the static SWApplication.USER_INFO.
 */
package com.up72.sunwow.net;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.up72.net.BaseEngine;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.bean.CourseDetailEntity;
import com.up72.sunwow.bean.CourseEntity;
import com.up72.sunwow.bean.UserEntity;
import com.up72.thread.Up72Handler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import learningsite.LearningSiteServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 应用的引擎经服务端替身（LearningSiteServer）请求，回复经 Up72Handler 回到主线程
 */
@RunWith(RobolectricTestRunner.class)
public class SWEngineTest {

    /**
     * Filled on the main thread by the handler. Messages nobody asked for stay in the list across
     * reply calls within one test.
     */
    private final List<Message> got = new ArrayList<Message>();
    private final Up72Handler handler = new Up72Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Looper recycles a Message after handleMessage returns, so a copy is stored.
            got.add(Message.obtain(msg));
        }
    };
    private Context ctx;

    @Before
    public void setUp() {
        // start returns at once when this class loader's server is running, and quietly when the
        // port is already answered by one loaded elsewhere, so it can run before every test.
        LearningSiteServer.start();
        ctx = RuntimeEnvironment.getApplication();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep gives background request threads time to post their results before the next
        // idle.
        Thread.sleep(20);
    }

    /** 发出请求，等待 what 消息（最多 10 秒），返回其 obj */
    private Object reply(BaseEngine<?> engine, int what) throws InterruptedException {
        engine.sendRequest();
        // Only the first matching message is removed. Returning right after the remove means the
        // loop never touches the list once it has changed.
        for (int i = 0; i < 500; i++) {
            idle();
            for (Message m : got) {
                if (m.what == what) {
                    got.remove(m);
                    return m.obj;
                }
            }
        }
        // failure() reads engine errors from toasts, so the latest toast is included to explain a
        // missing reply.
        throw new AssertionError("no message " + what + ", toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** 发出请求，等待失败的提示，返回提示文字 */
    private String failure(BaseEngine<?> engine) throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        engine.sendRequest();
        // If no new toast appears within about 10 s, the loop ends anyway and the previous latest
        // toast, or null, is returned.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == shown; i++) {
            idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static String phone() {
        // Builds "13" plus nine digits taken from the clock. The remainder lies in 0..899999999,
        // so the sum always has nine digits. For example, nanoTime/1000 = 123456789012 gives
        // 156789012, then 256789012, so the result is "13256789012".
        return "13" + (100000000 + System.nanoTime() / 1000 % 900000000);
    }

    /** 用手机验证码注册并登录一个新用户（存入 SWApplication.USER_INFO） */
    private UserEntity newUser() throws InterruptedException {
        String name = phone();
        CodeEngine code = new CodeEngine(ctx, handler, CodeEngine.CodeMethod.Moblie);
        code.setMobileCodeParams(name);
        reply(code, 30);
        UserEntityEngine register = new UserEntityEngine(ctx, handler, UserEntityEngine.RequestMethod.Register);
        // The code comes from the system property the server set when it sent the code. A
        // successful register clears that property, so each code works only once.
        register.setRegisterParamters(name, "pass1", LearningSiteServer.lastCode(name));
        reply(register, 3);
        return login(name, "pass1");
    }

    private UserEntity login(String name, String password) throws InterruptedException {
        UserEntityEngine login = new UserEntityEngine(ctx, handler, UserEntityEngine.RequestMethod.Login);
        login.setLoginParamters(name, password, "720*1280");
        // USER_INFO is static, so this user stays there after the test ends unless something
        // replaces it.
        SWApplication.USER_INFO = (UserEntity) reply(login, 2);
        return SWApplication.USER_INFO;
    }

    @Test
    public void registerWithSentCodeThenLogIn() throws Exception {
        String mail = phone() + "@mail.example";
        CodeEngine code = new CodeEngine(ctx, handler, CodeEngine.CodeMethod.Email);
        code.setEmailCodeParams(mail);
        reply(code, 30);
        UserEntityEngine register = new UserEntityEngine(ctx, handler, UserEntityEngine.RequestMethod.Register);
        // Appending "9" makes a seven-digit code that cannot match the six-digit one. The server
        // checks the code before using it up, so the stored code still works for the retry below.
        register.setRegisterParamters(mail, "pass1", LearningSiteServer.lastCode(mail) + "9");
        assertEquals("验证码错误", failure(register));
        register = new UserEntityEngine(ctx, handler, UserEntityEngine.RequestMethod.Register);
        register.setRegisterParamters(mail, "pass1", LearningSiteServer.lastCode(mail));
        assertEquals(mail, ((UserEntity) reply(register, 3)).getLoginName());

        UserEntity user = login(mail, "pass1");
        assertFalse(user.getSessionId().isEmpty());
        // A new account has guideStatus 0 and "0" for today's reward.
        assertEquals(0, user.getGuideStatus());
        assertEquals("0", user.getIsReceiveRewardToday());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void gradeCourseListAndDetail() throws Exception {
        newUser();
        UserEntityEngine update = new UserEntityEngine(ctx, handler, UserEntityEngine.RequestMethod.UpdateGradeCourse);
        // The reply carries the chosen course, with its progress starting at episode 1.
        update.setUpdateGradeAndCourseParams("1", "102");
        UserEntity user = (UserEntity) reply(update, 15);
        assertEquals("102", user.getCourseId());
        assertEquals(1, user.getEpisodeIndex());

        CourseEngine underway = new CourseEngine(ctx, handler);
        // Status 0 asks for unfinished courses and 1 for finished ones. A new user in grade 1 has
        // two unfinished courses and none finished.
        underway.setCourseParams(0);
        List<CourseEntity> courses = (List<CourseEntity>) reply(underway, 22);
        assertEquals(2, courses.size());
        assertEquals("0", courses.get(1).getFinishedCount());
        CourseEngine finished = new CourseEngine(ctx, handler);
        finished.setCourseParams(1);
        assertTrue(((List<CourseEntity>) reply(finished, 22)).isEmpty());

        CourseDetailEngine detail = new CourseDetailEngine(ctx, handler);
        detail.setCourseDetailParams(courses.get(1).getId());
        CourseDetailEntity entity = (CourseDetailEntity) reply(detail, 23);
        assertEquals("20以内的加法和减法。", entity.getExplains());
        // totalCount counts answered questions. With none answered the detail carries no title, so
        // stateRow is empty.
        assertEquals("0", entity.getTotalCount());
        assertEquals("", entity.getStateRow());
    }
}
