package com.up72.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.up72.BaseApplication;
import com.up72.ui.contact.BaseUser;
import com.up72.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseActivityTest.App.class)
public class BaseActivityTest {

    public static class App extends BaseApplication {
        @Override
        public BaseUser getCurUser() {
            return null;
        }
    }

    public static class Probe extends BaseActivity {
        final List<String> steps = new ArrayList<String>();

        @Override
        protected int getContentViewId() {
            steps.add("layout");
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void findViewById() {
            steps.add("find:" + (findViewById(android.R.id.text1) != null));
        }

        @Override
        protected void init() {
            steps.add("init:" + mSp.getInt("k", 0));
        }

        @Override
        protected void setListeners() {
            steps.add("listeners");
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Test
    public void onCreateRunsStepsInOrderAndPutStoresInPrefs() {
        Probe activity = Robolectric.buildActivity(Probe.class).setup().get();
        assertEquals(Arrays.asList("layout", "find:true", "init:0", "listeners"), activity.steps);
        activity.put("k", 1);
        assertEquals(1, activity.getSharedPreferences(Constants.FILE_CACHE_NAME, Context.MODE_PRIVATE).getInt("k", 0));
    }

    @Test
    public void clearActivitysFinishesOpenActivities() {
        Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseApplication.clearActivitys();
        assertTrue(probe.isFinishing());
        assertTrue(other.isFinishing());
    }
}
