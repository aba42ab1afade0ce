/*
 * Round-trip tests of BaseEngine against a JDK HttpServer that each test starts on a free port.
 * The server records the query, cookie, content type and body of each request in got and picks its
 * reply by path. The Engine subclass keeps whichever callback fires, and run idles the main looper
 * until one does. The same round trip runs once with an Activity context and once with a null
 * context. Further tests check that a reply still arrives when no reference to the engine is kept,
 * and how SHBaseEngine splits its reply.
 */
package com.up72.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.up72.net.parse.NetResult;
import com.up72.net.example.SHBaseEngine;
import com.up72.net.parse.ParseTest;
import com.up72.thread.Up72Handler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BaseEngineTest {

    private HttpServer server;
    private String base;
    /**
     * Written on the server thread and read by the test once the reply is in; each request
     * overwrites every key.
     */
    private final Map<String, String> got = new HashMap<String, String>();

    @Before
    public void setUp() throws IOException {
        // The default replies carry their status under code, so the parser is pointed at that
        // name.
        com.up72.utils.Constants.RESULT_STATE = "code";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                got.put("query", ex.getRequestURI().getRawQuery());
                got.put("cookie", ex.getRequestHeaders().getFirst("Cookie"));
                got.put("type", String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = ex.getRequestBody();
                for (int b = in.read(); b != -1; b = in.read()) {
                    body.write(b);
                }
                got.put("body", body.toString("UTF-8"));
                // Replies by path: /sh, /shnodata and /shfail use the rlt/code/msg shape, /fail
                // has an error code, /list has two items, and any other path has one item with id
                // 1 and name a.
                String reply = path.equals("/sh") ? "{\"rlt\":true,\"code\":\"xs000\",\"msg\":\"ok\",\"data\":{\"id\":1}}"
                        : path.equals("/shnodata") ? "{\"rlt\":true,\"code\":\"xs000\",\"msg\":\"ok\"}"
                        : path.equals("/shfail") ? "{\"rlt\":false,\"msg\":\"no\"}" : path.equals("/fail") ? "{\"code\":10001,\"msg\":\"错误\"}" : "{\"code\":10000,\"msg\":\"\",\"data\":"
                        + (path.equals("/list") ? ParseTest.LIST : "{\"id\":1,\"name\":\"a\"}") + "}";
                byte[] bytes = reply.getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                ex.sendResponseHeaders(200, bytes.length);
                ex.getResponseBody().write(bytes);
                ex.close();
                // Set only after the exchange is closed, so a test that waits for it knows the
                // reply has been sent.
                got.put("replied", path);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static class Engine extends BaseEngine<ParseTest.Item> {
        Object result;

        Engine(Context context, String url) {
            super(ParseTest.Item.class, context, url, true);
        }

        @Override
        protected void onSuccess(Object obj) {
            // The base callbacks run first, then the outcome is kept so that run can return it.
            super.onSuccess(obj);
            result = obj;
        }

        @Override
        protected void onFailure(NetResult state) {
            super.onFailure(state);
            result = state;
        }

        @Override
        protected void onServerFailure(Throwable error) {
            super.onServerFailure(error);
            result = error;
        }

        Object run(IHttpClient.RequestMethod method) throws InterruptedException {
            sendRequest(method);
            // Up to 1000 rounds of 20 ms; after about 20 seconds with no callback, run returns
            // null.
            for (int i = 0; i < 1000 && result == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            return result;
        }
    }

    private void roundTrip(Context context) throws Exception {
        // A small temp file whose text the request body must carry.
        File file = File.createTempFile("photo", ".jpg");
        FileWriter writer = new FileWriter(file);
        writer.write("JPEGDATA");
        writer.close();
        Engine engine = new Engine(context, base + "/item");
        engine.put("a", "1");
        // Adding a File value turns the POST into multipart, as the Content-Type check shows.
        engine.put("file", file);
        engine.addHeader("Cookie", "JSESSIONID=s1");
        // Item's toString joins id and name, so {id 1, name a} gives "1a".
        assertEquals("1a", engine.run(IHttpClient.RequestMethod.POST).toString());
        assertTrue(got.get("type").startsWith("multipart/form-data"));
        String body = got.get("body");
        // A multipart part puts a blank line between its headers and its value, so "\r\n\r\n"
        // comes right before 1.
        assertTrue(body, body.contains("name=\"a\"") && body.contains("\r\n\r\n1\r\n"));
        assertTrue(body, body.contains("filename=\"" + file.getName() + "\"") && body.contains("JPEGDATA"));
        assertEquals("JSESSIONID=s1", got.get("cookie"));
        // sent again without the header that was removed
        engine.removeHeader("Cookie");
        // Cleared so that run waits for the second reply instead of returning the first one.
        engine.result = null;
        engine.run(IHttpClient.RequestMethod.POST);
        assertEquals(null, got.get("cookie"));

        engine = new Engine(context, base + "/list");
        engine.put("b", "2");
        assertEquals("[1a, 2b]", engine.run(IHttpClient.RequestMethod.GET).toString());
        // GET sends the parameters in the query string.
        assertEquals("b=2", got.get("query"));

        engine = new Engine(context, base + "/fail");
        engine.put("c", "3");
        assertEquals("错误", ((NetResult) engine.run(IHttpClient.RequestMethod.POST)).getErrorMsg());
        // A POST with no file sends the parameters form-encoded in the body.
        assertTrue(got.get("body").startsWith("c=3"));

        // Binding port 0 and closing the socket gives a port that very likely has no listener, so
        // the connection fails and onServerFailure fires.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        engine = new Engine(context, "http://127.0.0.1:" + socket.getLocalPort() + "/item");
        assertTrue(engine.run(IHttpClient.RequestMethod.POST) instanceof Throwable);
    }

    @Test
    public void volleyRoundTrip() throws Exception {
        roundTrip(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void asyncClientRoundTrip() throws Exception {
        roundTrip(null);
    }

    @Test
    public void asyncReplyReachesAnEngineThatNothingHolds() throws Exception {
        final List<Object> results = new ArrayList<Object>();
        new Engine(null, base + "/item") {
            @Override
            protected void onSuccess(Object obj) {
                results.add(obj);
            }
        }.sendRequest(IHttpClient.RequestMethod.GET);
        // Waits for the server to reply, gives the client time, and requests a collection; the
        // looper is drained only afterwards, yet onSuccess must still run.
        for (int i = 0; i < 500 && !got.containsKey("replied"); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(500);
        System.gc();
        for (int i = 0; i < 50 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("[1a]", results.toString());
    }

    @Test
    public void shBaseEngineSplitsRltCodeAndData() throws Exception {
        // the library's own default key, as loaded outside the sandbox (where the app sets its own)
        com.up72.utils.Constants.RESULT_STATE = (String) ClassLoader.getSystemClassLoader()
                .loadClass("com.up72.utils.Constants").getField("RESULT_STATE").get(null);
        final List<Object> results = new ArrayList<Object>();
        Up72Handler handler = new Up72Handler() {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.obj);
            }
        };
        // Paths are sent one at a time, and each loop waits for exactly one more result before the
        // next request.
        for (String path : new String[]{"/sh", "/shfail", "/shnodata"}) {
            new SHBaseEngine(null, base + path, IHttpClient.ClientType.AsyncHttpClient, handler) {
                @Override
                protected void onSuccess(String code, JSONObject data) {
                    results.add(code + (data == null ? "-" : data.optInt("id")));
                }

                @Override
                protected void onSuccess(String msg) {
                    results.add(msg);
                }
            }.sendRequest(IHttpClient.RequestMethod.POST);
            int expected = results.size() + 1;
            for (int i = 0; i < 500 && results.size() < expected; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
        // In order: /sh adds code plus id, then "ok"; /shfail adds only "no"; /shnodata adds its
        // code with "-" for the missing data, then "ok".
        assertEquals(Arrays.asList((Object) "xs0001", "ok", "no", "xs000-", "ok"), results);
    }
}
