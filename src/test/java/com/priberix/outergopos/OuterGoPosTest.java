/*
 * Drives the point-of-sale module end to end inside a Robolectric activity. Each test seeds
 * GAStorage with a user and a store, builds a MainPageView host, and then acts on whatever page
 * its GANavigator has on top. Scans arrive either as the broadcast a PDA sends or as direct
 * onScanCode calls. Results are read back from view text, dialogs, toasts and the server state
 * that StandInServer.state exposes. Much of the module's work finishes asynchronously, so await
 * alternates sleeping with draining the main looper until a condition holds. Storage must be
 * initialised before OuterGoApp.onCreate, and stop() halts the QueryPayResultTask singleton so its
 * polling cannot run on into the next test.
 */
package com.priberix.outergopos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.gastorage.GAStorage;
import com.priberix.gastorage.kv.GAStorageMMKVImpl;
import com.priberix.outergopos.page.CartPage;
import com.priberix.outergopos.page.HomePage;
import com.priberix.outergopos.page.LoginPage;
import com.priberix.outergopos.page.PayResultPage;
import com.priberix.outergopos.page.ScanCodePage;
import com.priberix.outergopos.util.AudioUtil;
import com.priberix.outergopos.util.MD5enc;
import com.priberix.outergopos.util.ToastUitls;
import com.priberix.outergopos.view.MainPageView;
import com.priberix.outergopos.bean.device.AppInfo;
import com.priberix.outergopos.mvp.presenter.MainPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import robo.StandIn;
import standin.PosApi;
import standin.StandInServer;

/** The point-of-sale module, hosted by MainPageView as the platform forwards its home path. */
@RunWith(RobolectricTestRunner.class)
public class OuterGoPosTest {
    /**
     * Barcodes the server knows as wares; the cart totals asserted below (3 items, 9.00) come from
     * the prices the server holds for these two codes.
     */
    private static final String WATER = "6901234567892";
    private static final String BREAD = "6909876543210";

    /**
     * Replaced by AppLaunch.launch() in tests that need the platform's MainActivity, so helpers
     * always read this field rather than a cached copy.
     */
    private Activity activity;
    private GANavigator navigator;

    @Before
    public void start() {
        StandIn.ensureStarted();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomePage.osapp = true; // as in a fresh process: LoginPage turns it off
        // what the platform's start does for the module: storage, then the modules' onCreate
        GAStorage.getInstance().init(new GAStorageMMKVImpl(activity.getApplicationContext()));
        new OuterGoApp().onCreate(); // listed in META-INF/services for the platform's ServiceLoader
        // Stored as a JSON string under the key the module reads for the current store; its
        // storeName is what HomePage's first dialog shows.
        GAStorage.getInstance().set("com.priberix.sss.storeInfo", "{\"id\":101,\"storeName\":\"Demo Store Central\",\"venderId\":1}");
    }

    @After
    public void stop() {
        // QueryPayResultTask is a singleton, so a poll started by a checkout would otherwise keep
        // running against the next test's activity.
        QueryPayResultTask.getInstance().stop();
    }

    /**
     * An empty token stands for an ended session. The user JSON is written before the host is
     * built, so the module sees it from its first page, and idling the main looper lets that first
     * page attach.
     */
    private void openModule(String token) {
        GAStorage.getInstance().set("user", "{\"token\":\"" + token + "\",\"userInfo\":{\"userId\":\"20001\"}}");
        MainPageView host = new MainPageView(activity);
        activity.setContentView(host);
        navigator = host.getNavigator();
        ShadowLooper.idleMainLooper();
    }

    private View top() {
        return navigator.getTopPage();
    }

