/*
 * Runs the app in a landscape 640x360dp window with native graphics, so drawing produces real
 * pixels. It serves data from LearningSiteServer and lets the main looper work for about half a
 * second. It then walks the decor view tree depth first to print texts, and renders the same tree
 * into a PNG.
 */
package com.up72.sunwow;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import learningsite.LearningSiteServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test (run only by mvn -q test -Dtest=Start -Dsunwow.start=true): the app in its
 * host with the server replacement. It launches the launcher activity, prints the texts the screen
 * shows and saves a picture of it to target/start.png. It does not click or type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Without the property, the assumption fails and JUnit reports the test as skipped, not
        // failed.
        Assume.assumeTrue(Boolean.getBoolean("sunwow.start"));
        LearningSiteServer.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the MAIN/LAUNCHER intent against the manifest. If no activity declares it,
        // resolveActivity gives null and this line throws.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo;
        // The intent names the same component that is built below, as a launcher start would.
        launch.setClassName(info.packageName, info.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch)
                .setup().get();
        // Each of the 25 rounds runs every task due on the main looper, then sleeps 20 ms. Work on
        // other threads can post its replies within that roughly 500 ms before the screen is read.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + info.name + " shows:");
        print(screen);
        // The size is taken from the decor view after setup has laid it out. A zero width or
        // height would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/start.png");
        // Creates target/ when it is missing, so the stream below can open the file.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== picture: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        // Children are visited only from here, so a hidden view hides its whole subtree from the
        // printout.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text prints the hint in brackets instead. A view with neither prints
            // "[null]".
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
