/*
 * Static helpers that ask the package manager and activity manager about this app or other
 * packages, and start store or relaunch intents. Version code, version name and install/update
 * times are looked up once and kept in static fields. A failed lookup resets the field to its
 * unset value, so the next call tries again. The version accessors are synchronized on the class,
 * so the old and new pairs that share sVersionCode and sVersionName never fill them at the same
 * time. Most methods return -1, 0, "", null or false for a null context or application context
 * instead of throwing.
 */
package com.priberix.gacommon.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.gacommon.R;

import java.lang.reflect.Method;
import java.util.List;

public class AppUtils {
    /**
     * Empty means not loaded yet; getAppVersionName and getVersionName both fill and read it.
     */
    private static String sVersionName = "";
    /**
     * Millisecond timestamps from PackageInfo, kept as decimal strings.
     */
    private static String sFirstInstallTime;
    private static String sLastUpdateTime;
    /**
     * -1 means not loaded. It is shared by getAppVersionCode and getVersionCode, so whichever runs
     * first fills it for both.
     */
    private static int sVersionCode = -1;

    public static Drawable getAppIcon(Context context) {
        if (null == context || null == context.getApplicationContext()) {
            return null;
        }
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            // The lookup uses the application context's own package name, so this describes the
            // calling app.
            ApplicationInfo applicationInfo = pm.getApplicationInfo(
                    getPackageName(context), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                return applicationInfo.loadIcon(pm);
            }
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
        return null;
    }

    public static int getAppIconId(Context context) {
        if (null == context || null == context.getApplicationContext()) {
            return 0;
        }
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(
                    getPackageName(context), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                // Returns the icon resource id from the manifest, or 0 when none is set or the
                // lookup fails.
                return applicationInfo.icon;
            }
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
        return 0;
    }

    public static String getAppName(Context context) {
        if (null == context || null == context.getApplicationContext()) {
            return "";
        }
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            ApplicationInfo app = pm.getApplicationInfo(
                    getPackageName(context), PackageManager.GET_META_DATA);
            // Any failure, in the lookup or in the cast of the label, ends in the empty string
            // below.
            return (String) pm.getApplicationLabel(app);
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
        return "";
    }

    @SuppressWarnings("deprecation")
    public static synchronized int getAppVersionCode(Context context) {
        if (null == context || null == context.getApplicationContext()) {
            return -1;
        }
        // The package manager is queried only while the cache holds -1; after a success, the
        // stored code is returned with no further lookup.
        if (-1 == sVersionCode) {
            try {
                sVersionCode = context.getApplicationContext().getPackageManager()
                        .getPackageInfo(getPackageName(context), PackageManager.GET_CONFIGURATIONS).versionCode;
            } catch (Exception e) {
                CollectionTryCatchInfo.collectCatchException(e);
                e.printStackTrace();
                sVersionCode = -1;
            }
        }
        return sVersionCode;
    }

    @SuppressWarnings("deprecation")
    public static synchronized String getAppVersionName(Context context) {
        if (null == context || null == context.getApplicationContext()) {
            return "";
        }
        // The lookup repeats until a non-empty name is stored, as StringUtils.isEmpty judges it.
        if (StringUtils.isEmpty(sVersionName)) {
            try {
                sVersionName = context.getApplicationContext().getPackageManager()
                        .getPackageInfo(getPackageName(context), PackageManager.GET_CONFIGURATIONS).versionName;
            } catch (Exception e) {
                CollectionTryCatchInfo.collectCatchException(e);
                e.printStackTrace();
                sVersionName = "";
            }
        }
        return sVersionName;
    }

    public static String getFirstInstallTime(Context context) {
        if (null == context || null == context.getApplicationContext()) {
            return "";
        }
        if (StringUtils.isEmpty(sFirstInstallTime)) {
            try {
                // Uses the passed context's package manager and package name rather than the
                // application context's.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                sFirstInstallTime = String.valueOf(packageInfo.firstInstallTime);
            } catch (Exception e) {
                CollectionTryCatchInfo.collectCatchException(e);
                e.printStackTrace();
                sFirstInstallTime = "";
            }
        }
        return sFirstInstallTime;
    }

    /**
     * Fallback for getProcessName: scans running processes for a matching pid and returns that
     * name, or null when the list is unavailable, empty or has no match.
     */
    private static String getInnerProcessName(Context context, int pid) {
        if (null == context
                || null == context.getApplicationContext() || pid <= 0) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList =
                getRunningAppProcesses((ActivityManager) context.getApplicationContext()
                        .getSystemService(Context.ACTIVITY_SERVICE));
        if (runningAppProcessInfoList == null || runningAppProcessInfoList.isEmpty()) {
            return null;
        } else {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
            return null;
        }
    }

