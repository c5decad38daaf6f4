package com.priberix.webview.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.priberix.bridge.IValueCallback;
import com.priberix.webview.WebViewManager;
import com.priberix.webview.webview.compat.WebResourceRequest;
import com.priberix.webview.webview.compat.WebResourceResponse;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsNative implements IWebViewExport, IWebViewBaseClientListener {
    WebViewPage webViewPage;

    /**
     * Registration happens in the constructor, so creating an instance is enough to activate it.
     */
    public JsNative(WebViewPage webViewPage) {
        this.webViewPage = webViewPage;
        webViewPage.addInterceptor(this);
        webViewPage.addWebViewClientListener(this);
    }

    @Override
    public void onPageStarted(IWebViewPage view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(IWebViewPage view, String url) {

    }

    @Override
    public void onLoadResource(IWebViewPage view, String url) {

    }

    @Override
    public void onReceivedError(IWebViewPage view, int errorCode, String description, String failingUrl, Map<String, String> headers) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(IWebViewPage view, String url, WebResourceRequest request) {

        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(IWebViewPage view, String url, WebResourceRequest request) {

        return null;
    }

    @Override
    public boolean dLoadUrl(String url) {
        if (webViewPage.debuger.isDebugIntercept(url)) {
            webViewPage.dLoadUrl(url.replace("hn://", "http://"));
            return true;
        }
        if (isHnRes(url)) {
            String uri = checkResExist(url);
            if (!TextUtils.isEmpty(uri)) {
                webViewPage.dLoadUrl(uri);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dEvaluateJavascript(String javascript, IValueCallback resultCallback) {
        return false;
    }

    private boolean isHnRes(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (false == url.startsWith("hn://")) {
            return false;
        }
        String regExp = "hn://[^/]*/\\S*";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(url);
        if (!m.matches()) {
            return false;
        }
        return true;
    }

    private String getResName(String resUri) {
        String tmp = resUri.substring("hn://".length());
        tmp = tmp.substring(0, tmp.indexOf("/"));
        return tmp;
    }


    private String checkResExist(String uri) {
        Uri uri0 = Uri.parse(uri);
        String m = uri0.getAuthority() + uri0.getPath();
        // WebViewManager.Inst must already be created, since it is dereferenced here.
        String hnDir = WebViewManager.Inst().getWebViewConfig().hnDir;
        File file0 = new File(hnDir + "/" + m);
        // The isInsideDir check runs before exists, so a path that resolves outside hnDir, such as
        // one using .., is rejected.
        if (isInsideDir(new File(hnDir + "/"), file0) && file0.exists()) {
            // Builds a file URL whose authority is hnDir plus the resource name and keeps the
            // query and fragment; the URL is then percent-decoded.
            uri = new Uri.Builder().scheme("file")
                    .authority(WebViewManager.Inst().getWebViewConfig().hnDir + "/" + uri0.getAuthority())
                    .path(uri0.getPath())
                    .query(uri0.getQuery())
                    .fragment(uri0.getFragment())
                    .build().toString();
            uri = Uri.decode(uri);
            return uri;
        }
        return null;
    }

    /**
     * Compares canonical paths, which resolve ..; the trailing separator keeps a sibling such as
     * hnDir2 from counting as inside hnDir. Any IOException counts as outside.
     */
    private boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
