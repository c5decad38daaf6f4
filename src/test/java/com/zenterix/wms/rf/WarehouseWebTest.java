package com.zenterix.wms.rf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zenterix.wms.rf.bean.User;
import com.zenterix.wms.rf.sortingcenter.activity.BridgeWebViewActivity;
import com.zenterix.wms.rf.sortingcenter.activity.ExceptionListActivity;
import com.zenterix.wms.rf.sortingcenter.activity.MainActivity;
import com.zenterix.wms.rf.sortingcenter.activity.WebViewActivity;
import com.zenterix.wms.rf.sortingcenter.tool.WebViewPool;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import robo.StandIn;

/** The web screens: FSD pages on the pooled views, the full web host, and the page's calls of the JS bridges. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseWebTest {

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        // WebViewPool keeps a static instance; setting that field to null before the module starts
        // keeps pooled views from an earlier test from reaching this one.
        Field pool = WebViewPool.class.getDeclaredField("instance");
        pool.setAccessible(true);
        pool.set(null, null);
        BaseApplicationTest.startModule();
    }

    static User signIn(String uid, String token, String warehouse) {
        User user = new User();
        user.setUid(uid);
        user.setToken(token);
        user.setWarehouseCode(warehouse);
        user.setUserName("picker");
        // Signs in without any request: the user is handed straight to BaseApplication.
        BaseApplication.get().setUser(user);
        return user;
    }

    /** The page's call of a native handler; returns the answer the bridge sent back to the page. */
    static JSONObject call(BridgeWebView page, String handler, String data) throws Exception {
        // cb_1 stands for the callback id a page would register, and answer() checks that the
        // reply names it.
        page.send(handler, data, "cb_1");
        ShadowLooper.idleMainLooper();
        return answer(page);
    }

    static JSONObject answer(BridgeWebView page) throws Exception {
        String js = shadowOf(page).getLastEvaluatedJavascript();
        // The reply is a JS call, and its argument lies between the first '(' and the last ')'.
        String message = js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'));
        // The argument is a quoted JSON string, so JSONTokener first turns it into a plain String,
        // which is then parsed as the envelope.
        JSONObject envelope = new JSONObject((String) new org.json.JSONTokener(message).nextValue());
        assertEquals("cb_1", envelope.getString("responseId"));
        // responseData is itself a JSON string and is parsed a second time to give the handler's
        // answer.
        return new JSONObject(envelope.getString("responseData"));
    }

    @Test
    public void fsdPickResumesTheDoTaskPage() throws Exception {
        signIn("1002", "wms-token-1002", "WH02");
        MainActivity menu = Robolectric.buildActivity(MainActivity.class,
                WarehouseMenuTest.route(MainActivity.class, "1002", "wms-token-1002", "WH02")).setup().visible().get();
        RecyclerView grid = menu.findViewById(R.id.recyclerView);
        // Position 15 may lie off screen, so the grid is scrolled first to let it bind that view
        // holder.
        grid.scrollToPosition(15);
        WarehouseMenuTest.await(() -> grid.findViewHolderForAdapterPosition(15) != null);
        grid.findViewHolderForAdapterPosition(15).itemView.performClick();
        WarehouseMenuTest.await(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The intent's index is 2, and the page is then looked up as pooled view 2.
        assertEquals(2, next.getIntExtra("index", 0));

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        BridgeWebView page = WebViewPool.getInstance().getWebView(2);
        assertEquals("http://wms-rf-fe.example/#/fsd/doTask", page.getUrl());
        String refresh = shadowOf(page).getLastEvaluatedJavascript();
        // On opening, the page is sent a refresh_data script that carries the user id and the
        // warehouse.
        assertTrue(refresh, refresh.contains("refresh_data") && refresh.contains("1002") && refresh.contains("WH02"));
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back must be passed to the page as a back_task script.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("back_task"));
        assertEquals("wms-token-1002", call(page, "getUserToken", "").getString("token"));
        // Closing is left to the page: its webviewClose_bridge call finishes the activity.
        call(page, "webviewClose_bridge", "");
        assertTrue(web.isFinishing());
    }

    private static BridgeWebViewActivity openWebHost(String pageUrl) {
        // The page URL is encoded into the url query parameter, so its own ':', '/' and '#'
        // survive inside the link.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("wmsrf://web?url=" + Uri.encode(pageUrl)))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent resolved = new Intent(view).setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.getComponentName());
        return Robolectric.buildActivity(BridgeWebViewActivity.class, resolved).setup().visible().get();
    }

    @Test
    public void webHostOpensItsUrlAndThePageOpensNativeScreens() throws Exception {
        signIn("1001", "wms-token-1001", "WH01");
        BridgeWebViewActivity host = openWebHost("http://wms-rf-fe.example/#/exception");
        BridgeWebView page = host.findViewById(R.id.webview);
        assertEquals("http://wms-rf-fe.example/#/exception", page.getUrl());

        JSONObject header = call(page, "http_header", "");
        assertEquals("1001", header.getString("uid"));
        assertEquals("2.27", header.getString("api-version"));
        assertEquals("", call(page, "printer_name", "").getString("printDevName"));

        // The empty callback id means no reply is read; the page names a native class and the
        // extras to pass to it.
        page.send("webviewJumpToNative_bridge", "{\"cls\":\"" + ExceptionListActivity.class.getName()
                + "\",\"extras\":{\"uId\":\"1001\",\"uToken\":\"wms-token-1001\"}}", "");
        ShadowLooper.idleMainLooper();
        // The native screen is started for result, so the host receives its result back.
        Intent next = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(ExceptionListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wms-token-1001", next.getStringExtra("uToken"));

        call(page, "webviewClose_bridge", "");
        assertTrue(host.isFinishing());
    }

    @Test
    public void pagePhotoFromTheAlbumComesBackAsBase64() throws Exception {
        BridgeWebViewActivity host = openWebHost("http://wms-rf-fe.example/#/photo");
        BridgeWebView page = host.findViewById(R.id.webview);
        File photo = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);

        // Even with sourceType album, a chooser dialog appears first, and item 1 is clicked to go
        // on to the album.
        page.send("takePhotoes_bridge", "{\"sourceType\":\"album\"}", "cb_1");
        ShadowLooper.idleMainLooper();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the album pick with the file URI of the temp JPEG.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // The reply comes later, so the test polls until the page has been sent a script that
        // contains responseId.
        WarehouseMenuTest.await(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("responseId"));
        JSONObject answer = answer(page);
        assertEquals(0, answer.getInt("errorcode"));
        // Success is errorcode 0 together with a non-empty base64 string.
        assertTrue(answer.getString("base64").length() > 0);
    }

    @Test
    public void badJsonFromThePageIsAnsweredWithAnError() throws Exception {
        BridgeWebView page = openWebHost("http://wms-rf-fe.example/#/photo").findViewById(R.id.webview);
        // Data that is not JSON must still get a reply, with errorcode -1 and errorinfo 传入参数错误.
        JSONObject answer = call(page, "takePhotoes_bridge", "{not json");
        assertEquals(-1, answer.getInt("errorcode"));
        assertEquals("传入参数错误", answer.getString("errorinfo"));
    }

    @Test
    public void fileChooserHandsThePickedFileToThePage() throws Exception {
        BridgeWebViewActivity host = openWebHost("http://wms-rf-fe.example/#/upload");
        BridgeWebView page = host.findViewById(R.id.webview);
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> chosen[0] = uris;
        // Returning true means the chooser's result will be delivered through the callback.
        assertTrue(chrome.onShowFileChooser(page, callback, null));
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = File.createTempFile("upload", ".png");
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertNotNull(chosen[0]);
        assertEquals("file:///" + file.getPath(), chosen[0][0].toString());
    }
}
