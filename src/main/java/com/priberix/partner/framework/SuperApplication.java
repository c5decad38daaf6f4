/*
 * Application subclass that prepares the process. In onCreate it suppresses the hidden-API dialog,
 * takes ENV from Config, and stores the context and instance in statics. Then, only in the
 * expected main process, it hands LaunchHelper a list of init steps. One step finds module
 * applications through ServiceLoader, uses reflection to give each one this app's base context and
 * lifecycle-callback lists, and then calls its onCreate. Later lifecycle events are forwarded to
 * every loaded module. ENV must be assigned before init(), because the main-process check reads it
 * through Config.
 */
package com.priberix.partner.framework;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.priberix.PriberixHolmesKit;
import com.priberix.gacommon.base.ResourcePath;
import com.priberix.gacommon.log.GALog;
import com.priberix.gacommon.log.ThreadAwareDebugTree;
import com.priberix.gacommon.log.TimberReleaseTree;
import com.priberix.gastorage.GAStorage;
import com.priberix.gastorage.kv.GAStorageMMKVImpl;
import com.priberix.image.base.ImageLoaderConfig;
import com.priberix.image.base.ImageLoaderManager;
import com.priberix.image.glide.GlideImageLoader;
import com.priberix.location.AmapLocation;
import com.priberix.location.GALocation;
import com.priberix.media.picker.GAMediaPick;
import com.priberix.modular.IMouduleApplication;
import com.priberix.partner.framework.business.databury.BuryPointApi;
import com.priberix.partner.framework.business.databury.BuryPointData;
import com.priberix.partner.framework.network.NetMethod;
import com.priberix.partner.framework.util.biz.BizUtils;
import com.priberix.nps.NPSEngine;
import com.priberix.nps.constant.NPSClientEnum;
import com.priberix.partner.framework.page.web.WebCookieUtil;
import com.priberix.partner.framework.push.DMPushManager;
import com.priberix.partner.framework.rn.bluetooth.BluetoothScanHelper;
import com.priberix.partner.framework.util.AndroidUtil;
import com.priberix.partner.framework.util.LaunchHelper;
import com.priberix.partner.framework.util.MiitHelper;
import com.priberix.partner.framework.util.ThrdStatisticsAPI;
import com.priberix.partner.framework.util.fresco.FrescoUtils;
import com.priberix.partner.framework.view.RippleImageLoadFrameImpl;
import com.priberix.sdk.holmes.LoganConfig;
import com.priberix.sdk.holmes.biz.APMBizConfig;
import com.priberix.partner.framework.util.biz.BizInfoManager;
import com.priberix.partner.framework.model.UserInfo;
import com.priberix.trackingreport.BuryPointManager;
import com.priberix.webview.WebViewManager;
import com.facebook.soloader.SoLoader;
import com.google.common.collect.Lists;
import com.tencent.bugly.crashreport.CrashReport;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ServiceLoader;

import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;

public class SuperApplication extends Application {

    /**
     * The environment code that Config's checks read. It is null until onCreate assigns it.
     */
    public static String ENV;

    /**
     * Static so that code without a Context can reach one through getContext(); it returns null
     * before onCreate runs.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context applicationContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that classes in secondary dex files can load before
        // onCreate runs.
        MultiDex.install(this);
    }

    private static SuperApplication instance;

    /**
     * Filled by the ServiceLoader init step. The lifecycle forwarders below iterate over it in
     * load order.
     */
    List<IMouduleApplication> mouduleApplications = new ArrayList<>();

    /**
     * Returns the field itself, not a copy, so the addAll in init adds directly to the list that
     * the forwarders iterate.
     */
    public List<IMouduleApplication> getMouduleApplications() {
        if (mouduleApplications == null) {
            mouduleApplications = new ArrayList<>();
        }
        return mouduleApplications;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The order matters: ENV is set before init(), because isDefaultMainProcess reaches
        // Config.isDev(), which calls equals on ENV.
        disableAPIDialog();
        ENV = Config.getEnvConfig();
        applicationContext = getApplicationContext();
        instance = this;
        init();
    }

