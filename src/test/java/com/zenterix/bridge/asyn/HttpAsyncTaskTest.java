/*
 * Runs one HttpAsyncTask request from start to finish against a local server. A JDK HttpServer on
 * a free loopback port serves WarehouseApi, seeded from the "warehouse" section of
 * stubs/standin/data.json. The task's background step sends a request through OkHttpHandler with
 * HeaderHolder's headers and parses it with RestoreTaskParser. Each callback appends to calls, so
 * the exact string shows which callback ran and that it ran once.
 */
package com.zenterix.bridge.asyn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.xue.http.impl.DataHull;
import com.xue.http.okhttp.OkHttpHandler;
import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.sortingcenter.bean.RestoreTaskResult;
import com.zenterix.wms.rf.sortingcenter.parser.RestoreTaskParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.WarehouseApi;

/** A module request end to end: headers out, envelope back, one callback on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class HttpAsyncTaskTest {
    private HttpServer server;
    private Activity activity;
    /**
     * A second callback would be appended here too, so the exact-equality asserts catch double
     * delivery as well as the wrong callback.
     */
    private final StringBuilder calls = new StringBuilder();
    private RestoreTaskResult result;

    @Before
    public void setUp() throws Exception {
        // The path is relative, so the tests must run with the module directory as the working
        // directory.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/standin/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("warehouse");
        // Port 0 lets the system choose a free port, and a backlog of 0 selects the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new WarehouseApi(seed));
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void restore(final String host, final String uid, final String token) throws InterruptedException {
        final String url = "http://" + host + "/sorting/sow/restoreSowTask";
        new HttpAsyncTask<RestoreTaskResult>(activity, false, true, false, false) {
            @Override
            public DataHull<RestoreTaskResult> doInBackground() {
                // The uid and token go into the request headers. The server checks them and picks
                // the user's task or an error envelope.
                return new OkHttpHandler<RestoreTaskResult>().requestData(new HttpDynamicParameter<RestoreTaskResult>(
                        url, HeaderHolder.getHeader(context, uid, token, "WH01"), null, 1, new RestoreTaskParser(), 0));
            }

            @Override
            public void onPostExecute(RestoreTaskResult r) {
                result = r;
                calls.append("post");
            }

            @Override
            protected void catchErr(int code, String msg) {
                calls.append("err ").append(code).append(' ').append(msg);
            }

            @Override
            public void netNull() {
                calls.append("netNull");
            }
        }.start();
        // Polls up to 200 rounds of 10 ms, about 2 s, idling the main looper each round so that
        // callbacks posted to the main thread run. It stops once any callback has been recorded.
        for (int i = 0; i < 200 && calls.length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String host() {
        // Built from the port actually bound, which changes with every server.
        return "localhost:" + server.getAddress().getPort();
    }

    @Test
    public void restoresTheUsersUnfinishedTask() throws Exception {
        restore(host(), "1001", "wms-token-1001");
        assertEquals("post", calls.toString());
        // These values come from the seed data for user 1001.
        assertEquals("1", result.getSowType());
        assertNotNull(result.getShelfTask());
        assertEquals("蔬菜", result.getShelfTask().getCatName());
        assertEquals(2, result.getShelfTask().getItems().size());
    }

    @Test
    public void envelopeErrorGoesToCatchErr() throws Exception {
        restore(host(), "1001", "stale");
        // A token the server does not accept yields an error envelope. Its code and message reach
        // catchErr, which formats them as "err <code> <msg>".
        assertEquals("err 7 token非法", calls.toString());
    }

    @Test
    public void noServerGoesToNetNull() throws Exception {
        int port = server.getAddress().getPort();
        // With the server stopped, connecting to its old port is refused, which gives netNull.
        server.stop(0);
        restore("localhost:" + port, "1001", "wms-token-1001");
        assertEquals("netNull", calls.toString());
    }
}
