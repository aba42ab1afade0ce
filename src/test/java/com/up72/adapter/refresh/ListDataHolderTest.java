/*
 * Robolectric tests of ListDataHolder paging through Up72Adapter. The three tests use an embedded
 * HTTP server that serves 20 News ten per page, rows saved in SQLite, and the example MainActivity
 * routed to LearningSiteServer. setUp switches the reply keys and database name in the static
 * Constants, and tearDown restores them and the HTTP client, because those values outlive a test.
 * Replies reach the main looper from other threads, so the tests idle it in a loop and count
 * adapter notifications plus toasts as answers.
 */
package com.up72.adapter.refresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.up72.adapter.refresh.example.ItemView;
import com.up72.adapter.refresh.example.MainActivity;
import com.up72.adapter.refresh.example.News;
import com.up72.android.R;
import com.up72.net.BaseEngine;
import com.up72.net.asynchttpclient.AsyncClient;
import com.up72.sqlite.BaseDAO;
import com.up72.utils.Constants;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import learningsite.LearningSiteServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListDataHolderTest {

    /**
     * Static, so the server started by the first setUp goes on serving every later test in the
     * class.
     */
    private static HttpServer server;
    /** "page/pageSize cookie" of each request the server got */
    private static final List<String> requests = new ArrayList<>();
    /**
     * volatile because the server thread reads it while the test thread sets it; when it is
     * non-null, every reply becomes an error carrying this text.
     */
    private static volatile String failure;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Field initializers run when the test instance is created, before setUp overrides these
     * values, so tearDown can put the originals back.
     */
    private final String[] constants = {Constants.RESULT_STATE, Constants.RESULT_BODY, Constants.DB_NAME};
    /**
     * Raised by the adapter's observer on each notify; await adds the toast count to it.
     */
    private int changes;

    @Before
    public void setUp() throws IOException {
        // The server's replies use code and news as their keys, so the parser has to look up those
        // names.
        Constants.RESULT_STATE = "code";
        Constants.RESULT_BODY = "news";
        Constants.DB_NAME = "page.db";
        requests.clear();
        failure = null;
        // Only the first test starts the server; later tests just reset the shared state above.
        if (server != null) {
            return;
        }
        // TestServer/userAction: 20 News, paged by page/pageSize, in the code/msg/news shape
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/TestServer/userAction", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The \A delimiter reads the whole form body as one token before URL-decoding it.
                String body = URLDecoder.decode(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next(), "UTF-8");
                // Each replaceAll uses a pattern that spans the whole body, so only the captured
                // number is left to parse.
                int page = Integer.parseInt(body.replaceAll(".*(^|&)page=(\\d+).*", "$2"));
                int size = Integer.parseInt(body.replaceAll(".*pageSize=(\\d+).*", "$1"));
                requests.add(page + "/" + size + " " + exchange.getRequestHeaders().getFirst("Cookie"));
                StringBuilder news = new StringBuilder();
                // Ids run from (page-1)*size+1 to page*size, capped at 20. Page 2 of size 10 gives
                // 11..20; page 3 starts at 21 and gives none.
                for (int i = (page - 1) * size + 1; i <= Math.min(page * size, 20); i++) {
                    news.append(news.length() == 0 ? "" : ",").append("{\"id\":").append(i).append(",\"name\":\"n").append(i).append("\",\"vip\":true}");
                }
                // When failure is set, the page is replaced by code 10001 with the failure text as
                // msg.
                byte[] reply = (failure != null ? "{\"code\":10001,\"msg\":\"" + failure + "\"}"
                        : "{\"code\":10000,\"msg\":\"\",\"news\":[" + news + "]}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        Constants.RESULT_STATE = constants[0];
        Constants.RESULT_BODY = constants[1];
        Constants.DB_NAME = constants[2];
        // An anonymous engine is used only to reach setHttpClient, putting a plain AsyncClient
        // back in place of the proxied one the example test installs.
        new BaseEngine<String>("", false) {
        }.setHttpClient(new AsyncClient());
    }

    private Up72Adapter<News> adapter(ListDataHolder<News> holder, ListView listView) {
        Up72Adapter<News> adapter = new Up72Adapter<>(holder, context, ItemView.class, listView);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes++;
            }
        });
        listView.setAdapter(adapter);
        return adapter;
    }

    /** Idles the main looper until the holder has answered that many requests (data or a toast). */
    private void await(int replies) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds. The reply is produced on another thread,
        // so the main looper is idled each round to deliver it.
        for (int i = 0; i < 500 && changes + ShadowToast.shownToastCount() < replies; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checking equality also catches an unexpected extra notify or toast.
        assertEquals(replies, changes + ShadowToast.shownToastCount());
    }

    private static String text(ListView listView, int row) {
        // Rows exist as children only after a measure and layout pass, and the tall fixed height
        // gives the rows of a page room to be laid out.
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 5000);
        // Takes the first child of the row view as its TextView.
        return ((TextView) ((ViewGroup) listView.getChildAt(row)).getChildAt(0)).getText().toString();
    }

    @Test
    public void netRequestPagesUntilAnEmptyPageAndReportsErrors() throws Exception {
        ListDataHolder<News> holder = ListDataHolder.fromListDataHolder(News.class);
        ListView listView = new ListView(context);
        adapter(holder, listView);
        // The key matches Constants.URL, under which the request address is stored.
        holder.put("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/TestServer/userAction");
        holder.addHeader("Cookie", "JSESSIONID=s1");
        holder.refresh();
        await(1);
        assertEquals(10, holder.getDatas().size());
        assertEquals("n1", text(listView, 0));

        // scrolled to the end: the next page is appended
        shadowOf(listView).getOnScrollListener().onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(2);
        assertEquals("n11", holder.getDatas().get(10).getName());
        holder.loadMore();
        // Page 3 comes back empty, and the reply still has to count as one change or toast.
        await(3);
        // After the empty page this call must send nothing, so the loop idles for a fixed 500 ms
        // instead of waiting for an answer.
        holder.loadMore();
        for (int i = 0; i < 25; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(20, holder.getDatas().size());
        // Exactly three requests, each with the cookie, and none for a fourth page.
        assertEquals(Arrays.asList("1/10 JSESSIONID=s1", "2/10 JSESSIONID=s1", "3/10 JSESSIONID=s1"), requests);

        // From here the server answers every request with an error.
        failure = "no session";
        holder.refresh();
        await(4);
        // The reply's msg is shown as a toast, and the 20 rows already loaded stay in place.
        assertEquals("no session", ShadowToast.getTextOfLatestToast());
        assertEquals(20, holder.getDatas().size());
    }

    @Test
    public void sqliteRequestPagesRowsOfTheDatabase() throws Exception {
        List<News> rows = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            rows.add(new News(i, "bid" + i, "n" + i, "m", i % 2 == 0));
        }
        // The rows go into the database name that setUp also puts in Constants.DB_NAME.
        assertTrue(new BaseDAO<News>(context, "page.db") {
        }.saveOrUpdate(rows));
        ListDataHolder<News> holder = ListDataHolder.fromListDataHolder(News.class, new SqliteRequest());
        // Header mode puts each newer page in front of the older ones.
        holder.setMode(ListDataHolder.LoadMoreMode.Header);
        adapter(holder, new ListView(context));
        // The SQLite request answers within the call, so unlike the HTTP test nothing waits here.
        holder.refresh();
        holder.loadMore();
        assertEquals(20, holder.getDatas().size());
        // Page 2 (ids 11..20) sits ahead of page 1, so row 0 is n11.
        assertEquals("n11", holder.getDatas().get(0).getName());
        holder.loadMore();
        // The third load finds no rows but still notifies once; the fourth, after that empty page,
        // changes nothing.
        assertEquals(3, changes);
        holder.loadMore();
        assertEquals(3, changes);

        // String has no table, so the query fails and the holder shows the generic Constants.ERROR
        // text.
        ListDataHolder<String> notATable = ListDataHolder.fromListDataHolder(String.class, new SqliteRequest());
        new Up72Adapter<>(notATable, context, ItemView.class);
        notATable.refresh();
        assertEquals(Constants.ERROR, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exampleShowsItsPagesFromTheServerReplacement() throws Exception {
        // The example names 192.168.1.48:8080. Its first page goes through the async client and the
        // later ones, once the adapter hands its Context, through Volley: a proxy setting for each
        // sends that host to the server replacement instead.
        LearningSiteServer.start();
        new BaseEngine<String>("", false) {
        }.setHttpClient(new AsyncClient() {
            {
                // The instance initializer reaches the inherited client and sets its default route
                // to an HTTP proxy at local port 80.
                client.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", 80));
            }
        });
        final ProxySelector system = ProxySelector.getDefault();
        // URL connections consult the JVM-wide default ProxySelector. Only URIs for the example's
        // host get the local proxy; all others go to the selector saved above.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return "192.168.1.48".equals(uri.getHost())
                        ? Arrays.asList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 80)))
                        : system.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            // setup() runs the Activity through create, start and resume, which sends its first
            // request.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ListView listView = (ListView) activity.findViewById(R.id.listview);
            // Waits up to about ten seconds for the first page to reach the adapter.
            for (int i = 0; i < 500 && listView.getAdapter().getCount() == 0; i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(20);
            }
            // One full page of ten rows.
            assertEquals(10, listView.getAdapter().getCount());
            assertEquals("关羽", text(listView, 0));

            // at the top in Header mode: page 2 is put before the first
            shadowOf(listView).getOnScrollListener().onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // Waits until the count moves off ten.
            for (int i = 0; i < 500 && listView.getAdapter().getCount() == 10; i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(20);
            }
            // The two rows of page 2 are added ahead of the first ten.
            assertEquals(12, listView.getAdapter().getCount());
            assertEquals("大乔", text(listView, 0));
        } finally {
            // Restores the JVM-wide selector so that later tests connect directly.
            ProxySelector.setDefault(system);
        }
    }
}
