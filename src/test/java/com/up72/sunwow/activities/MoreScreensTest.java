/*
 * Opens the other screens through Robolectric in a 1280x720dp window, with data set up through
 * Site and served by the server. The reset runs around each test and also tears down the
 * ImageLoader singleton, so a later test starts without an inited loader. Photo uploads use real
 * PNG files written with ImageIO. A test hands the file back with receiveResult as the result of
 * the activity the screen started, then reads the stored bytes back from the server's URL. The
 * other tests cover the welcome audio, the action centre, announcements, the scholar pager and the
 * push switch.
 */
package com.up72.sunwow.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up72.sunwow.Constants;
import com.up72.sunwow.R;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.bean.ActivityEntity;
import com.up72.sunwow.bean.UserEntity;
import com.up72.sunwow.fragments.MyHomeworkFragment;
import com.up72.sunwow.utils.AudioPlayer;
import com.up72.thread.Up72Handler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static com.up72.sunwow.activities.Site.await;
import static com.up72.sunwow.activities.Site.awaitToast;
import static com.up72.sunwow.activities.Site.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the other screens, through the real screens, engines and the server replacement; the
 * photo jobs in native graphics, the start's mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class MoreScreensTest {

    @Before
    @After
    public void reset() throws Exception {
        Site.reset();
        // ImageLoader is a process-wide singleton, so without this a loader set up in one test
        // would still be inited in the next.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    private static <T extends Activity> T open(Class<T> cls) {
        // setup takes the activity through create, start and resume, and get returns it.
        return Robolectric.buildActivity(cls).setup().get();
    }

    private static void idleFor(int seconds) {
        // Moves the main looper's clock on by the given seconds and runs the tasks due in that
        // time. A value of 0 runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void awaitRows(final ListView list, final int rows) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A list with no adapter yet counts as not ready, and the row count must match
                // exactly.
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view that shows the given string, for the buttons that only have an android:onClick. */
    private static View byText(Activity a, int res) {
        ArrayList<View> found = new ArrayList<View>();
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(res), View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view in the decor tree whose text matches the string. It throws
        // IndexOutOfBoundsException when none does.
        return found.get(0);
    }

    private static File png(int width, int height) throws Exception {
        File file = File.createTempFile("pic", ".png");
        // The image is all black. Only its size matters, since the tests recognise it by its width
        // or compare its bytes.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void welcomeLeadsANewUserToGradeSelection() throws Exception {
        // a welcome closed at once plays nothing afterwards
        ActivityController<WelcomeActivity> closed = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Records which object AudioPlayer's static mPlayer holds before the welcome screen is
        // closed.
        Object player = ReflectionHelpers.getStaticField(AudioPlayer.class, "mPlayer");
        closed.pause().stop().destroy();
        idleFor(10);
        // The same object after 10 seconds means the closed screen created no new clip.
        assertSame(player, ReflectionHelpers.getStaticField(AudioPlayer.class, "mPlayer"));

        WelcomeActivity welcome = open(WelcomeActivity.class);
        // Ten seconds into the welcome, the confirm button is showing.
        idleFor(10);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.iv_confirm).getVisibility());
        MediaPlayer welcomeClip = ReflectionHelpers.getStaticField(AudioPlayer.class, "mPlayer");
        click(welcome, R.id.iv_confirm);
        // the next clip releases the player of the last one
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(welcomeClip).getState());
        // The confirm click swaps the screen to the iv_meiya view.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.iv_meiya).getVisibility());
        // Five seconds later the welcome starts grade selection, flagged as a new user.
        idleFor(5);
        Intent next = Site.started(welcome);
        assertEquals(GradeSelectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isNewUser", false));
    }

    @Test
    public void actionCentreOpensTheDetailThenTheWebPageOrRecharge() throws Exception {
        Site.user(true, true);
        ActionCenterActivity centre = open(ActionCenterActivity.class);
        ListView list = (ListView) centre.findViewById(R.id.lv_action_center);
        // The centre lists two actions: row 0 leads to a web page and row 1 to recharge.
        awaitRows(list, 2);
        list.performItemClick(null, 0, 0);
        final ActionDetailActivity detail = Site.next(centre, ActionDetailActivity.class);
        // The detail text arrives from the server after the screen opens, so the test waits until
        // it is not empty.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.tv_explain).length() > 0;
            }
        });
        assertEquals("寒假期间每天完成一套挑战题，即可获得额外金币。", text(detail, R.id.tv_explain));
        click(detail, R.id.iv_jump);
        SWWebViewActivity web = Site.next(detail, SWWebViewActivity.class);
        // The web screen's WebView is the first child of the content view. Its last loaded URL is
        // fetched directly to check the page it points at.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        String html = new String(new URL(shadowOf(page).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        assertTrue(html, html.contains("<h1>寒假挑战赛</h1>"));

        // Clicks the second row of the same centre list, which is still open.
        list.performItemClick(null, 1, 1);
        final ActionDetailActivity charge = Site.next(centre, ActionDetailActivity.class);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(charge, R.id.tv_explain).length() > 0;
            }
        });
        click(charge, R.id.iv_jump);
        assertEquals(RechargeActivity.class.getName(), Site.started(charge).getComponent().getClassName());

        // a detail that did not load leaves the jump button doing nothing
        ActionDetailActivity missing = Robolectric.buildActivity(ActionDetailActivity.class,
                new Intent().putExtra("activityId", "99")).setup().get();
        // There is no action 99 on the server, so the detail shows this toast and stays without
        // data.
        awaitToast("活动不存在");
        click(missing, R.id.iv_jump);
        assertNull(shadowOf(missing).getNextStartedActivity());
    }

    @Test
    public void announcementShowsTheNoticeAndGoesHome() throws Exception {
        Site.user(true, true);
        final AnnouncementActivity notice = open(AnnouncementActivity.class);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(notice, R.id.tv_name).length() > 0;
            }
        });
        assertEquals("新课程上线", text(notice, R.id.tv_name));
        RadioGroup tabs = (RadioGroup) notice.findViewById(R.id.main_radio_group);
        assertEquals(1, tabs.getChildCount());
        assertEquals("新课程上线", ((RadioButton) tabs.getChildAt(0)).getText().toString());
        byText(notice, R.string.sw_go_home).performClick();
        assertEquals(MainActivity.class.getName(), Site.started(notice).getComponent().getClassName());
        assertTrue(notice.isFinishing());

        // an empty list leaves no tab, and the picture then opens nothing
        SWApplication.USER_INFO.setSessionId("");
        // With an empty session id the screen's request gets the login toast and loads no notices.
        AnnouncementActivity empty = open(AnnouncementActivity.class);
        awaitToast("请先登录");
        Up72Handler handler = ReflectionHelpers.getField(empty, "mHandler");
        // Hands the screen's handler an empty list under the success key directly, and idleFor(0)
        // then delivers the message.
        handler.sendMessage(new ArrayList<ActivityEntity>(), Constants.Key.ACTIVITY_DATA_SUCCESS);
        idleFor(0);
        // An empty list adds no tab, and the picture click opens nothing.
        assertEquals(0, ((RadioGroup) empty.findViewById(R.id.main_radio_group)).getChildCount());
        click(empty, R.id.iv_activity);
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void scholarListPagesTheChampionsWithTheArrows() throws Exception {
        Site.user(true, true);
        ScholarListActivity scholar = open(ScholarListActivity.class);
        final ViewPager pager = (ViewPager) scholar.findViewById(R.id.ViewPager);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pager is ready once it has all four pages.
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 4;
            }
        });
        // The linear container holds one child per page, four in all.
        assertEquals(4, ((ViewGroup) scholar.findViewById(R.id.linear)).getChildCount());
        View left = byText(scholar, R.string.sw_prev_page);
        View right = byText(scholar, R.string.sw_next_page);
        // The arrows stay within the pages. Previous on the first page stays at 0, and three more
        // next clicks from page 1 stop at the last page, 3.
        left.performClick();
        assertEquals(0, pager.getCurrentItem());
        right.performClick();
        assertEquals(1, pager.getCurrentItem());
        right.performClick();
        right.performClick();
        right.performClick();
        assertEquals(3, pager.getCurrentItem());
        left.performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headImageIsUploadedSavedAndShownFromTheServer() throws Exception {
        final UserEntity user = Site.user(true, true);
        UserInfomationActivity info = open(UserInfomationActivity.class);
        // The click starts a picker activity, and receiveResult answers it with the temp file's
        // path in the path extra.
        click(info, R.id.iv_change_headimage);
        File photo = png(7, 5);
        shadowOf(info).receiveResult(Site.started(info), Activity.RESULT_OK,
                new Intent().putExtra("path", photo.getAbsolutePath()));
        // The upload is done once the user's image path is not empty.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user.getImgPath().length() > 0;
            }
        });
        // The server's user info must hold the same path, and the file at that path must have the
        // PNG's exact bytes.
        assertEquals(user.getImgPath(), Site.post(Constants.Url.userInfoUrl, user.getSessionId())
                .getJSONObject("data").getString("imgPath"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()),
                new URL(Constants.Url.hostUrl + user.getImgPath()).openStream().readAllBytes());

        // NetworkImageView.setImageUrl(url, defaultResId) shows it through Universal Image Loader
        final UserInfomationActivity again = open(UserInfomationActivity.class);
        // Only the uploaded image is 7 pixels wide, so the check cannot pass on the default image.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Drawable d = ((ImageView) again.findViewById(R.id.iv_head_image)).getDrawable();
                return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 7;
            }
        });
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeworkShowsItsDemandAndIsSubmittedWithAPhoto() throws Exception {
        UserEntity user = Site.user(true, true);
        final ClassRoomActivity room = open(ClassRoomActivity.class);
        ((RadioButton) room.findViewById(R.id.rb_homework)).setChecked(true);
        // The undone list starts with three homeworks, and row 1 is used for the photo submission.
        final ListView undone = (ListView) room.findViewById(R.id.lv_homework_undone);
        awaitRows(undone, 3);
        undone.performItemClick(null, 1, 1);
        HomeworkDemandActivity demand = Site.next(room, HomeworkDemandActivity.class);
        assertEquals("口算练习", text(demand, R.id.tv_title));
        assertEquals("完成二十道口算题，拍照上传。", text(demand, R.id.tv_demand));

        // getView builds a fresh row view for position 1, and clicking its write button opens
        // writing for that homework.
        undone.getAdapter().getView(1, null, undone).findViewById(R.id.iv_write).performClick();
        click(room, R.id.btn_take_photo);
        File photo = png(8, 6);
        shadowOf(room).receiveResult(Site.started(room), Activity.RESULT_OK,
                new Intent().putExtra("path", photo.getAbsolutePath()));
        // the upload's reply (message 16) hands the fragment the server path that submit sends
        final Field path = MyHomeworkFragment.class.getDeclaredField("filePath");
        path.setAccessible(true);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return path.get(room.getSupportFragmentManager().findFragmentById(R.id.main_frame)) != null;
            }
        });
        click(room, R.id.btn_submit);
        awaitToast("作业提交成功！");
        // Lists the done homework (status 1). The first entry is the photo submission, expected
        // with submitType "2" and the uploaded bytes.
        JSONObject sent = Site.post(Constants.Url.homeworkUrl, user.getSessionId(), "status", "1")
                .getJSONArray("data").getJSONObject(0);
        assertEquals("2", sent.getString("submitType"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()),
                new URL(Constants.Url.hostUrl + sent.getString("filePath")).openStream().readAllBytes());

        // the next homework is written as text, without the last photo
        awaitRows((ListView) room.findViewById(R.id.lv_homework_done), 1);
        // Clears earlier toasts, so the next awaitToast has to see a new success toast.
        ShadowToast.reset();
        click(room, R.id.rb_undone);
        // The photo submission left two undone rows, and row 1 is written as text this time.
        awaitRows(undone, 2);
        undone.getAdapter().getView(1, null, undone).findViewById(R.id.iv_write).performClick();
        Site.type(room, R.id.et_write_homework_content, "床前明月光");
        click(room, R.id.btn_submit);
        awaitToast("作业提交成功！");
        // Index 1 of the done list is the text submission, with submitType "1" and the typed
        // content.
        sent = Site.post(Constants.Url.homeworkUrl, user.getSessionId(), "status", "1").getJSONArray("data").getJSONObject(1);
        assertEquals("1", sent.getString("submitType"));
        assertEquals("床前明月光", sent.getString("content"));
        // The filePath field is absent, so the earlier photo is not sent with the text.
        assertFalse(sent.containsKey("filePath"));
        // and the one still undone opens with an empty box
        awaitRows((ListView) room.findViewById(R.id.lv_homework_done), 2);
        click(room, R.id.rb_undone);
        awaitRows(undone, 1);
        // The last undone row is now at position 0, and its box must not keep the text typed
        // before.
        undone.getAdapter().getView(0, null, undone).findViewById(R.id.iv_write).performClick();
        assertEquals("", text(room, R.id.et_write_homework_content));
    }

    @Test
    public void settingsSwitchThePush() {
        // The static push flag starts set, so the first click turns it off.
        SWApplication.gamePush = true;
        SettingActivity setting = open(SettingActivity.class);
        click(setting, R.id.cb_push);
        assertFalse(SWApplication.gamePush);
        // A newly opened settings screen reads the static flag, so its box shows unchecked.
        assertFalse(((CheckBox) open(SettingActivity.class).findViewById(R.id.cb_push)).isChecked());
        // Clicking the first screen's box again turns the flag back on.
        click(setting, R.id.cb_push);
        assertTrue(SWApplication.gamePush);
    }
}
