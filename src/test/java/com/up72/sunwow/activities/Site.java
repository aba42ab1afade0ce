package com.up72.sunwow.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.up72.net.volley.VolleyClient;
import com.up72.sunwow.R;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.bean.UserEntity;
import com.up72.ui.widget.LoadingDialog;
import com.up72.utils.StringUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
    public static void reset() throws Exception {
        LearningSiteServer.start();
        // a loading dialog that an earlier test left open belongs to a window that is gone
        Field dialog = LoadingDialog.class.getDeclaredField("dialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
        // a reply to an earlier test's request would reach screens that are gone
        Field queue = VolleyClient.class.getDeclaredField("queue");
        queue.setAccessible(true);
        RequestQueue requests = (RequestQueue) queue.get(null);
        if (requests != null) {
            requests.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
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

    /** Posts the challenge page's form to the page AnswerActivity loaded, with the cookie it set. */
    private static String answer(String url, String answer) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        c.setDoOutput(true);
        c.getOutputStream().write(("answer=" + answer).getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    /**
     * Opens the challenge and answers as its page's form does: one wrong answer, then up to
     * {@code right} right ones while the page asks; returns the last page.
     */
    public static String challenge(int right) throws Exception {
        ActivityController<AnswerActivity> screen = Robolectric.buildActivity(AnswerActivity.class).setup();
        String url = shadowOf((WebView) screen.get().findViewById(R.id.wv_answer)).getLastLoadedUrl();
        String page = answer(url, "0");
        for (int i = 0; i < right; i++) {
            Matcher m = Pattern.compile("(\\d+) \\+ (\\d+) = \\?").matcher(page);
            if (!m.find()) {
                break;
            }
            page = answer(url, String.valueOf(Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(2))));
        }
        screen.destroy();
        return page;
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
