/*
 * Exercises Up72Handler with one IThreadTask whose doAfterTask records "what,arg1,obj" in got, and
 * with a plain handleMessage for BaseReceiver. startThread's input goes through doInBackground,
 * and the result reaches the task directly, through a RefreshReceiver broadcast, or both,
 * depending on the refresh mode. await pumps the main looper until enough entries exist.
 */
package com.up72.thread;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.up72.receiver.BaseReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Up72HandlerTest {

    private final List<String> got = new ArrayList<String>();

    private final IThreadTask task = new IThreadTask() {
        @Override
        public void onPreExecute() {
        }

        @Override
        public Object doInBackground(Object obj, int resultWhat) throws Exception {
            // A null input throws, which drives the handler's error path. "none" returns null,
            // which checks how a null result is delivered.
            if (obj == null) {
                throw new Exception("no input");
            }
            if (obj.equals("none")) {
                return null;
            }
            // A Bundle is returned unchanged, giving a Parcelable result whose text is
            // "Bundle[{}]".
            return obj instanceof Bundle ? obj : obj + "!";
        }

        @Override
        public void doAfterTask(Message message) {
            got.add(message.what + "," + message.arg1 + "," + message.obj);
        }
    };

    private void await(int count) throws InterruptedException {
        // Runs at most 250 rounds of about 20 ms, roughly 5 s. It returns without failing, leaving
        // the assertions to report any shortfall.
        for (int i = 0; i < 250 && got.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void startThreadDeliversResultAndError() throws Exception {
        Up72Handler handler = new Up72Handler(task);
        handler.startThread("a", 3, 4);
        await(1);
        handler.startThread(null, 5, 6);
        await(2);
        // The failing input arrives with what set to Up72Handler.ERROR, arg1 0 and no obj.
        // Awaiting after each start keeps the entries in order.
        assertEquals(Arrays.asList("3,4,a!", Up72Handler.ERROR + ",0,null"), got);
    }

    @Test
    public void refreshReceiverGetsBroadcastFormBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Up72Handler handler = new Up72Handler(context, task);
        handler.setRefreshMode(Up72Handler.Mode.SEND_RECEIVER);
        // The receiver listens for REFRESH_UITHREAD_ACTION, so results sent in SEND_RECEIVER mode
        // come back through it to the handler.
        context.registerReceiver(new RefreshReceiver(handler), new IntentFilter(RefreshReceiver.REFRESH_UITHREAD_ACTION));
        handler.startThread("b", 7, 8);
        await(1);
        // a null result comes through the receiver too, and the broadcast stays in this app
        handler.startThread("none", 2, 3);
        await(2);
        assertEquals(context.getPackageName(), shadowOf((Application) context).getBroadcastIntents().get(0).getPackage());
        // BOTH: a Parcelable result comes once directly and once through the receiver
        handler.setRefreshMode(Up72Handler.Mode.BOTH);
        handler.startThread(new Bundle(), 9, 1);
        // BOTH delivers the Bundle twice, so four entries are awaited.
        await(4);
        assertEquals(Arrays.asList("7,8,b!", "2,3,null", "9,1,Bundle[{}]", "9,1,Bundle[{}]"), got);
    }

    @Test
    public void baseReceiverPassesBroadcastsToHandler() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Up72Handler handler = new Up72Handler() {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.what + "," + msg.obj);
            }
        };
        context.registerReceiver(new BaseReceiver(handler), new IntentFilter("com.up72.wikiword"));
        // The "what" extra becomes msg.what; with no "hasOtherData" extra, obj stays null.
        context.sendBroadcast(new Intent("com.up72.wikiword").putExtra("what", 9));
        // "hasOtherData" names the extra's type, and "extraData" then becomes msg.obj.
        context.sendBroadcast(new Intent("com.up72.wikiword").putExtra("what", 10)
                .putExtra("hasOtherData", "java.lang.String").putExtra("extraData", "x"));
        await(2);
        assertEquals(Arrays.asList("9,null", "10,x"), got);
    }
}
