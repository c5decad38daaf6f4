/*
 * Exercises the bridge that page script reaches as window.DMBridge. setUp sets up GAStorage with
 * MMKV, which the storage model reads and writes, and builds a DmWebViewX5. It registers a
 * StorageModel with the view's injector and takes the Injector the view exposes under
 * Injector.NAME. Each test calls bridge.call(module, method, json, callbackId) as script would.
 * Asynchronous answers are JavaScript evaluated on the view and read back through callback().
 * Synchronous answers are the call's return value.
 */
package com.priberix.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.priberix.gastorage.GAStorage;
import com.priberix.gastorage.kv.GAStorageMMKVImpl;
import com.priberix.partner.framework.page.web.dmweb.model.StorageModel;
import com.priberix.webview.injector.Injector;
import com.priberix.webview.webviewX5.DmWebViewX5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The page's script calls the bridge models through window.DMBridge, as the web container's web view offers it. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private Injector bridge;
    private ShadowWebView shadow;

    @Before
    public void setUp() {
        GAStorage.getInstance().init(new GAStorageMMKVImpl(RuntimeEnvironment.getApplication()));
        DmWebViewX5 webView = new DmWebViewX5(RuntimeEnvironment.getApplication());
        webView.webViewPage.injector.injectObject(new StorageModel());
        shadow = shadowOf(webView.getView());
        // The shadow returns the object the view registered as a JavaScript interface under that
        // name.
        bridge = (Injector) shadow.getJavascriptInterface(Injector.NAME);
    }

    private String callback() {
        // Runs what was posted to the main looper, so the callback script has been evaluated
        // before the last one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadow.getLastEvaluatedJavascript();
    }

    @Test
    public void asyncSetAnswersItsCallbackAndGetReadsTheValue() {
        bridge.call("storage", "set", "{\"key\":\"shift\",\"value\":\"early\"}", "cb1");
        // An asynchronous set answers with an empty object through the guarded
        // window._dmBridgeCallback, using the caller's callback id.
        assertEquals("window._dmBridgeCallback&&_dmBridgeCallback(\"cb1\",\"{}\")", callback());
        assertEquals("early", GAStorage.getInstance().get("shift"));

        bridge.call("storage", "get", "{\"key\":\"shift\"}", "cb2");
        // The answer JSON travels as a string argument, which is why its inner quotes arrive
        // escaped.
        assertTrue(callback().contains("\"cb2\",\"{\\\"data\\\":\\\"early\\\"}\""));

        bridge.call("storage", "remove", "{\"key\":\"shift\"}", "cb3");
        assertTrue(callback().contains("\"cb3\",\"{}\""));
        // After remove, get returns an empty string rather than the old value.
        assertEquals("", GAStorage.getInstance().get("shift"));
    }

    @Test
    public void syncCallsAnswerDirectlyAndThrownErrorsBecomeErrorAnswers() {
        // An empty callback id and a Sync method name make the answer come back as the return
        // value.
        bridge.call("storage", "setSync", "{\"key\":\"a\",\"value\":\"1\"}", "");
        assertEquals("{\"data\":\"1\"}", bridge.call("storage", "getSync", "{\"key\":\"a\"}", ""));
        // A missing value argument makes the model throw; the bridge turns that into an error
        // answer with code 500.
        assertEquals("{\"error\":{\"code\":\"500\",\"message\":\"方法参数key:value不存在\"}}",
                bridge.call("storage", "setSync", "{\"key\":\"a\"}", ""));
    }

    @Test
    public void badJsonAndUnknownMethodsAreRefused() {
        bridge.call("storage", "set", "{not json", "cb1");
        // Unparseable arguments produce an error answer with code 6002, delivered through the
        // callback.
        assertTrue(callback().contains("6002"));
        String answer = bridge.call("storage", "drop", "{}", "cb2");
        // An unknown method is refused with 404, both as the return value and through the
        // callback. An unknown module is refused with 404 too.
        assertEquals("{\"error\":{\"code\":\"404\",\"message\":\"no bridge method storage.drop\"}}", answer);
        assertTrue(callback().contains("404"));
        assertTrue(bridge.call("nothing", "get", "{}", "").contains("404"));
    }
}