    /**
     * Polls every 50 ms and drains the main looper each round so callbacks posted from background
     * work run; with 5000 ms that is at most about 100 rounds. The condition is checked once more
     * after the loop, so a result that lands at the deadline still passes.
     */
    private static void await(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Sends the same broadcast action and "value" extra that a PDA scanner sends, so this goes
     * through the module's receiver rather than calling onScanCode directly.
     */
    private void pdaScan(String code) throws InterruptedException {
        activity.sendBroadcast(new Intent("android.intent.action.SCANRESULT").putExtra("value", code));
        ShadowLooper.idleMainLooper();
        Thread.sleep(600); // HomePage drops a second scan within 500 ms
    }

    /**
     * Looks the id up on the current top page, so after navigation the same id resolves on the new
     * page.
     */
    private String text(int id) {
        return ((TextView) top().findViewById(id)).getText().toString();
    }

    /**
     * Takes the most recently created cart in the "pos" state; an empty carts array makes get(-1)
     * throw.
     */
    private static JsonObject lastCart() {
        JsonArray carts = StandInServer.state("pos").getAsJsonArray("carts");
        return carts.get(carts.size() - 1).getAsJsonObject();
    }

    @Test
    public void scanToCartCheckoutAndPay() throws Exception {
        openModule("t1");
        assertTrue(top() instanceof HomePage);
        // The store confirmation dialog appears on opening and must be confirmed before scans are
        // handled.
        AlertDialog store = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(shadowOf(store).getMessage()).contains("Demo Store Central"));
        store.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        pdaScan(WATER);
        // The first scan from HomePage opens CartPage with that ware already in it, so both the
        // page type and a count of 1 are awaited.
        await(() -> top() instanceof CartPage && text(R.id.tvWareCountSum).equals("1"), 5000);
        CartPage cart = (CartPage) top();
        ((CartPage) top()).onScanCode(WATER);
        await(() -> text(R.id.tvWareCountSum).equals("2"), 5000);
        cart.onScanCode(BREAD);
        await(() -> text(R.id.tvWareCountSum).equals("3"), 5000);
        assertEquals("9.00", text(R.id.tvWarePriceSum));
        // The checkout label carries the item count in parentheses, here 3 after two waters and
        // one bread.
        assertEquals("结算(3)", text(R.id.tvCheckOut));

        // Checkout both posts a cart to the server and shows the pay-code dialog, so the wait
        // covers both before the cart is read.
        top().findViewById(R.id.tvCheckOut).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StandInServer.state("pos").has("carts"), 5000);
        JsonObject paid = lastCart();
        assertEquals("outergo", paid.get("channel").getAsString());
        // payAmount is in hundredths of the displayed price: 9.00 becomes 900.
        assertEquals(900, paid.get("payAmount").getAsLong());