    public static Context getContext() {
        return applicationContext;
    }

    public static SuperApplication getInstance() {
        return instance;
    }

    /**
     * Besides returning the name, every call plants a GALog tree. Release gives
     * "com.priberix.partner.platform", test appends ".tst" and dev appends ".dev".
     */
    public String getCProcessName() {
        String cProcessName = "com.priberix.partner.platform";
        if (Config.isDev()) {
            GALog.plant(new ThreadAwareDebugTree());
            cProcessName += ".dev";
        }else if (Config.isTest()) {
            cProcessName += ".tst";
            GALog.plant(new ThreadAwareDebugTree());
        } else {
            GALog.plant(new TimberReleaseTree());
        }
        return cProcessName;
    }

    public boolean isDefaultMainProcess() {
        // 获取当前进程名
        String processName = AndroidUtil.getProcessName(this, android.os.Process.myPid());
        // With ENV "1001" the expected name is "com.priberix.partner.platform". Any other process
        // name, for example one with a ":suffix", returns false, and init() then skips every step.
        if (TextUtils.equals(getCProcessName(), processName)) {
            return true;
        }
        return false;
    }

    public void init() {
        if (isDefaultMainProcess()) {
            // Each lambda is one init step returning null. Calls that depend on each other sit in
            // the same lambda: storage, then the event manager, then the cold-start event, then
            // NPS.
            LaunchHelper.INSTANCE.launch(Arrays.asList(new Function0[]{
                    (() -> {
                        GAStorageMMKVImpl kvProxy = new GAStorageMMKVImpl(applicationContext);
                        GAStorage.getInstance().init(kvProxy);
                        initBury();
                        BuryPointApi.onApplicationStart("cold");
                        initNPS();
                        return null;
                    }),
                    (() -> {
                        initMiitHelper();
                        return null;
                    }),
                    (() -> {
                        Realm.init(SuperApplication.this);
                        return null;
                    }),
                    (() -> {
                        WebCookieUtil.setCookie("superModule", "");
                        ThrdStatisticsAPI.initialization(SuperApplication.this);
                        return null;
                    }),
                    (() -> {
                        SoLoader.init(SuperApplication.this, false);
                        return null;
                    }),
                    (() -> {
                        FrescoUtils.getInstance().initFresco(applicationContext);
                        return null;
                    }),
                    (() -> {
                        DMPushManager.initPush();
                        initBugly();
                        return null;
                    }),
                    (() -> {
                        GALocation.getInstance().init(SuperApplication.this, new AmapLocation());
                        return null;
                    }),
                    (() -> {
                        try {
                            // A throw from ServiceLoader or from a module's onCreate is caught
                            // here. It ends the loop in initApplications, so modules after the
                            // failing one are not created.
                            getMouduleApplications().addAll(Lists.newArrayList(ServiceLoader.load(IMouduleApplication.class)));
                            initApplications(getMouduleApplications());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }),
                    (() -> {
                        ImageLoaderManager.getInstance().init(SuperApplication.this, new ImageLoaderConfig.Builder(new GlideImageLoader()).build());
                        GAMediaPick.getInstance().setImageLoadFrame(new RippleImageLoadFrameImpl());

                        new WebViewManager.Builder(SuperApplication.this)
                                .setResRootDir(ResourcePath.getSourceDirPath(applicationContext))
                                .setResH5Dir(ResourcePath.getH5DirPath(applicationContext))
                                .execute();
                        return null;
                    }),
                    (() -> {
                        // Release codes 1001 and 1004 get the release face license. Every other
                        // code satisfies isTstDev() and gets the test license.
                        if (Config.isRelease()){
                            FaceSDKManager.getInstance().initialize(SuperApplication.this, "YOUR_FACE_LICENSE_ID", "idl-license.face-android");
                        }else if (Config.isTstDev()){
                            FaceSDKManager.getInstance().initialize(SuperApplication.this, "YOUR_TEST_FACE_LICENSE_ID", "idl-license.face-android");
                        }else {
                            GALog.d("非 tst 和 release 版本无法使用百度活体检测功能");
                        }
                        return null;
                    }),
                    (()->{
                        BluetoothScanHelper.init(SuperApplication.this);
                        return null;
                    }),
                    (() -> {
                        String logDir = "osLog";
                        byte[] encryptKey;
                        byte[] encryptKeyIV;
                        // The cache goes in internal files, logs go in external files under
                        // "osLog", and at most 40 files are kept. The 16-byte key and IV pair is
                        // chosen by isRelease().
                        if(Config.isRelease()){
                            encryptKey = "YOUR_16_BYTE_KEY".getBytes(Charsets.UTF_8);
                            encryptKeyIV = "YOUR_16_BYTE_IV_".getBytes(Charsets.UTF_8);
                        }else {
                            encryptKey = "TEST_16_BYTE_KEY".getBytes(Charsets.UTF_8);
                            encryptKeyIV = "TEST_16_BYTE_IV_".getBytes(Charsets.UTF_8);
                        }
                        final LoganConfig loganConfig = new LoganConfig.Builder()
                                .setCachePath(getFilesDir().getAbsolutePath())
                                .setPath(getExternalFilesDir(null).getAbsolutePath() + File.separator + logDir)
                                .setEncryptKey16(encryptKey)
                                .setMaxFile(40L)
                                .setEncryptIV16(encryptKeyIV)
                                .build(applicationContext);
                        PriberixHolmesKit.INSTANCE.startShow(loganConfig);
                        return null;
                    })
            }));
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Iterates the field directly, not through the getter. Android calls onTerminate only in
        // emulated processes, not on production devices.
        for (IMouduleApplication mouduleApplication : mouduleApplications) {
            mouduleApplication.onTerminate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each module gets the same Configuration object, in load order.
        for (IMouduleApplication mouduleApplication : getMouduleApplications()) {
            mouduleApplication.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (IMouduleApplication mouduleApplication : getMouduleApplications()) {
            mouduleApplication.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the level through unchanged to every module.
        for (IMouduleApplication mouduleApplication : getMouduleApplications()) {
            mouduleApplication.onTrimMemory(level);
        }
    }


    /**
     * 将本应用的 base context 与生命周期回调注入到模块 Application 中
     */
    private void initApplications(List<IMouduleApplication> mouduleApplications) {
        // Modules that are not Application subclasses skip the reflection and only get onCreate.
        for (IMouduleApplication mouduleApplication : mouduleApplications) {
            if (mouduleApplication instanceof Application) {

                try {
                    // Setting ContextWrapper.mBase to this app's base context lets Context calls
                    // on the module work, although the system never attached the module.
                    Field mBase = ContextWrapper.class.getDeclaredField("mBase");
                    mBase.setAccessible(true);
                    mBase.set(mouduleApplication, getBaseContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Field field2 = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
                    field2.setAccessible(true);
                    // Stores this app's own list object in the module, so callbacks that the
                    // module registers land in the list the host dispatches from. Each field has
                    // its own try, so a missing field does not skip the others.
                    field2.set(mouduleApplication, field2.get(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Field field2 = Application.class.getDeclaredField("mAssistCallbacks");
                    field2.setAccessible(true);
                    field2.set(mouduleApplication, field2.get(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Called after the injection, so the module's onCreate already sees the borrowed
            // context and shared lists.
            mouduleApplication.onCreate();
        }
    }

    /** Names the signed-in user in the log recorder's uploads. */
    public static void buildApmBizData() {
        // With no user or no user details, all three values are cleared with empty strings; the id
        // is otherwise converted with String.valueOf.
        UserInfo user = BizInfoManager.Companion.getInstance().currentUserInfo();
        if (user != null && user.userInfo != null) {
            APMBizConfig.updateInfo(String.valueOf(user.userInfo.userId), user.userInfo.userName, user.userInfo.phoneNo);
        } else {
            APMBizConfig.updateInfo("", "", "");
        }
    }

    private void initBury() {
        BuryPointManager.getInstance().init(applicationContext);
        // Events are parsed into BuryPointData, and the request header is set before the report
        // URL.
        BuryPointManager.getInstance().setParseClazzMode(BuryPointData.class);
        setBuryHeader();
        BuryPointManager.getInstance().openDebugMode(false);
        //上传最大数据量
        BuryPointManager.getInstance().configReportOnceMaxCount(20);
        //上传时间调整
        BuryPointManager.getInstance().configReportOnceMaxMillisecond(20 * 1000);
        BuryPointManager.getInstance().configReportUrl(NetMethod.BuryUrlConfig.getBuryUrl());
    }

    /**
     * 满意度调研: OSAppAllPage asks NPSEngine for a survey when the user comes back from a module; getInstance()
     * stays null until these are set. The user is the stored one (0 before the first login); BizInfoManager.userInfo
     * sets it on each sign-in, account switch and log out.
     */
    private void initNPS() {
        // Only all-digit ids are parsed: "12345" becomes 12345L, while "" or "u1" becomes 0. A
        // digit string outside the long range would still make parseLong throw.
        String userId = BizUtils.INSTANCE.getUserId();
        NPSEngine.Companion.init().setHeader(MainActivity.buildHeader()).setSys("OS")
                .setPartnerClient(NPSClientEnum.OS_APP.ordinal()).setOpenEnv(NetMethod.INSTANCE.getDefOpenUrl())
                .setUserId(userId.matches("\\d+") ? Long.parseLong(userId) : 0L);
    }

    public static void setBuryHeader() {
        // Each call builds a fresh header with MainActivity.buildHeader(), the same builder NPS
        // uses.
        BuryPointManager.getInstance().configCustomReqHeader(MainActivity.buildHeader());
    }

    /**
     * 华为、小米、oppo等手机OAID获取
     */
    private void initMiitHelper() {
        // The callback stores whatever ids MiitHelper reports. When it fires is up to MiitHelper.
        MiitHelper mMiitHelper = new MiitHelper(ids -> {
            GALog.d("GET OAID --> " + ids);
            AndroidUtil.setOAID(ids);
        });
        mMiitHelper.getDeviceIds(applicationContext);
    }

    /**
     * bugly全局异常捕获
     */
    private void initBugly() {
        String packageName = applicationContext.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(applicationContext);
        // Crash uploads are enabled only when the process name equals the package name, or when it
        // cannot be read (null).
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        String processName = null;
        try {
            // /proc/<pid>/cmdline is NUL-separated with no newline, so readLine() returns the
            // whole content. trim() then strips the trailing NULs, since it removes every char up
            // to ' '.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Any failure, including a missing /proc entry, yields null; the reader is still
            // closed in finally.
            processName = null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return processName;
    }


    public void exit() {
        // Ends the process at once; no lifecycle callback is forwarded to modules.
        System.exit(0);
    }

    public boolean isAppForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        if (appProcessInfos == null || appProcessInfos.isEmpty()) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
            // Only a process named exactly like the package counts, and it must be
            // IMPORTANCE_FOREGROUND; other processes of this app are ignored.
            if (appProcess.processName.equals(getPackageName())
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /**
     * disable 9.0 非SDK接口API弹框
     */
    private void disableAPIDialog() {
        // SDK 28 is Android 9, where the hidden-API warning first appears, so older versions
        // return at once.
        if (Build.VERSION.SDK_INT < 28) return;
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Marks the warning as already shown on the current ActivityThread, so it is not
            // displayed. Any reflection failure only prints a stack trace.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
