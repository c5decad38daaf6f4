/*
 * Runs the app in one activity. onCreate builds Main, makes its navigator the root, and routes PDA
 * scans to the top page. The lifecycle, back key, touch and activity-result callbacks go to
 * whichever page GANavigator.getInstance() reports in front. Static fields expose the instance, a
 * context and the printer service to code without a reference. executUpdate uses them to run a
 * resource check in the background, and updateEvent receives the outcome.
 */
package com.priberix.partner.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.priberix.gabridge.page.Page;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.gawatchtower.model.TowerChartsRequestParams;
import com.priberix.gawatchtower.model.TowerPostRequestParams;
import com.priberix.gawatchtower.update.DownloadTask;
import com.priberix.gawatchtower.update.GAUpdateEvent;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.outergopos.util.PDAScanHelper;
import com.priberix.partner.framework.network.NetMethod;
import com.priberix.partner.framework.page.BasePage;
import com.priberix.partner.framework.util.AndroidUtil;
import com.priberix.partner.framework.util.Constants;
import com.priberix.partner.framework.util.StatusBarHelper;
import com.priberix.partner.framework.util.biz.BizUtils;
import com.priberix.wms.permission.PermissionHelper;
import com.sunmi.peripheral.printer.SunmiPrinterService;

import java.util.HashMap;

/**
 * The launcher: hosts {@link Main}, whose navigator shows the pages, and hands the back key,
 * activity results, pause and resume, PDA scanner codes and touches on to the page in front.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still names this instance, so an
     * older activity's destroy cannot wipe a newer one.
     */
    public static MainActivity mainActivity;
    /**
     * Set in onCreate; executUpdate does nothing until then.
     */
    public static Context mContext;
    /** The Sunmi built-in printer, when the device has one bound. */
    public static SunmiPrinterService mSunmiPrinterService;
    /** What resource updates do once unzipped: reload the page in front, or go home. */
    public static GAUpdateEvent updateEvent = new GAUpdateEvent() {
        @Override
        public void refreshJs() {
            // The update can finish off the UI thread, so the refresh is posted there, and the
            // navigator is checked when the refresh runs rather than when it is posted.
            ThreadUtils.postOnUIThread(() -> {
                if (GANavigator.getInstance() != null) GANavigator.getInstance().refreshPage();
            });
        }

        @Override
        public void goHomepage(boolean goHome) {
            // Does nothing when goHome is false or before onCreate has set the root navigator.
            if (goHome && GANavigator.rootNavigator != null) {
                ThreadUtils.postOnUIThread(() -> GANavigator.rootNavigator.forward(Config.PC_HOME_WITH_JUMP));
            }
        }
    };

    private Main main;
    private StatusBarHelper statusBarHelper;
    private PermissionHelper permissionHelper;
    /**
     * Created with the activity, and switched on and off by onResume and onPause.
     */
    private final PDAScanHelper pdaScanHelper = new PDAScanHelper();

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    /** The common request headers (user, store, device) that the app's own servers expect. */
    public static HashMap<String, String> buildHeader() {
        return BizUtils.INSTANCE.getHeader();
    }

    /** Asks the lighthouse for the current resource charts now (after a store switch) and updates what changed. */
    public static void executUpdate(int type) {
        // A call made before onCreate has supplied a context is dropped.
        if (mContext == null) return;
        // Stays empty; the common headers reach DownloadTask separately through buildHeader().
        HashMap<String, String> head = new HashMap<>();
        String uuid = AndroidUtil.getUUID(mContext);
        // The last argument marks the build: 1 for release, 0 otherwise.
        TowerChartsRequestParams params = new TowerChartsRequestParams(uuid, Constants.OS_APP_ID, head, BizUtils.INSTANCE.getUserId(),
                BizUtils.INSTANCE.getVenderId(), BizUtils.INSTANCE.getStoreId(), AndroidUtil.getAppVersionName(), null, Config.isRelease() ? 1 : 0);
        TowerPostRequestParams perf = new TowerPostRequestParams(uuid, Constants.OS_APP_ID, head, AndroidUtil.getAppVersionName(), null);
        // The download runs off the UI thread; updateEvent posts its own UI work back.
        ThreadUtils.postOnBackgroundThread(() -> DownloadTask.getInstance(mContext, buildHeader(), params, perf,
                NetMethod.getLightHouseApi(), true, updateEvent).run());
    }

    /**
     * Ignored while no activity exists; mode takes the window's SOFT_INPUT_* values.
     */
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
        // onBackPressed and updateEvent.goHomepage compare against or use this root.
        GANavigator.rootNavigator = main.getNavigator();
        // A scan reaches only a BasePage in front; null codes and other page types are dropped.
        pdaScanHelper.setOnScanListener(code -> {
            View top = topPage();
            if (code != null && top instanceof BasePage) {
                ((BasePage) top).PDAscan(code);
            }
        });
    }

    /**
     * Returns null before any navigator exists, which every caller's instanceof check absorbs.
     */
    private static View topPage() {
        return GANavigator.getInstance() == null ? null : GANavigator.getInstance().getTopPage();
    }

    public StatusBarHelper getStatusBarHelper() {
        return statusBarHelper;
    }

    /**
     * Created on first call and reused for the activity's life.
     */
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
        pdaScanHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        main.onPause();
        pdaScanHelper.onPause(this);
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
        // A page whose onEnableBackPressed returns false keeps the key for itself.
        if (top instanceof Page && !((Page) top).onEnableBackPressed()) {
            return;
        }
        // Goes back when the current navigator holds more than one page or is a nested one. A lone
        // page on the root navigator sends the task to the background instead of finishing the
        // activity.
        if (navigator != null && (navigator.getPageCount() > 1 || navigator != GANavigator.rootNavigator)) {
            navigator.backward();
        } else {
            // as Android 12+ does at a launcher's root: the app stays, so a flow backing out (再想想) goes on
            moveTaskToBack(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is shown to the top BasePage and then still dispatched normally, so the page
        // cannot consume it here.
        View top = topPage();
        if (top instanceof BasePage) {
            ((BasePage) top).touch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the top page gets the result, whatever page started the request.
        View top = topPage();
        if (top instanceof Page) {
            ((Page) top).onActivityResult(requestCode, resultCode, data);
        }
    }
}
