/*
 * Shows a local file in a WebView that it creates on the first display and destroys on onStop.
 * show() only asks the listener, which is expected to answer by calling display with a file.
 */
package com.priberix.partner.framework.page.docviewer.docview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.File;

/**
 * The document reader view: show() asks its listener for the file to display, display(file) shows
 * that file in the browser view it holds, onStop() ends the reading.
 */
public class MyTbsReadView extends FrameLayout {
    public interface OnGetFilePathListener {
        void onGetFilePath(MyTbsReadView view);
    }

    private OnGetFilePathListener listener;
    private WebView reader;

    public MyTbsReadView(Context context) {
        this(context, null);
    }

    public MyTbsReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGetFilepathListener(OnGetFilePathListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (listener != null) {
            listener.onGetFilePath(this);
        }
    }

    public void display(File file) {
        // Created lazily and reused; after onStop it is null, so the next display builds a new
        // one.
        if (reader == null) {
            reader = new WebView(getContext());
            reader.getSettings().setAllowFileAccess(true);
            addView(reader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        reader.loadUrl(Uri.fromFile(file).toString());
    }

    public void onStop() {
        if (reader != null) {
            // Stopped, removed and destroyed in that order, then cleared so a later display starts
            // afresh.
            reader.stopLoading();
            removeView(reader);
            reader.destroy();
            reader = null;
        }
    }
}