    public static String getLastInstallTime(Context context) {
        if (null == context || null == context.getApplicationContext()) {
            return "";
        }
        if (StringUtils.isEmpty(sLastUpdateTime)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // Stores lastUpdateTime, the time of the most recent install or update of this
                // package.
                sLastUpdateTime = String.valueOf(packageInfo.lastUpdateTime);
            } catch (Exception e) {
                CollectionTryCatchInfo.collectCatchException(e);
                e.printStackTrace();
                sLastUpdateTime = "";
            }
        }
        return sLastUpdateTime;
    }

    public static String getPackageName(Context context) {
        if (null == context
                || null == context.getApplicationContext()) {
            return "";
        }
        return context.getApplicationContext().getPackageName();
    }

    public static String getProcessName(Context context, int pid) {
        if (null == context
                || null == context.getApplicationContext() || pid <= 0) {
            return "";
        }
        String processName = null;
        // On API 28 and later, the platform call gives the current process name directly, and pid
        // is not consulted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            try {
                // Below API 28, the static ActivityThread.currentProcessName is called through
                // reflection. Throwable is caught, so a missing class or method only falls through
                // to the pid scan.
                @SuppressLint("PrivateApi")
                Class<?> clazz = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
                Method getProcessName = clazz.getDeclaredMethod("currentProcessName", (Class<?>[]) new Class[0]);
                getProcessName.setAccessible(true);
                Object o = getProcessName.invoke(null, new Object[0]);
                if (o instanceof String) {
                    processName = (String) o;
                }
            } catch (Throwable e) {
                CollectionTryCatchInfo.collectCatchException(e);
                e.printStackTrace();
            }
        }
        // If neither call produced a name, running processes are searched by pid, which can still
        // yield null.
        if (StringUtils.isEmpty(processName)) {
            processName = getInnerProcessName(context, pid);
        }
        return processName;
    }

    /**
     * A null manager and a thrown exception both give null, which callers treat like an empty
     * list.
     */
    private static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(ActivityManager am) {
        if (null == am) {
            return null;
        }
        try {
            return am.getRunningAppProcesses();
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
            return null;
        }
    }

    public static String getVersion() {
        // Builds a string such as "Android-13" from the release string.
        return "Android-" + Build.VERSION.RELEASE;
    }

    /**
     * Use {@link #getAppVersionCode(Context)} instead.
     */
    @Deprecated
    @SuppressWarnings("deprecation")
    public static synchronized int getVersionCode(Context context) {
        if (null == context || null == context.getApplicationContext()) {
            return -1;
        }
        // Same lookup and shared cache as getAppVersionCode, so both return the same value.
        if (-1 == sVersionCode) {
            try {
                sVersionCode = context.getApplicationContext().getPackageManager()
                        .getPackageInfo(getPackageName(context), PackageManager.GET_CONFIGURATIONS).versionCode;
            } catch (Exception e) {
                CollectionTryCatchInfo.collectCatchException(e);
                e.printStackTrace();
                sVersionCode = -1;
            }
        }
        return sVersionCode;
    }

    /**
     * Use {@link #getAppVersionName(Context)} instead.
     */
    @Deprecated
    @SuppressWarnings("deprecation")
    public static synchronized String getVersionName(Context context) {
        if (null == context || null == context.getApplicationContext()) {
            return "";
        }
        // Same lookup and shared cache as getAppVersionName.
        if (StringUtils.isEmpty(sVersionName)) {
            try {
                sVersionName = context.getApplicationContext().getPackageManager()
                        .getPackageInfo(getPackageName(context), PackageManager.GET_CONFIGURATIONS).versionName;
            } catch (Exception e) {
                CollectionTryCatchInfo.collectCatchException(e);
                e.printStackTrace();
                sVersionName = "";
            }
        }
        return sVersionName;
    }

    /**
     * A package counts as installed only if it has a launch intent, so an installed package with
     * no launcher activity reports false.
     */
    public static boolean isAppInstalled(Context context, String pkgName) {
        if (null == context || null == context.getApplicationContext()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(pkgName);
        return intent != null;
    }

    /**
     * 判断APP是否安装
     *
     * @return if true, installed, false otherwise.
     */
    @SuppressWarnings("deprecation")
    public static boolean isAppInstalled(Context context, String pkgName, int versionCode) {
        if (null == context || null == context.getApplicationContext()) {
            return false;
        }
        try {
            // An unknown package makes getPackageInfo throw, which ends in false. For a known
            // package, an installed code of 12 passes for a required 10 but not for 13.
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
            if (pi.versionCode >= versionCode) {
                return true;
            }
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isAppOnForeground(Context context) {
        if (null == context || null == context.getApplicationContext()) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processInlist = getRunningAppProcesses(am);
        if (processInlist == null || processInlist.isEmpty()) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processInlist) {
            // Only the process whose name equals the package name counts, so processes with any
            // other name are ignored even in the foreground.
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if the build is debuggable
     *
     * @return boolean
     */
    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;

        if (null == context) {
            return debuggable;
        }

        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), 0);
            // True only when the FLAG_DEBUGGABLE bit is set in the application flags.
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (PackageManager.NameNotFoundException e) {
            CollectionTryCatchInfo.collectCatchException(e);
            /* debuggable variable will remain false */
        }

        return debuggable;
    }

    public static void launchAppDetail(final Context ctx, final String appPkg,
                                       final String marketPkg) {
        if (null == ctx || null == ctx.getApplicationContext()) {
            return;
        }
        if (StringUtils.isEmpty(appPkg)) {
            // An empty package shows the open_store_error text as a short toast and starts
            // nothing.
            Toast.makeText(ctx, ctx.getText(R.string.open_store_error), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!StringUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // Required because ctx may not be an Activity, and starting an activity from a
            // non-Activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            return;
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
    }

    public static void restartApp(Context context, String launcherActivityName, boolean killPreviousProcess) {
        if (null == context
                || null == context.getApplicationContext()) {
            return;
        }

        String pkgName = context.getPackageName();

        // The launch intent is preferred and gets CLEAR_TOP and a "REBOOT" extra.
        // launcherActivityName is used only when no launch intent exists, and if both are missing
        // nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (null != intent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("REBOOT", "reboot");
        } else if (!StringUtils.isEmpty(launcherActivityName)) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            ComponentName cn = new ComponentName(pkgName, launcherActivityName);
            intent.setComponent(cn);
        }

        if (null != intent) {
            // NEW_TASK together with CLEAR_TASK clears the existing task, so the launcher activity
            // starts on an empty back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            // With killPreviousProcess, the current process is killed right after startActivity
            // returns, and System.exit(0) follows.
            if (killPreviousProcess) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }

    }
}
