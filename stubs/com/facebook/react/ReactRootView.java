// Stand-in for React Native's ReactRootView (its renderer can't run on this JVM): starting an
// application checks it against the bundle (ReactInstanceManager) and shows its name and initial
// properties as plain text where React Native would render the JS views.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager reactInstanceManager;
    private String appKey;

    public ReactRootView(Context context) {
        super(context);
    }

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        manager.attachRootView(moduleName);
        reactInstanceManager = manager;
        appKey = moduleName;
        removeAllViews();
        TextView text = new TextView(getContext());
        text.setText(moduleName + (initialProperties == null ? "" : " " + initialProperties.keySet()));
        addView(text);
    }

    public void unmountReactApplication() {
        // Unlike React Native, this does not tell the instance manager that the view is detached.
        removeAllViews();
        reactInstanceManager = null;
        appKey = null;
    }

    public String getJSModuleName() {
        return appKey;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }
}
