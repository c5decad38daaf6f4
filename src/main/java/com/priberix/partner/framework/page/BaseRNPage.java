/*
 * Splits a page name such as proj/x.jsbundle/Module into a bundle file and a module name, gets the
 * shared ReactInstanceManager for that file, and starts the module through subclass hooks. The
 * order is onPageInit (module name, EventBus registration), then checkOrLoadJsBundle or
 * loadJsBundle. loadJsBundle resumes the instance with this page as back handler before
 * startModulePage runs. onPageDestroy undoes the registration and the host. Global messages reach
 * the running JS through managerContextSendEvent.
 */
package com.priberix.partner.framework.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.gacommon.base.ResourcePath;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.partner.framework.model.event.BaseEvent;
import com.priberix.partner.framework.page.rn.bundleshare.RnModuleManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.File;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * A page showing one application of a React Native bundle: "rn://proj/x.jsbundle/Module" runs
 * Module of the bundle file proj/x.jsbundle, which the lighthouse charts name by that url and the
 * updater unzips into the source directory. The bundle's instance is shared through RnModuleManager.
 */
public class BaseRNPage extends BasePage implements DefaultHardwareBackBtnHandler {
    private static final String TAG = "BaseRNPage";
    private static final String JSBUNDLE = ".jsbundle";

    /**
     * The part of pageName after ".jsbundle/", set in onPageInit; empty when pageName has no such
     * part.
     */
    public String moduleName;
    /**
     * Set once in loadJsBundle and kept for the page's life; RnModuleManager hands the same object
     * to other pages of that bundle file.
     */
    public ReactInstanceManager mReactInstanceManager;

    public BaseRNPage(Context context) {
        super(context);
    }

    /** The bundle file's path under the source directory, e.g. "proj/x.jsbundle". */
    protected String getBundlePath() {
        // Keeps pageName up to and including ".jsbundle": "proj/x.jsbundle/Home" gives
        // "proj/x.jsbundle". Without ".jsbundle" the whole pageName comes back, and a null
        // pageName comes back as the text "null".
        int i = pageName == null ? -1 : pageName.indexOf(JSBUNDLE);
        return i < 0 ? String.valueOf(pageName) : pageName.substring(0, i + JSBUNDLE.length());
    }

    public void setRnBundleCheckCallback(BundleCheckCallback callback) {
        bundleCheckCallback = callback;
    }

    @Override
    public void onPageInit() {
        // Searches for ".jsbundle/" so the module name starts after the slash:
        // "proj/x.jsbundle/Home" gives "Home".
        int i = pageName == null ? -1 : pageName.indexOf(JSBUNDLE + "/");
        moduleName = i < 0 ? "" : pageName.substring(i + JSBUNDLE.length() + 1);
        // Without this check, a page initialised twice would register twice with EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onPageInit();
    }

    /** Checks the charts and, when the bundle is missing or old, downloads it; the callback hears how. */
    public void checkOrLoadJsBundle() {
        checkJsBundleLoad(moduleName);
    }

    /** Starts the module from the bundle on the device, after the current event is handled. */
    public void loadJsBundle() {
        // Posted rather than run directly, so the file check and the start happen on the main
        // thread after the current event.
        ThreadUtils.postOnUIThread(() -> {
            File bundle = new File(ResourcePath.getSourceDirPath(getContext()) + getBundlePath());
            if (!bundle.isFile()) {
                // nothing is loaded: the failure panel shows rather than another try
                isLoad = false;
                if (bundleCheckCallback != null) {
                    bundleCheckCallback.callShowError(0, "没有可加载的Bundle: " + getBundlePath());
                }
                return;
            }
            // Kept after the first load, so a later call reuses the instance even if the file has
            // changed since.
            if (mReactInstanceManager == null) {
                mReactInstanceManager = RnModuleManager.getManager(getContext(), bundle.getAbsolutePath());
            }
            // Runs before startModulePage so the instance is resumed with the activity and this
            // page as back handler before a module runs on it; a non-Activity context skips the
            // resume.
            rnBundleInitComplete();
            startModulePage();
        });
    }

    /** The page URL's parameters, as the module's initial properties. */
    protected Bundle buildRnPropertyParams() {
        Bundle bundle = new Bundle();
        // Every value becomes a string through String.valueOf: a number 3 reaches JS as "3" and a
        // null value as "null".
        for (Map.Entry<String, Object> e : pageParams.entrySet()) {
            bundle.putString(e.getKey(), String.valueOf(e.getValue()));
        }
        return bundle;
    }

    /** Subclasses start the module on their root view; until then nothing is loaded. */
    protected void startModulePage() {
        isLoad = false;
    }

    protected void rnBundleInitComplete() {
        if (mReactInstanceManager != null && getContext() instanceof Activity) {
            mReactInstanceManager.onHostResume((Activity) getContext(), this);
        }
    }

    protected void rnRootViewRelease() {
    }

    /** Sends an event to the module's JS. */
    public void managerContextSendEvent(String eventName, WritableMap params) {
        // The context stays null until the instance has started its JS, so events sent before then
        // are only logged and dropped, not queued.
        ReactContext context = mReactInstanceManager == null ? null : mReactInstanceManager.getCurrentReactContext();
        if (context == null || !context.hasActiveCatalystInstance()) {
            Log.d(TAG, "no running bundle for event " + eventName);
            return;
        }
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    /** A global message reaches the module's JS as the event named eventName. */
    @Override
    public void sendMessages(WritableArray writableArray, WritableMap writableMap, String coverId, String eventName) {
        // BasePage's handling comes first, then the same map goes to the JS under eventName; the
        // array is not passed to JS.
        super.sendMessages(writableArray, writableMap, coverId, eventName);
        managerContextSendEvent(eventName, writableMap);
    }

    public void showDialog(Object errorMessage) {
        new AlertDialog.Builder(getContext())
                .setTitle("错误信息")
                .setMessage(errorMessage instanceof Throwable ? Log.getStackTraceString((Throwable) errorMessage) : String.valueOf(errorMessage))
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * EventBus 2 delivers events on the main thread to methods of this name; every BaseEvent,
     * ScanRnEvent included, arrives here, and subclasses override this to react.
     */
    public void onEventMainThread(BaseEvent event) {
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // React Native calls this when the JS does not handle the back press, so the navigator
        // goes back one page.
        navigator.backward();
    }

    @Override
    public void onPageDestroy() {
        // Unregistered first so that no event reaches a page that is being torn down.
        EventBus.getDefault().unregister(this);
        // A failure while releasing the root view is recorded and swallowed, so the host destroy
        // and BasePage's cleanup below still run.
        try {
            rnRootViewRelease();
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
        }
        // Tells the shared instance that its host is gone; other pages of the same bundle hold
        // this same instance.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy();
        }
        super.onPageDestroy();
    }
}
