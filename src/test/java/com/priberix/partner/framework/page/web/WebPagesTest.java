package com.priberix.partner.framework.page.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.priberix.webview.webviewX5.DmWebViewX5;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.gastorage.GAStorage;
import com.priberix.partner.framework.util.biz.BizInfoManager;
import com.priberix.partner.platform.page.home.OSHomePage;
import com.priberix.partner.platform.utils.privacy.Privacy;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import robo.AppLaunch;
import robo.StandIn;
import standin.StandInServer;

/** Web pages reached from the signed-in start through the navigator's protocols that Main registers. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        Privacy.INSTANCE.setPrivacyDialog(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GAStorage.getInstance().set("app.privacy.agree.status", "agree");
        JsonObject session = new JsonObject();
        session.addProperty("userId", 10001);
        session.addProperty("venderId", 1);
        JsonObject sessions = new JsonObject();
        sessions.add("t1", session);
        StandInServer.state("account").add("sessions", sessions);
        GAStorage.getInstance().set("user", "{\"token\":\"t1\",\"userInfo\":{\"userId\":\"10001\",\"userName\":\"Zhang San\",\"venderId\":\"1\"}}");
        AppLaunch.launch();
        AppLaunch.idleFor(3000);
        assertTrue(String.valueOf(AppLaunch.topPage()), AppLaunch.topPage() instanceof OSHomePage);
    }

    private static View open(String url) {
        GANavigator.rootNavigator.forward(url);
        AppLaunch.idleFor(1000);
        return AppLaunch.topPage();
    }

    private static String loaded() {
        return shadowOf(((DmWebViewX5) ((DmComWebPage) AppLaunch.topPage()).getmWebView()).getView()).getLastLoadedUrl();
    }

    @Test
    public void explore() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        System.out.println("TOP https: " + open("https://a.store.example/act/x.html?a=1"));
        System.out.println("LOADED " + shadowOf(((DmWebViewX5) ((DmComWebPage) AppLaunch.topPage()).getmWebView()).getView()).getLastLoadedUrl());
        System.out.println("TOP hn: " + open("hn://ops/index.html"));
        for (int i = 0; i < 100 && loaded() == null; i++) {
            try { Thread.sleep(100); } catch (InterruptedException e) { }
            AppLaunch.idleFor(100);
        }
        System.out.println("LOADED " + shadowOf(((DmWebViewX5) ((DmComWebPage) AppLaunch.topPage()).getmWebView()).getView()).getLastLoadedUrl());
        System.out.println("TOP auth: " + open("https://b.example/p.html?dmNeedAuth=true"));
        System.out.println("TOP file: " + open("file:///android_asset/pdfviewer/pdf-website/index.html"));
    }
}
