/*
 * Starts a React context on a one-line temporary bundle through RnModuleManager, hangs a
 * BaseRNPage with that manager on a fresh root navigator, and then calls native modules through
 * CatalystInstance.invoke with the arguments JS would pass. Answers are read from the context's
 * emitted events, from callbacks, from the returned promise, and from a loopback ServerSocket
 * acting as a network printer. Every test calls start() first, since each module call needs that
 * context.
 */
package com.priberix.partner.framework.page.rn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.util.Base64;

import com.priberix.garouter.navigator.GANavigator;
import com.priberix.partner.framework.page.BaseRNPage;
import com.priberix.partner.framework.page.rn.bundleshare.RnModuleManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** The app's native modules, called as the JS of a running bundle calls them. */
@RunWith(RobolectricTestRunner.class)
public class RnModulesTest {

    private ReactContext start() throws Throwable {
        // The bundle only has to register a component; the modules under test are native.
        File bundle = File.createTempFile("app", ".jsbundle");
        Files.write(bundle.toPath(), "AppRegistry.registerComponent('X', () => X);".getBytes(StandardCharsets.UTF_8));
        ReactInstanceManager manager = RnModuleManager.getManager(RuntimeEnvironment.getApplication(), bundle.getPath());
        manager.createReactContextInBackground();
        BaseRNPage page = new BaseRNPage(RuntimeEnvironment.getApplication());
        page.mReactInstanceManager = manager;
        // A new root navigator per test, with the page added, so modules that reach the current
        // page through the navigator find this one.
        GANavigator.rootNavigator = new GANavigator(RuntimeEnvironment.getApplication());
        GANavigator.rootNavigator.addView(page);
        return manager.getCurrentReactContext();
    }

    @Test
    public void timedTaskSendsItsMessageToJsEachRun() throws Throwable {
        ReactContext context = start();
        Map<String, Object> task = new HashMap<>();
        task.put("name", "refresh");
        // delayInterval is given as a string and repeatCnt 1 with repeatInterval 20 ms, which
        // yields two runs: the first plus one repeat.
        task.put("delayInterval", "10");
        task.put("repeatCnt", 1);
        task.put("repeatInterval", 20);
        context.getCatalystInstance().invoke("RNTaskModule", "addTask", task);
        // Up to 50 rounds of 20 ms, about 1 s, stopping once two events have been emitted.
        for (int i = 0; i < 50 && context.getEmittedEvents().size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Object[]> events = context.getEmittedEvents();
        assertEquals(2, events.size());
        // Each event is an array of the event name and its payload; the payload is a map holding
        // the task's name.
        assertEquals("refresh", events.get(0)[0]);
        assertEquals("{name=refresh}", String.valueOf(events.get(1)[1]));
    }

    @Test
    public void socketPrintSendsTheDecodedCommandsToThePrinter() throws Throwable {
        CatalystInstance bridge = start().getCatalystInstance();
        // Port 0 takes a free port and backlog 1 admits the single connection, bound to loopback
        // only.
        try (ServerSocket printer = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            CompletableFuture<Object[]> answer = new CompletableFuture<>();
            Callback callback = args -> answer.complete(args);
            Map<String, Object> params = new HashMap<>();
            params.put("ip", "127.0.0.1");
            params.put("port", printer.getLocalPort());
            // Each command is Base64 text; the module decodes each one and writes them in order,
            // so "AB" then "C" arrive as "ABC".
            params.put("cmdList", Arrays.asList(Base64.encodeToString("AB".getBytes(), Base64.NO_WRAP),
                    Base64.encodeToString("C".getBytes(), Base64.NO_WRAP)));
            bridge.invoke("PrintRNModule", "socketDecompressPrint", params, callback);
            byte[] got;
            try (Socket s = printer.accept(); InputStream in = s.getInputStream()) {
                // readAllBytes returns only when the module closes the connection, so this also
                // shows the socket is closed after printing.
                got = in.readAllBytes();
            }
            assertArrayEquals("ABC".getBytes(), got);
            // The callback receives a null error and "success"; the future waits up to 10 s, since
            // it may fire after the bytes arrive.
            assertArrayEquals(new Object[] {null, "success"}, answer.get(10, TimeUnit.SECONDS));
        }
    }

    @Test
    public void sunmiPrintWithoutABoundPrinterRejects() throws Throwable {
        Map<String, Object> params = new HashMap<>();
        params.put("cmdList", Arrays.asList(Base64.encodeToString("1B40".getBytes(), Base64.NO_WRAP)));
        // Without a callback argument invoke returns the promise; with no bound printer it is
        // rejected with a message meaning not connected.
        PromiseImpl promise = start().getCatalystInstance().invoke("PrintRNModule", "sunMiPrint", params);
        assertTrue(promise.isRejected());
        assertEquals("未连接", promise.getRejectMessage());
    }

    @Test
    public void scanModuleAnswersOffTheScanPage() throws Throwable {
        CatalystInstance bridge = start().getCatalystInstance();
        File photo = File.createTempFile("photo", ".jpg");
        assertEquals(true, bridge.invoke("ScanCameraRNModule", "checkPhotoExist", "file://" + photo.getPath()).getValue());
        assertEquals(false, bridge.invoke("ScanCameraRNModule", "checkPhotoExist", photo.getPath() + ".gone").getValue());
        // getCameraType rejects here, since no scan page is open.
        assertTrue(bridge.invoke("ScanCameraRNModule", "getCameraType").isRejected());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Object[][] answer = new Object[1][];
        // After CAMERA and RECORD_AUDIO are granted the callback answers a null error and "1"; it
        // runs during invoke, since answer is read right after.
        bridge.invoke("ScanCameraRNModule", "getCanUseCamera", 0, (Callback) args -> answer[0] = args);
        assertArrayEquals(new Object[] {null, "1"}, answer[0]);
    }
}
