package com.priberix.partner.framework.page.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceLivenessExpActivity;
import com.google.gson.JsonParser;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.gastorage.GAStorage;
import com.priberix.partner.framework.page.docviewer.DmTbsReaderViewPage;
import com.priberix.partner.framework.page.web.dmweb.model.DMWebBridge;
import com.priberix.partner.framework.view.dialog.loading.OSLoadingKt;
import com.priberix.partner.platform.R;
import com.priberix.partner.platform.page.home.OSHomePage;
import com.priberix.partner.platform.utils.privacy.Privacy;
import com.priberix.webview.injector.Injector;
import com.priberix.webview.webviewX5.DmWebViewX5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileWriter;
import java.net.URLEncoder;

import robo.AppLaunch;
import robo.StandIn;
import standin.StandInServer;

/** Web pages reached from the start through the navigator's protocols that Main registers. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Set by signedInStart and left unset by the consent-link test, which launches without a user.
     */
    private Activity activity;

    @Before
    public void setUp() {
        StandIn.ensureStarted();
        // Drops a consent dialog remembered from an earlier test so this start shows its own.
        Privacy.INSTANCE.setPrivacyDialog(null);
        OSLoadingKt.setOsLoadingFragment(null); // a static: the last test's home may close it late
        // Granted up front so the start does not pause on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The start with a signed-in user (a session the stand-in knows), on to the home page. */
    private void signedInStart() throws Exception {
        activity = AppLaunch.launchSignedIn();
        // On failure, the message names the page that is on top instead.
        assertTrue(String.valueOf(AppLaunch.topPage()), AppLaunch.topPage() instanceof OSHomePage);
    }

    private static View open(String url) {
        GANavigator.rootNavigator.forward(url);
        // A fixed 1 s of looper time is enough for the navigator to push the page; slower
        // background work uses waitFor.
        AppLaunch.idleFor(1000);
        return AppLaunch.topPage();
    }

    private static ShadowWebView web(View page) {
        // getmWebView returns a DmWebViewX5, and its getView is the platform WebView that the
        // shadow wraps.
        return shadowOf(((DmWebViewX5) ((DmComWebPage) page).getmWebView()).getView());
    }

    /** Lets background work (downloads, the stand-in's answers) finish, up to 10 s. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 100 ms sleep plus 100 ms idle, about 10 s. A timeout returns quietly
        // and leaves the caller's assertion to report it.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            AppLaunch.idleFor(100);
        }
    }

    @Test
    public void webUrlsOpenTheWebContainerOnTheirUrl() throws Exception {
        signedInStart();
        View page = open("https://a.store.example/act/x.html?a=1");
        assertEquals(CommonWebViewPage.class, page.getClass());
        // A plain https URL is loaded unchanged, query included.
        assertEquals("https://a.store.example/act/x.html?a=1", web(page).getLastLoadedUrl());
        // The user agent carries the app marker that page script can check.
        assertTrue(((DmWebViewX5) ((DmComWebPage) page).getmWebView()).getSettings().getUserAgentString().contains("/OSApp-Android/"));

        page = open("file:///android_asset/OSVerificationCodeAlertView.html");
        assertEquals(CommonWebViewPage.class, page.getClass());
        assertEquals("file:///android_asset/OSVerificationCodeAlertView.html", web(page).getLastLoadedUrl());

        page = open("https://b.example/p.html?dmNeedAuth=true");
        // dmNeedAuth=true routes to DMExtraWebPage, which sets the session's ticketToken cookie
        // for the page's host before loading.
        assertEquals(DMExtraWebPage.class, page.getClass());
        assertTrue(CookieManager.getInstance().getCookie("https://b.example/").contains("ticketToken=t1"));
    }

    @Test
    public void hnUrlLoadsItsOfflinePackageFromTheLighthouse() throws Exception {
        signedInStart();
        View page = open("hn://ops/index.html");
        assertEquals(DmComWebPage.class, page.getClass());
        // The offline package is fetched in the background, so the test waits until any URL has
        // been loaded.
        waitFor(() -> web(page).getLastLoadedUrl() != null);
        // The page loads a local file under hn/ops/ rather than a remote URL.
        assertTrue(web(page).getLastLoadedUrl(), web(page).getLastLoadedUrl().matches("file:///.*/hn/ops/index.html"));
    }

    @Test
    public void theBridgesOnThePageAnswerItsScript() throws Exception {
        signedInStart();
        View page = open("https://a.store.example/act/x.html");
        DMWebBridge bridge = (DMWebBridge) web(page).getJavascriptInterface(DMWebBridge.NAME);
        Object config = ((DmComWebPage) page).getConfig();
        // Malformed JSON leaves the page config untouched, as the same object.
        bridge.setPageConfig("{not json");
        assertSame(config, ((DmComWebPage) page).getConfig());
        Injector injector = (Injector) web(page).getJavascriptInterface(Injector.NAME);
        // An unknown storage action answers the callback with text containing 404.
        assertTrue(injector.call("storage", "drop", "{}", "cb1").contains("404"));

        // Unparseable parameters show a toast and start no activity.
        bridge.faceCheck("{bad");
        AppLaunch.idleFor(100);
        assertEquals("人脸识别转化参数异常", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Valid parameters start the face liveness activity with this intent.
        bridge.faceCheck("{\"checkType\":\"2\",\"callback\":\"onFace\",\"appKey\":\"k\",\"sceneKey\":\"s\",\"vendorId\":\"1\",\"personId\":\"p1\"}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaceLivenessExpActivity.class.getName(), intent.getComponent().getClassName());
        // Creating that activity runs it. It reports back a refusal, which reaches the page as a
        // call to the named callback onFace.
        Robolectric.buildActivity(FaceLivenessExpActivity.class, intent).create();
        AppLaunch.idleFor(100);
        assertEquals("javascript:onFace({\"cancel\":false,\"success\":false,\"error\":\"face SDK licence refused\"})",
                web(page).getLastLoadedUrl());
    }

    @Test
    public void theConsentDialogsAgreementLinkOpensTheAgreement() throws Exception {
        // A plain launch with no stored user, so the consent dialog appears.
        AppLaunch.launch();
        AppLaunch.idleFor(3000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.privacy_content);
        // The agreement links are Privacy.TextClick spans in the dialog's text; the first one is
        // clicked as a user tap would.
        Privacy.TextClick[] links = ((Spanned) content.getText()).getSpans(0, content.length(), Privacy.TextClick.class);
        links[0].onClick(content);
        AppLaunch.idleFor(1000);
        View page = AppLaunch.topPage();
        assertEquals(CommonWebViewPage.class, page.getClass());
        assertTrue(web(page).getLastLoadedUrl().startsWith("https://a.store.example/act/cWK7AT5Hour.html"));
        // Following the link also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void thePlainWebPageLoadsItsUrlAndReadsTheSharesMetas() throws Exception {
        signedInStart();
        // webUrl is encoded twice, yet the page loads the original URL, so the route decodes it
        // twice before loading.
        PrivacyWebViewPage page = (PrivacyWebViewPage) open("app://" + PrivacyWebViewPage.class.getName()
                + "?webUrl=" + URLEncoder.encode(URLEncoder.encode("https://a.store.example/act/p.html?x=1", "UTF-8"), "UTF-8"));
        ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R.id.mWebView));
        assertEquals("https://a.store.example/act/p.html?x=1", web.getLastLoadedUrl());
        // The HTMLOUT interface lets page script hand the title to the page, which keeps it as
        // share data.
        PrivacyWebViewPage.HtmlOut out = (PrivacyWebViewPage.HtmlOut) web.getJavascriptInterface("HTMLOUT");
        out.processTitle("Terms");
        assertEquals("Terms", page.htmlOut.shareData.getShareTitle());
    }

    @Test
    public void theDocumentViewerShowsTheFileOrOffersTheReaderDownload() throws Exception {
        signedInStart();
        // A small file that begins with a PDF header, enough for the viewer to take it by its name
        // and type.
        File doc = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.pdf");
        try (FileWriter w = new FileWriter(doc)) {
            w.write("%PDF-1.4");
        }
        DmTbsReaderViewPage page = (DmTbsReaderViewPage) open("app://" + DmTbsReaderViewPage.class.getName()
                + "?path=" + URLEncoder.encode(doc.getPath(), "UTF-8"));
        // The title shows the file name from the path.
        assertEquals("report.pdf", ((TextView) page.findViewById(com.priberix.partner.framework.R.id.tv_title_name)).getText().toString());
        // no X5 core here: the download tips show, and each failed download is tried again, three times
        assertEquals(View.VISIBLE, page.findViewById(com.priberix.partner.framework.R.id.ll_tbs_download_tips).getVisibility());
        page.findViewById(com.priberix.partner.framework.R.id.tv_download_tbs_btn).performClick();
        AppLaunch.idleFor(1000);
        // The first attempt plus three retries gives 4.
        assertEquals(4, page.getDownTbsCount());

        page.findViewById(com.priberix.partner.framework.R.id.tv_open_by_third_app_btn).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        // Opening in another app starts a view intent typed by the file's extension.
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void aPdaScanGoesToTheWebPageInFront() throws Exception {
        signedInStart();
        View page = open("https://a.store.example/act/x.html");
        // A PDA scanner broadcast with a good state and a barcode; the web page in front receives
        // it.
        activity.sendBroadcast(new Intent("nlscan.action.SCANNER_RESULT").putExtra("SCAN_STATE", "ok").putExtra("SCAN_BARCODE1", "6901234567892"));
        AppLaunch.idleFor(100);
        String script = web(page).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:onOSMessage("));
        // The script's argument is a JSON string literal whose content is itself JSON, so it is
        // parsed twice after stripping "javascript:onOSMessage(" and the trailing ")".
        com.google.gson.JsonObject message = JsonParser.parseString(JsonParser.parseString(
                script.substring("javascript:onOSMessage(".length(), script.length() - 1)).getAsString()).getAsJsonObject();
        assertEquals("scan", message.get("action").getAsString());
        assertEquals("6901234567892", message.getAsJsonObject("result").get("scanMessage").getAsString());
    }
}
