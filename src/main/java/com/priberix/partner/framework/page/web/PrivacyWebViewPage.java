/*
 * Shows a web page with a title bar, back button and progress bar, and collects share metadata
 * from it. onPageInit turns on JavaScript and registers the HtmlOut bridge as HTMLOUT.
 * onPageDidShown then installs the back handler and the WebView clients and loads the URL-decoded
 * webUrl. When a page finishes loading, injected scripts read named meta tags and pass their
 * content to the bridge. The bridge fills ShareData and pushes it through updateShareContent, and
 * it stores the mini program fields in a map. Every onPageDidShown call installs the handlers
 * again and reloads the URL.
 */
package com.priberix.partner.framework.page.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priberix.burycode.CollectionGalleonAction;
import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.gacommon.util.AppUtils;
import com.priberix.partner.framework.page.web.utils.BaseStatusBarPage;
import com.priberix.partner.framework.util.share.ShareData;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PrivacyWebViewPage extends BaseStatusBarPage {

    private FrameLayout webviewContainer;
    private ProgressBar mProgressBar;
    private TextView tvTitle;
    private ImageView ivBack;
    private WebView mWebView ;

    private String webUrl;

    /**
     * There is one bridge per page, so fields from later page loads go into the same ShareData and
     * map and overwrite earlier values.
     */
    final HtmlOut htmlOut = new HtmlOut();

    /** The page's share metas, read by the script that runs when the page has loaded. */
    class HtmlOut {
        final ShareData shareData = new ShareData();
        /** The mini program's share metas (share_id, share_type, mp_id, mp_path, only_mp, mp_hd_image). */
        final Map<String, String> mini = new HashMap<>();

        /**
         * The WebView calls JavascriptInterface methods on its own background thread, not on the
         * UI thread, and only methods with this annotation can be reached from script.
         */
        @JavascriptInterface
        public void processTitle(String v) {
            shareData.setShareTitle(v);
            // Each of the four share setters pushes the whole ShareData, so one page load sends it
            // four times, each time with the fields set so far.
            updateShareContent(shareData);
        }

        @JavascriptInterface
        public void processDesc(String v) {
            shareData.setShareText(v);
            updateShareContent(shareData);
        }

        @JavascriptInterface
        public void processImageUri(String v) {
            shareData.setShareIcon(v);
            updateShareContent(shareData);
        }

        @JavascriptInterface
        public void processUrL(String v) {
            shareData.setShareLink(v);
            updateShareContent(shareData);
        }

        @JavascriptInterface
        public void processId(String v) {
            // Mini program values are only stored, never pushed; a repeated call replaces the
            // earlier value for its key.
            mini.put("share_id", v);
        }

        @JavascriptInterface
        public void processType(String v) {
            mini.put("share_type", v);
        }

        @JavascriptInterface
        public void processMpId(String v) {
            mini.put("mp_id", v);
        }

        @JavascriptInterface
        public void processMpPath(String v) {
            mini.put("mp_path", v);
        }

        @JavascriptInterface
        public void processOnlyMp(String v) {
            mini.put("only_mp", v);
        }

        @JavascriptInterface
        public void processMpImgUrl(String v) {
            mini.put("mp_hd_image", v);
        }
    }

    public PrivacyWebViewPage(Context context) {
        super(context);
    }


    void initWebViewSetting() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The injected scripts in onPageFinished need JavaScript enabled, and they call
        // window.HTMLOUT, so the name used here must stay the same.
        mWebView.addJavascriptInterface(htmlOut, "HTMLOUT");
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 the WebView blocks mixed content by default; compatibility mode lets an
            // HTTPS page load some HTTP resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> clazz = Class.forName("android.webkit.WebView");
                Method method = clazz.getMethod("setWebContentsDebuggingEnabled", boolean.class);
                if (method != null) {
                    method.setAccessible(true);
                    // setWebContentsDebuggingEnabled is static, so it is invoked with a null
                    // receiver, and remote debugging is on only when the app is debuggable. Any
                    // reflection failure is reported and swallowed, and the settings above stay in
                    // place.
                    method.invoke(null, AppUtils.isDebuggable(mWebView.getContext()));
                }
            } catch (Exception e) {
                CollectionTryCatchInfo.collectCatchException(e);
            }
        }
    }

    @Override
    public void onPageDidShown() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.web.PrivacyWebViewPage", "onPageDidShown");
        super.onPageDidShown();
        ivBack.setOnClickListener(v -> {
            // Back first walks the WebView's own history and leaves the page, with no animation,
            // only when no history is left.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                backward("@animate=null");
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
                // Each field is read by its own loadUrl script. If a page lacks one meta name, [0]
                // is undefined, so only that script throws and only that field stays unset; the
                // other scripts still run.
                mWebView.loadUrl("javascript:window.HTMLOUT.processTitle(document.getElementsByName('share_title')[0].content);");
                mWebView.loadUrl("javascript:window.HTMLOUT.processDesc(document.getElementsByName('share_description')[0].content);");
                mWebView.loadUrl("javascript:window.HTMLOUT.processImageUri(document.getElementsByName('share_image')[0].content);");
                mWebView.loadUrl("javascript:window.HTMLOUT.processUrL(document.getElementsByName('share_url')[0].content);");
                mWebView.loadUrl("javascript:window.HTMLOUT.processId(document.getElementsByName('share_id')[0].content);");
                mWebView.loadUrl("javascript:window.HTMLOUT.processType(document.getElementsByName('share_type')[0].content);");
                mWebView.loadUrl("javascript:window.HTMLOUT.processMpId(document.getElementsByName('mp_id')[0].content);");
                mWebView.loadUrl("javascript:window.HTMLOUT.processMpPath(document.getElementsByName('mp_path')[0].content);");
                mWebView.loadUrl("javascript:window.HTMLOUT.processOnlyMp(document.getElementsByName('only_mp')[0].content);");
                mWebView.loadUrl("javascript:window.HTMLOUT.processMpImgUrl(document.getElementsByName('mp_hd_image')[0].content);");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);

            }
        });

        try {
            // A null or empty webUrl loads nothing. Otherwise the URL is percent-decoded first, so
            // "a%3Ab" becomes "a:b", and a plus sign becomes a space.
            if (!TextUtils.isEmpty(webUrl)) {
                String data = URLDecoder.decode(webUrl, "utf-8");
                mWebView.loadUrl(data);
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch should not run; if it did, it would report
            // the exception and load nothing.
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onPageInit() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.web.PrivacyWebViewPage", "onPageInit");
        super.onPageInit();
        // The settings and the bridge are set up here, before onPageDidShown loads any URL.
        initWebViewSetting();
    }
}
