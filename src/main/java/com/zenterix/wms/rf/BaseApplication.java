/*
 * Process-wide singleton, set in onCreate, that caches the signed-in user, device id and IMEI.
 * Every user accessor goes through getUser_2, which loads the user lazily from PreferencesManager.
 * User changes and activity stamps are saved on UserSaveTaskSimple background tasks, while the
 * device id stays in memory only.
 */
package com.zenterix.wms.rf;

import android.app.Application;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.priberix.modular.IMouduleApplication;
import com.zenterix.wms.rf.asyn.UserSaveTaskSimple;
import com.zenterix.wms.rf.bean.User;
import com.zenterix.wms.rf.push.JPushUtils;
import com.zenterix.wms.rf.sortingcenter.tool.WebViewPool;

public class BaseApplication extends Application implements IMouduleApplication{

    private static BaseApplication mInstance;
    private static boolean isRelease=false;

    private User mUser;
    private String deviceId;
    private String imei;

    /**
     * Valid only after onCreate has run; earlier calls throw RuntimeException.
     */
    public static BaseApplication get() {
        if (mInstance == null)
            throw new RuntimeException("Application 还未初始化");
        return mInstance;
    }

    public static boolean isRelease() {
        return isRelease;
    }

    public static void setIsRelease(boolean isRelease) {
        BaseApplication.isRelease = isRelease;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        WebViewPool.getInstance();
        WebViewPool.init();
    }

    public ContextWrapper getContext() {
        return this;
    }

    /**
     * Falls back to an empty User when preferences hold none, so callers never get null.
     */
    public User getUser_2() {
        if (mUser == null) {
            mUser = PreferencesManager.get().getUser();
            if (mUser == null) {
                mUser = new User();
            }
        }
        return mUser;
    }

    /**
     * TextUtils.isEmpty treats a null token and an empty token alike as logged out.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getUserToken());
    }

    public String getUserId_2() {
        return getUser_2().getUid();
    }

    public String getUserToken() {
        return getUser_2().getToken();
    }

    public String getDeviceId_2() {
        return deviceId;
    }

    public String getImei() {
        return imei;
    }

    public String getWarehouse() {
        return getUser_2().getWarehouseCode();
    }

    /**
     * Only the exact string "1" counts; null gives false.
     */
    public boolean isRider() {
        return "1".equals(getUser_2().getIsRiderPackageMode());
    }

    public void setUser(User user) {
        // After setUser(null), the next getUser_2() reloads from preferences.
        this.mUser = user;
        // Saved off the calling thread even when the user is null; push registration happens only
        // for a real user.
        new UserSaveTaskSimple(user).start();
        if (user != null) {
            JPushUtils.registerUser();
        }
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setImei(String imei) {
        this.imei = imei;
        // A null or empty IMEI is held in memory but not persisted.
        if (!TextUtils.isEmpty(imei)) {
            PreferencesManager.get().writeIMEI(imei);
        }
    }

    public void activeUser() {
        // Skips silently if no user has been loaded or set yet.
        if (mUser != null) {
            mUser.setActiveTime(System.currentTimeMillis());
            new UserSaveTaskSimple(mUser).start();
        }
    }
}
