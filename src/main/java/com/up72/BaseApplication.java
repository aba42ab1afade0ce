/*
 * Keeps a static list of every activity between its creation and destruction, filled by lifecycle
 * callbacks registered in onCreate, so clearActivitys can finish them all at once; subclasses also
 * supply the current user.
 */
package com.up72;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.up72.ui.contact.BaseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用基类：记录打开的Activity，以便退出时统一关闭
 */
public abstract class BaseApplication extends Application {

    /**
     * 已创建、尚未销毁的Activity
     */
    private static final List<Activity> activitys = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the created and destroyed callbacks touch the list; the other five are required by
        // the interface and do nothing.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activitys.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activitys.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * 当前登录用户
     */
    public abstract BaseUser getCurUser();

    /**
     * 关闭所有打开的Activity
     */
    public static void clearActivitys() {
        // Iterates over a copy, because finishing an activity leads to onActivityDestroyed
        // removing it from the shared list, which could otherwise change the list while it is
        // being walked.
        for (Activity activity : new ArrayList<Activity>(activitys)) {
            activity.finish();
        }
    }
}
