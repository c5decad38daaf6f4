package com.priberix.partner.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.priberix.gabridge.page.Page;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.partner.framework.util.StatusBarHelper;
import com.priberix.partner.framework.util.biz.BizUtils;
import com.priberix.wms.permission.PermissionHelper;

import java.util.HashMap;

/**
 * The launcher: hosts {@link Main}, whose navigator shows the pages, and hands the back key,
 * activity results, pause and resume on to the page in front.
 */
public class MainActivity extends FragmentActivity {
    public static MainActivity mainActivity;
    public static Context mContext;

    private Main main;
    private StatusBarHelper statusBarHelper;
    private PermissionHelper permissionHelper;

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    /** The common request headers (user, store, device) that the app's own servers expect. */
    public static HashMap<String, String> buildHeader() {
        return BizUtils.INSTANCE.getHeader();
    }

    public static void setSoftInputMode(int mode) {
        if (mainActivity != null) {
            mainActivity.getWindow().setSoftInputMode(mode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        mContext = this;
        statusBarHelper = new StatusBarHelper(this);
        main = new Main(this);
        main.setIntent(getIntent());
        setContentView(main);
        GANavigator.rootNavigator = main.getNavigator();
    }

    public StatusBarHelper getStatusBarHelper() {
        return statusBarHelper;
    }

    public PermissionHelper ensurePermission() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        return permissionHelper;
    }

    @Override
    protected void onResume() {
        super.onResume();
        main.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        main.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        main.clearAll();
        if (mainActivity == this) {
            mainActivity = null;
        }
    }

    @Override
    public void onBackPressed() {
        GANavigator navigator = GANavigator.getInstance();
        View top = navigator == null ? null : navigator.getTopPage();
        if (top instanceof Page && !((Page) top).onEnableBackPressed()) {
            return;
        }
        if (navigator != null && (navigator.getPageCount() > 1 || navigator != GANavigator.rootNavigator)) {
            navigator.backward();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        View top = GANavigator.getInstance() == null ? null : GANavigator.getInstance().getTopPage();
        if (top instanceof Page) {
            ((Page) top).onActivityResult(requestCode, resultCode, data);
        }
    }
}
