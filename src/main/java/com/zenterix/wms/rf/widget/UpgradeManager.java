/*
 * Decides whether to offer an app upgrade and starts it. check and checkFromSetting read the
 * shared Upgrade singleton. When it holds no download URL, they first fetch upgrade info through
 * CheckUpgradeTask, whose onPostExecute hands the result to a listener that opens
 * upgradeVersionDialog. The dialog appears only when hasNewVersion confirms both a URL and the
 * upgrade flag. Its upgrade button passes the URL, version and force flag to UpgradeVersionTask.
 */
package com.zenterix.wms.rf.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zenterix.bridge.asyn2.HttpAsyncTask;
import com.zenterix.bridge.tool.DialogTools;
import com.zenterix.wms.rf.bean.Upgrade;
import com.zenterix.wms.rf.provider.UpdateProvider;
import com.xue.http.impl.DataHull;

public class UpgradeManager {

    /**
     * Request code the download task passes to startActivityForResult when it launches the
     * installer, so the activity can recognise that result.
     */
    public static final int REQUEST_CODE = 12;

    /**
     * Automatic check: the fetch starts with the loading flag off, and the dialog opens either
     * after the fetch or straight away from cached info.
     */
    public static void check(Activity activity) {
        final Upgrade upgrade = Upgrade.getInstance();
        if (TextUtils.isEmpty(upgrade.getUrl())) {
            new CheckUpgradeTask(activity, new UpgradeListener() {
                @Override
                public void onSuccess(Upgrade upgrade) {
                    upgradeVersionDialog(activity, upgrade, false);
                }
            }, false).start();
        } else {
            upgradeVersionDialog(activity, upgrade, false);
        }

    }

    /**
     * Works like check but with the loading flag on; the caller's listener is told only after a
     * fresh fetch, not when the singleton already had a URL.
     */
    public static void checkFromSetting(Activity activity, UpgradeListener listener) {
        final Upgrade upgrade = Upgrade.getInstance();
        if (TextUtils.isEmpty(upgrade.getUrl())) {
            new CheckUpgradeTask(activity, new UpgradeListener() {
                @Override
                public void onSuccess(Upgrade upgrade) {
                    upgradeVersionDialog(activity, upgrade, true);
                    if (listener != null) {
                        listener.onSuccess(upgrade);
                    }
                }
            }, true).start();
        } else {
            upgradeVersionDialog(activity, upgrade, true);
        }
    }

    /**
     * A forced upgrade gets a one-button dialog with the description folded into the message, so
     * upgrading is the only choice. Otherwise a two-button dialog offers postponing with a null
     * listener, and its last flag depends on fromSetting.
     */
    private static void upgradeVersionDialog(final Activity activity, final Upgrade upgrade, final boolean fromSetting) {
        if (!hasNewVersion()) {
            return;
        }
        DialogInterface.OnClickListener upgradeNow = (dialog, which) -> upgradeAction(activity, upgrade);
        String title = "发现新版本" + upgrade.getVersion();
        if (upgrade.isForceUpgrade()) {
            DialogTools.showOneButtonDialog(activity, title + "\n" + upgrade.getDescription(), "立即升级", upgradeNow, false);
        } else {
            DialogTools.showTwoButtonDialog(activity, title, upgrade.getDescription(), "以后再说", "立即升级", null, upgradeNow, !fromSetting);
        }
    }

    /**
     * 手动退出程序
     */
    public static void exitApp(final Activity activity) {
        activity.finish();
    }

    /**
     * 执行升级动作
     */
    private static void upgradeAction(Activity activity, Upgrade upgrade) {
        UpgradeVersionTask upgradeVersionTask = new UpgradeVersionTask(activity, upgrade.getUrl(),
                upgrade.getVersion(), upgrade.isForceUpgrade());
        upgradeVersionTask.execute();
    }


    /**
     * Fetches upgrade info through UpdateProvider in the background and passes the result to the
     * listener given at construction.
     */
    private static class CheckUpgradeTask extends HttpAsyncTask<Upgrade> {

        private UpgradeListener upgradeVersionListener;
        private Context context;

        public CheckUpgradeTask(Context context, UpgradeListener adjustDialogOnly, boolean visibleLoading) {
            super(context, visibleLoading, visibleLoading);
            this.context = context;
            upgradeVersionListener = adjustDialogOnly;
        }

        @Override
        public DataHull<Upgrade> doInBackground() {
            return UpdateProvider.request(context);
        }

        @Override
        public void netErr(int statusCode, String errorInfo) {
            // Only a non-empty error text produces a dialog; the context is cast to Activity, so
            // the task must be built with one, as check and checkFromSetting do.
            if (!TextUtils.isEmpty(errorInfo)) {
                DialogTools.showOneButtonDialog((Activity) context, errorInfo, "知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, false);
            }
        }

        @Override
        public void onPostExecute(int resultCode, Upgrade upgrade) {
            if (this.upgradeVersionListener != null) {
                this.upgradeVersionListener.onSuccess(upgrade);
            }
        }
    }

    /**
     * True only when the singleton has a non-empty URL and its upgrade flag is set; a flag without
     * a URL still counts as no new version.
     */
    public static boolean hasNewVersion() {
        Upgrade upgrade = Upgrade.getInstance();
        if (!TextUtils.isEmpty(upgrade.getUrl()) && upgrade.isUpgrade()) {
            return true;
        }
        return false;
    }

    public interface UpgradeListener {
        void onSuccess(Upgrade upgrade);
    }

}
