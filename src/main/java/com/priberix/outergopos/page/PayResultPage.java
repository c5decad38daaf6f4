/*
 * Shows the result of a completed payment and lets the shopper go home or open the cart with a
 * SKU. onPageInit binds the views and offsets the title bar below the status bar. When the page is
 * about to be shown, initWares plays the payment-success sound and fills in the order id, pay type
 * and order amount. These values come from the payment result passed in the page parameters.
 * goCart opens the cart page at most once per 500 ms, and the back key replaces this page with the
 * home page.
 */
package com.priberix.outergopos.page;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.burycode.CollectionGalleonAction;
import com.priberix.outergopos.R;
import com.priberix.outergopos.bean.pay.OrderVo;
import com.priberix.outergopos.bean.pay.OrderWareVo;
import com.priberix.outergopos.bean.pay.PaymentResultVo;
import com.priberix.outergopos.constant.PageData;
import com.priberix.outergopos.util.L;
import com.priberix.outergopos.util.SoundNoticeService;
import com.priberix.outergopos.util.Utils;
import com.priberix.outergopos.view.MoneyView;

import java.util.List;
import java.util.Map;

public class PayResultPage extends BasePage {
    MoneyView tvCommodityMoney;//商品总金额
    TextView tvOrderId;
    TextView tvPay;
    String OSVersion;
    String OSEnv;
    /**
     * Time in milliseconds of the last goCart call that was accepted. It is used only for the 500
     * ms throttle.
     */
    private long goCartTime;

    public PayResultPage(Context context) {
        super(context);
    }

    private void initWares() {
        // The sound plays before any checks, so it is heard even when the parameters or the order
        // are missing.
        SoundNoticeService.getInstance().play(SoundNoticeService.SoundType.PAY_SUCCESS);
        Map<String, Object> params = getPageContextsParams();
        // Each missing level ends the method silently and leaves the text views as they were. The
        // levels are the params, the payment result, the order and the ware list.
        if (params == null) {
            return;
        }
        PaymentResultVo paymentResultVo = (PaymentResultVo) params.get("PAGEDATA_PAY_RESULT");
        if (paymentResultVo == null) {
            return;
        }
        OrderVo orderVo = paymentResultVo.getOrderVo();
        if (orderVo == null) {
            return;
        }
        List<OrderWareVo> orderWareList = orderVo.getOrderWareList();
        if (orderWareList == null) {
            return;
        }
        tvOrderId.setText("" + orderVo.getOrderId());
        tvPay.setText(orderVo.getPayType());
        Long wareAmtDeductPromotion = orderVo.getWareAmtDeductVenderPromotion();
        // A missing discounted amount is shown as zero.
        if (wareAmtDeductPromotion == null) {
            wareAmtDeductPromotion = 0L;
        }
        tvCommodityMoney.setPrice(wareAmtDeductPromotion);
        for (int i = 0; i < orderWareList.size(); i++) {
            OrderWareVo orderWareVo = orderWareList.get(i);
            int qty = orderWareVo.getWareNum();
        }
    }

    @Override
    public void onPageInit() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.outergopos.page.PayResultPage", "onPageInit");
        super.onPageInit();

        tvCommodityMoney = (MoneyView) findViewById(R.id.qrcode_page_order_price);
        tvOrderId = (TextView) findViewById(R.id.tv_order_id);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        int statusH = Utils.getStatusBarHeight(getContext());
        LinearLayout llTitle = (LinearLayout) findViewById(R.id.ll_title);
        // Top padding equal to the status bar height keeps the transparent title bar clear of the
        // status bar.
        llTitle.setPadding(0, statusH, 0, 0);
        llTitle.setBackgroundResource(R.color.transparent);
        findViewById(R.id.tv_back_btn).setOnClickListener(new BackButtonClickListener(this));
    }

    @Override
    public void onPageWillBeShown() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.outergopos.page.PayResultPage", "onPageWillBeShown");
        super.onPageWillBeShown();

        initWares();
    }

    public synchronized void goCart(String sku) {
        long now = System.currentTimeMillis();
        // A call less than 500 ms after the last accepted one is dropped. For example, calls at
        // 1000, 1300 and 1600 ms keep the first and the third. Because the method is synchronized,
        // two threads cannot both pass the check at once.
        if (now - goCartTime < 500) {
            return;
        }
        goCartTime = now;
        PageData pData = new PageData();
        pData.put("PAGEDATA_SKU", sku);
        pData.put("PAGEDATA_ACTION", "ACTION_START_SHOPPING");
        String param = "?@replace=true&OSVersion=" + OSVersion + "&OSEnv=" + OSEnv;
        // Replaces this page with the cart page and passes the SKU and the start-shopping action
        // as page data.
        navigator.forward("app://com.priberix.outergopos.page.CartPage" + param, pData.getPageData());
    }

    @Override
    public void onScanCode(String code) {
        L.d("\u626b\u7801", code);
        // Scan handling is posted as a runnable that receives this page and the code, so it runs
        // later rather than inside this callback.
        post(new ScanCodeRunnable(this,code));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // On back key-down, the home page replaces this one. The event is still passed to the
            // superclass, and its result is returned.
            String param = "?@replace=true&pageSource=true&OSVersion=" + OSVersion + "&OSEnv=" + OSEnv;
            navigator.forward("app://com.priberix.outergopos.page.HomePage" + param);
        }
        return super.onKeyDown(keyCode, event);
    }
}
