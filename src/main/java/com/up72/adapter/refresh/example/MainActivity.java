/*
 * Demo screen that lists News items in a ListView through Up72Adapter, with the rows supplied by a
 * ListDataHolder. It sets the response key names in Constants, registers a broadcast receiver, and
 * then builds the holder in one of two modes. Mode 1 seeds a local SQLite database through the
 * handler and reads the holder from it; mode 2 loads the holder from a remote request. The
 * handler's doAfterTask (message 1) and the receiver both do the same refresh: load more, notify
 * the adapter, and dismiss the loading dialog.
 */
package com.up72.adapter.refresh.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.up72.adapter.refresh.ListDataHolder;
import com.up72.adapter.refresh.SqliteRequest;
import com.up72.adapter.refresh.Up72Adapter;
import com.up72.android.R;
import com.up72.sqlite.BaseDAO;
import com.up72.thread.RefreshReceiver;
import com.up72.thread.Up72Handler;
import com.up72.ui.widget.LoadingDialog;
import com.up72.utils.Constants;
import com.up72.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

    private ListView listView;
    private ListDataHolder<News> dataHolder; //数据集对象
    private Up72Adapter<News> adapter;


    private Up72Handler handler = new Up72Handler(this) {

        @Override
        public void handleMessage(Message msg) {
            Log.e("handleMessage(Message msg");
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public Object doInBackground(Object object, int operationType) throws Exception {
            // Saves 120 News rows inside one transaction, so they are written together at
            // endTransaction. Both recursion flags are turned off before saving.
            BaseDAO<News> dao = new BaseDAO<News>(MainActivity.this, "test.db") {
            };
            dao.setRecursion(false);
            dao.setGenerateRecursion(false);
            dao.beginTransaction();
            List<News> users = new ArrayList<>();
            // Each row uses i as its id and appends i to each string field; the flag is true only
            // for even ids, e.g. i = 2 gives true and i = 3 gives false.
            for (int i = 1; i <= 120; i++) {
                News user = new News(i,"bid"+i,"关羽"+i,"男"+i,i%2==0);
                System.out.println("--------------------------" + user);
                users.add(user);
            }
            dao.saveOrUpdate(users);
            dao.endTransaction();
            return users;
        }

        @Override
        public void doAfterTask(Message message) {
            Log.e("doAfterTask(Message message)");
            // Only what == 1 is handled: it refreshes the list from the holder and closes the
            // loading dialog that mode 1 opens.
            switch (message.what) {
                case 1:
                    dataHolder.loadMore();
                    adapter.notifyDataSetChanged();
                    LoadingDialog.dismissLoadingDialog();
                    break;
            }

        }
    };

    /**
     * Does the same refresh as doAfterTask case 1, on REFRESH_UITHREAD_ACTION broadcasts; mode 1
     * selects the SEND_RECEIVER refresh mode.
     */
    private RefreshReceiver receiver = new RefreshReceiver(handler) {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("donReceive(Context context, Intent intent)");
            dataHolder.loadMore();
            adapter.notifyDataSetChanged();
            LoadingDialog.dismissLoadingDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.example_activity_refresh_test);

        listView = (ListView) findViewById(R.id.listview);

        // DefaultResponseListener reads a status only when the reply text contains RESULT_STATE,
        // so these key names are set before the holder is built and loaded.
        Constants.RESULT_STATE = "code";
        Constants.RESULT_ERRORMSG ="msg";
        Constants.RESULT_BODY = "news";

        Constants.DB_NAME ="test.db";

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(receiver, new IntentFilter(RefreshReceiver.REFRESH_UITHREAD_ACTION));

        BaseDAO<News> dao = new BaseDAO<News>(MainActivity.this, "test.db") {
        };

        // Fixed at 2, so only the remote branch runs; setting it to 1 switches to the local
        // database branch.
        int mode = 2;
        if (mode == 1) {
            LoadingDialog.showLoadingDialog(MainActivity.this,"loading...");
            handler.setRefreshMode(Up72Handler.Mode.SEND_RECEIVER);
            handler.startThread(1);
            dataHolder = ListDataHolder.fromListDataHolder(News.class,new SqliteRequest());
            dataHolder.setMode(ListDataHolder.LoadMoreMode.Header);
        }
        if(mode ==2){
            System.out.println("mode==2");
            dataHolder = ListDataHolder.fromListDataHolder(News.class);
            dataHolder.setMode(ListDataHolder.LoadMoreMode.Header);
            // The holder carries the target endpoint and a method name as request parameters; the
            // first page is loaded right away.
            dataHolder.put("url","http://192.168.1.48:8080/TestServer/userAction");
            dataHolder.put("method","test2");
            dataHolder.loadMore();
        }

        // Needs the dataHolder assigned by one of the branches above; ItemView is the row view
        // class.
        adapter = new Up72Adapter<>(dataHolder, this, ItemView.class, listView);
        listView.setAdapter(adapter);


    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Returns the MAC string from the current Wi-Fi connection info, or null when there is no
     * Wi-Fi service or connection info. The IP is only printed, as the raw int in decimal.
     */
    public String getAddress() {
        String ret = null;
        //获取wifi服务
        WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinf = wifiMgr == null ? null : wifiMgr.getConnectionInfo();
        if (wifiinf != null) {
            String ipAddress = Integer.toString(wifiinf.getIpAddress());
            System.out.println(",ip:" + ipAddress);
            String mac = wifiinf.getMacAddress();
            ret = mac;
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
