package com.up72.sunwow.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.bean.UserEntity;
import com.up72.utils.StringUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import learningsite.LearningSiteServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: users made through the server replacement, and waits on the main looper.
 */
public class Site {
    public static final String PASSWORD = "secret1";
    private static int count;

    /** Starts the server and clears the app's shared state. */
    public static void reset() {
        LearningSiteServer.start();
        SWApplication.isGuide = false;
        SWApplication.isLogged = false;
        SWApplication.musicSwitch = true;
        SWApplication.isAnswering = false;
        SWApplication.webView = null;
        SWApplication.USER_INFO = null;
    }

    public static JSONObject post(String path, String session, String... kv) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.learning-site.example" + path).openConnection();
        c.setDoOutput(true);
        if (session != null) {
            c.setRequestProperty("Cookie", "JSESSIONID=" + session);
        }
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
        }
        c.getOutputStream().write(form.toString().getBytes("UTF-8"));
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
    }

    public static String newPhone() {
        return "139" + (10000000 + ++count * 7919 + System.currentTimeMillis() % 1000000);
    }

    /** Registers with a sent code and logs in. */
    public static UserEntity register(String phone) throws Exception {
        post("/interface/ygwo/customer/sendMobileValidCode.jsp", null, "mobile", phone);
        post("/interface/ygwo/customer/register.jsp", null, "loginName", phone,
                "password", StringUtil.getMD5Str(PASSWORD), "code", LearningSiteServer.lastCode(phone));
        return login(phone);
    }

    public static UserEntity login(String phone) throws Exception {
        JSONObject r = post("/interface/ygwo/customer/login.jsp", null, "loginName", phone,
                "password", StringUtil.getMD5Str(PASSWORD));
        return r.getObject("data", UserEntity.class);
    }

    /** A new user past the guide (grade 1, course 101 if graded; reward taken if rewarded), as the app's user. */
    public static UserEntity user(boolean graded, boolean rewarded) throws Exception {
        String phone = newPhone();
        String s = register(phone).getSessionId();
        post("/interface/ygwo/jumpGuide.jsp", s);
        if (graded) {
            post("/interface/ygwo/updateGradeCourse.jsp", s, "gradeId", "1", "courseId", "101");
        }
        if (rewarded) {
            post("/interface/ygwo/receiveReward.jsp", s);
        }
        SWApplication.USER_INFO = login(phone);
        return SWApplication.USER_INFO;
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    public static void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The intent of the activity that {@code from} starts. */
    public static Intent started(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** That activity, of the given class, set up. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        Intent intent = started(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