        // the pay service answers unpaid: the first poll (after 10 s) leaves the pay code up
        Thread.sleep(11000);
        ShadowLooper.idleMainLooper();
        // Still on CartPage with the dialog up shows that an unpaid poll answer changes nothing.
        assertTrue(top() instanceof CartPage);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Marks the server's cart as paid on the given channel; the next poll sees it and opens
        // PayResultPage, and 15 s leaves room for a full poll interval.
        assertTrue(PosApi.pay(paid.get("cartId").getAsString(), "WeChat Pay"));
        await(() -> top() instanceof PayResultPage, 15000);
        // The result page shows the price with a currency sign, the pay channel, and the orderId
        // the server assigned to the cart.
        assertEquals("¥9.00", text(R.id.qrcode_page_order_price));
        assertEquals("WeChat Pay", text(R.id.tv_pay));
        assertEquals(paid.get("orderId").getAsString(), text(R.id.tv_order_id));
    }

    @Test
    public void unknownCodeLeavesTheCartAndWithoutTokenHomeGoesToLogin() throws Exception {
        openModule("t1");
        ((HomePage) top()).onScanCode(WATER);
        await(() -> top() instanceof CartPage && text(R.id.tvWareCountSum).equals("1"), 5000);
        ((CartPage) top()).onScanCode("0000000000");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        assertTrue(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()).contains("0000000000"));
        assertEquals("1", text(R.id.tvWareCountSum));

        activity = robo.AppLaunch.launch(); // the platform's login page needs the platform's MainActivity
        openModule(""); // the platform keeps an empty token once the session has ended
        ((HomePage) top()).goCart(WATER);
        assertTrue(top() instanceof com.priberix.partner.platform.page.login.OSLoginPage); // the platform's login page
        assertEquals("请重新登录", toastText());
    }

    @Test
    public void scanPageTypedCodeAddsTheWareAndGoesToTheCart() throws Exception {
        activity = robo.AppLaunch.launch(); // the scan layout needs the platform's MainActivity
        openModule("t1");
        // iv_scan on HomePage opens ScanCodePage, whose input tab exposes a text field for a typed
        // code.
        top().findViewById(R.id.iv_scan).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(top() instanceof ScanCodePage);
        top().findViewById(R.id.scan_page_tab_switch_input).performClick();
        ((TextView) top().findViewById(R.id.scan_input_et)).setText(WATER);
        top().findViewById(R.id.scan_ware_input_sure_btn).performClick();
        // The sure button adds the ware to the cart; the floating panel then shows the ware's name
        // and tv_cart_sum counts 1.
        await(() -> text(R.id.tv_cart_sum).equals("1"), 5000);
        assertEquals(View.VISIBLE, top().findViewById(R.id.scan_add_cart_float_layout).getVisibility());
        assertFalse(text(R.id.scan_add_cart_ware_name).isEmpty());

        // iv_go_to_cart moves to CartPage, which already holds the ware added on the scan page.
        top().findViewById(R.id.iv_go_to_cart).performClick();
        await(() -> top() instanceof CartPage && text(R.id.tvWareCountSum).equals("1"), 5000);
    }

    @Test
    public void loginStoresTheUserAndEmptyFieldIsRefused() throws Exception {
        openModule("");
        // LoginPage is opened by URL; the query parameters are those the platform passes to its
        // modules.
        navigator.forward("app://com.priberix.outergopos.page.LoginPage?OSVersion=com-priberix-partner-platform&OSEnv=1001");
        LoginPage login = (LoginPage) top();
        TextView phone = login.findViewById(R.id.et_phone);
        TextView pwd = login.findViewById(R.id.et_password);
        phone.setText("13900000001");
        // With only the phone filled the click is refused with a toast asking for phone or
        // password, which is shown synchronously.
        login.findViewById(R.id.tv_login_btn).performClick();
        assertEquals("请输入手机号或密码", toastText());

        pwd.setText("wrong");
        login.findViewById(R.id.tv_login_btn).performClick();
        // The wrong-password toast appears only after the server answers, so it is awaited rather
        // than read at once.
        await(() -> "手机号或密码错误".equals(toastText()), 5000);

        pwd.setText("Pos12345");
        login.findViewById(R.id.tv_login_btn).performClick();
        await(() -> top() instanceof HomePage, 5000);
        // A successful login writes the token both to GAStorage under user.token and to the
        // AppInfo singleton; the server issues tokens prefixed "pos-".
        assertTrue(GAStorage.getInstance().get("user.token").startsWith("pos-"));
        assertTrue(AppInfo.getInstance().getToken().startsWith("pos-"));
    }

    @Test
    public void speechIsFetchedFromTheModulesSpeechApi() throws Exception {
        openModule("t1");
        // AudioUtil caches speech in the cache dir under MD5enc.MD5_2 of the text, so this path is
        // where play("welcome") writes.
        File file = new File(activity.getCacheDir(), MD5enc.MD5_2("welcome"));
        AudioUtil.play("welcome");
        await(file::exists, 5000);
        // The file can appear before its bytes are fully written, so a short pause precedes
        // reading the header.
        Thread.sleep(200);
        // A RIFF header shows that the module stored the WAV audio from the speech API.
        assertEquals("RIFF", new String(Files.readAllBytes(file.toPath()), 0, 4, "US-ASCII"));
    }

    @Test
    public void presenterQueriesTheDeviceAndInstallsTheDownloadedApk() throws Exception {
        openModule("t1");
        MainPresenter presenter = new MainPresenter();
        // queryDevice fills AppInfo from the server's device record: desk number 3 and device id
        // 501.
        presenter.queryDevice();
        await(() -> AppInfo.getInstance().getDeskNum() == 3, 5000);
        assertEquals("501", AppInfo.getInstance().getDeviceId());

        presenter.downloadApkAndInstall("http://sg.partner-os.example/apk/outergopos.apk");
        // After the download the presenter starts an install activity; peekNextStartedActivity
        // sees it without consuming it, so getNextStartedActivity can still take it.
        await(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null, 5000);
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    /**
     * Drains the main looper so a posted toast is shown, then reads the text view of ToastUitls'
     * static custom toast. It returns null only before any toast exists, and otherwise returns the
     * last toast shown, even one from an earlier step.
     */
    private static String toastText() {
        ShadowLooper.idleMainLooper();
        if (ToastUitls.mToast == null) return null;
        return ((TextView) ToastUitls.mToast.getView().findViewById(R.id.toast_text)).getText().toString();
    }
}
