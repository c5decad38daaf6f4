/*
 * Hosts the app's page stack: once the XML layout has loaded, it registers itself as the listener
 * of its GANavigator and forwards to the home page URL. It accepts every forward and caches no
 * pages. It passes host lifecycle events to whichever page is on top: resume goes to that page's
 * onResume and pause to its onPageDidHidden. Destroy clears its child views. The most recently
 * constructed instance is exposed statically through getInstance.
 */
package com.priberix.outergopos.view;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.priberix.gabridge.page.XMLView;
import com.priberix.gacommon.base.UrlInfo;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.outergopos.page.BasePage;

public class MainPageView extends XMLView implements GANavigator.NavigatorListener, LifecycleObserver {

    public static MainPageView getInstance() {
        return mInstance;
    }

    /**
     * Each constructor call overwrites this, so it holds the last instance built and stays null
     * until one exists.
     */
    private static MainPageView mInstance;


    public GANavigator getNavigator() {
        return navigator;
    }

    private GANavigator navigator;

    public MainPageView(Context context) {
        super(context);
        mInstance = this;
    }


    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        navigator.setNavigatorListener(this);
        navigator.forward("app://com.priberix.outergopos.page.HomePage?@animate=null&OSVersion=com-priberix-partner-platform&OSEnv=1001");
    }




    @Override
    public boolean shouldForwardTo(String str, UrlInfo urlInfo) {
        return true;
    }

    @Override
    public void canNotForward(String str) {

    }

    @Override
    public void onPageWillChangeTo(String str) {

    }

    @Override
    public void onPageDidChangedTo(String str) {

    }

    @Override
    public boolean shouldCacheAppPage(String str) {
        return false;
    }

    @Override
    public void initPageArguments(View view, View view2) {

    }

    @Override
    public Class shouldOverridePageClass(String str) {
        return null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        View topPage = navigator.getTopPage();
        // Only a top page that extends BasePage gets the callback; any other view, or a null top
        // page, fails the instanceof test and is skipped.
        if (topPage instanceof BasePage) {
            ((BasePage) topPage).onResume();
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        View topPage = navigator.getTopPage();
        // Pause is passed on as onPageDidHidden, not as an onPause, so pages treat losing the
        // foreground as being hidden.
        if (topPage instanceof BasePage) {
            ((BasePage) topPage).onPageDidHidden();
        }
    }


    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void removeAllViews() {
        super.removeAllViews();

    }
}
