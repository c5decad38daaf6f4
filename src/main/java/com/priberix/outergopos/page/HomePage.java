/*
 * Cashier home screen. On init it selects URLs from OSVersion and OSEnv, loads the token and store
 * info, and asks the user to confirm the current store unless pageSource is "true". Scans are
 * deferred through post to a ScanCodeRunnable. goCart debounces repeated calls, sends a user
 * without a token to the login page when osapp is set, and otherwise forwards to CartPage with the
 * barcode.
 */
package com.priberix.outergopos.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.burycode.CollectionGalleonAction;
import com.priberix.outergopos.R;
import com.priberix.outergopos.bean.device.AppInfo;
import com.priberix.outergopos.constant.PageData;
import com.priberix.outergopos.dialog.ConfirmDialog;
import com.priberix.outergopos.util.CheckUtil;
import com.priberix.outergopos.util.Constants;
import com.priberix.outergopos.util.L;
import com.priberix.outergopos.util.ToastUitls;
import com.priberix.outergopos.util.Utils;

/**
 * 收银首页
 */
public class HomePage extends BasePage {
    /**
     * 防止短时间内重复跳转
     */
    private long goCartTime;
    ConfirmDialog confirmDialog;
    /**
     * Static, so it applies to every HomePage instance; when true, an empty token blocks goCart
     * and forces a login.
     */
    public static boolean osapp = true;

    /**
     * Compared with "true" in onPageInit; null or any other value means the store confirmation is
     * shown.
     */
    private String pageSource;

    //关于版本号
    String OSVersion;
    String OSEnv;

    public HomePage(Context context) {
        super(context);
    }

    @Override
    public void onPageDidHidden() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.outergopos.page.HomePage", "onPageDidHidden");
        super.onPageDidHidden();
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void onPageDidShown() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.outergopos.page.HomePage", "onPageDidShown");
        super.onPageDidShown();
    }

    @Override
    public void onPageWillBeShown() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.outergopos.page.HomePage", "onPageWillBeShown");
        super.onPageWillBeShown();
    }

    @Override
    public void onPageInit() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.outergopos.page.HomePage", "onPageInit");
        // Runs first, before the token and store info are loaded.
        Constants.Urls.initBuildType(OSVersion, OSEnv);

        //标题栏留出状态栏高度
        int statusBarHeight = Utils.getStatusBarHeight(getContext());
        LinearLayout llTitle = (LinearLayout) findViewById(R.id.ll_title);
        llTitle.setPadding(0, statusBarHeight, 0, 0);
        AppInfo.getInstance().initToken();
        //初始化仓库信息
        AppInfo.getInstance().initStoreInfo();
        super.onPageInit();

        if (!TextUtils.equals("true", pageSource)) {
            queryStore();
        }

        View viewScan = findViewById(R.id.iv_scan);
        viewScan.setOnClickListener(new HomeScanClickListener(this));
    }


    /**
     * 确认当前门店信息
     */
    private void queryStore() {
        // Without a store name, the dialog asks the user to choose a store manually instead of
        // confirming the current one.
        String message = CheckUtil.isNotNull(AppInfo.getInstance().getStoreName()) ? "当前门店为【" + AppInfo.getInstance().getStoreName() + "】是否使用当前门店进行结算。" : "获取门店信息失败，请手动选择门店进行结算。";
        confirmDialog = new ConfirmDialog(getContext(), message);
        confirmDialog.setOnButtonClickListener(new ConfirmButtonListener(this));
        confirmDialog.show();
    }

    /**
     * 页面跳转
     */
    public synchronized void goCart(String ware) {
        // A call within 500 ms of the previous one is dropped and also restarts the window; calls
        // at 0, 300 and 600 ms let only the first through, since each gap is under 500.
        if (System.currentTimeMillis() - goCartTime < 500) {
            goCartTime = System.currentTimeMillis();
            return;
        }
        goCartTime = System.currentTimeMillis();

        //登录时效 过期了返回登录页重新登录
        if (osapp && TextUtils.isEmpty(AppInfo.getInstance().getToken())) {
            navigator.forward("app://OSLoginPage?@animate=fadein&@jump=true");
            ToastUitls.showShortToast("请重新登录");
            return;
        }

        PageData pageData = new PageData();
        pageData.put("PAGEDATA_SKU", ware);
        pageData.put("PAGEDATA_ACTION", "ACTION_START_SHOPPING");
        // OSVersion and OSEnv are passed in the URL query alongside the replace flag; the barcode
        // goes under PAGEDATA_SKU, which CartPage.onPageDidShown reads.
        navigator.forward("app://com.priberix.outergopos.page.CartPage?@replace=true&OSVersion=" + OSVersion + "&OSEnv=" + OSEnv, pageData.getPageData());
    }

    @Override
    public void onScanCode(String msg) {
        L.d("扫码", msg);
        post(new ScanCodeRunnable(this, msg));

    }

    //   =================================================  重写生命周期
    @Override
    public void pageReload() {
        super.pageReload();
        // A reload carrying scanMessage replays that scan as if it had just been read.
        if (pageContextsParams != null) {
            onScanCode((String) pageContextsParams.get("scanMessage"));
        }
        //仓库信息变更后页面更新信息
        AppInfo.getInstance().initStoreInfo();
        TextView tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        if (tvStoreName != null) {
            tvStoreName.setText(AppInfo.getInstance().getStoreName());
        }
    }

}
