/*
 * Cart screen of the checkout flow. Scanned barcodes and ware lists handed over by the previous
 * page become WareInput lists, which are posted to the cart lookup endpoint; addWare and checkOut
 * never change the cart themselves and only send a request list. cartAdapterNotify refreshes the
 * list, the checkout label and the totals. Checkout posts the current cart to an add endpoint
 * chosen by login state. Handler message 0 is queued when the cart is empty and is removed on each
 * refresh and when the page hides.
 */
package com.priberix.outergopos.page;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.priberix.burycode.CollectionGalleonAction;
import com.priberix.outergopos.QueryPayResultTask;
import com.priberix.outergopos.R;
import com.priberix.outergopos.adapter.QuickAdapter;
import com.priberix.outergopos.bean.device.AppInfo;
import com.priberix.outergopos.bean.pay.Cart;
import com.priberix.outergopos.bean.pay.PriberixWareVo;
import com.priberix.outergopos.bean.pay.GetPromotionInfoRequest;
import com.priberix.outergopos.bean.pay.Ware;
import com.priberix.outergopos.bean.pay.WareInput;
import com.priberix.outergopos.dialog.AbnormalCommodityDialog;
import com.priberix.outergopos.dialog.LoadingDialog;
import com.priberix.outergopos.dialog.QrPayDialog;
import com.priberix.outergopos.enums.WareType;
import com.priberix.outergopos.net.request.CheckOutRequest;
import com.priberix.outergopos.util.CheckUtil;
import com.priberix.outergopos.util.GHttpUtil;
import com.priberix.outergopos.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * @description: 购物车页面
 */
public class CartPage extends BasePage {
    /**
     * Source of every request list, and of the list given to the adapter in onPageInit.
     */
    Cart cart = new Cart();


    LoadingDialog loadingDialog;
    QrPayDialog qrPayDialog;
    AbnormalCommodityDialog abnormalCommodityDialog;

    //关于版本号
    String OSVersion;
    String OSEnv;

    /**
     * Message 0 on this handler is the delayed message that cartAdapterNotify queues for an empty
     * cart.
     */
    private Handler handler = new CartHandler(this);

    public CartPage(Context context) {
        super(context);
    }


    /**
     * 商品列表更新
     */
    TextView tvWarePriceSum;
    TextView tvWareCountSum;

    private RecyclerView cartRecyclerView;
    private QuickAdapter quickAdapter;
    private ImageView ivBtnScan;
    private TextView tvCheckOut;

    QueryPayResultTask.PayResultListener payResultListener = new PayResultCallback(this);
    /**
     * List position the next refresh scrolls to: the index of the last line whose count was
     * raised, or 0 after a new line is put first.
     */
    private int updateIndex = 0;

    final void cartAdapterNotify() {
        // Drops any pending empty-cart message so that it is queued again only if the cart is
        // still empty after this refresh.
        handler.removeMessages(0);
        quickAdapter.notifyDataSetChanged();
        int saleSum = 0;
        // The checkout label shows total units, not lines; for example counts 2 and 3 give 结算(5).
        for (int i = 0; i < cart.getWares().size(); i++) {
            saleSum += cart.getWares().get(i).getCount();
        }
        tvCheckOut.setText("结算" + "(" + saleSum + ")");
        cartRecyclerView.smoothScrollToPosition(updateIndex);

        if (cart.getWares().size() <= 0) {
            tvWarePriceSum.setText("0.00");
            tvWareCountSum.setText(String.valueOf(0));

            // 120000 ms, that is two minutes, after the cart is found empty; removed again by the
            // next refresh or when the page hides.
            handler.sendEmptyMessageDelayed(0, 1000 * 120);
        }
    }

    /**
     * 用当前购物车商品重新请求商品信息
     */
    final void checkOut() {
        checkOut(wareToWareInput());
    }

    /**
     * 按商品列表请求购物车商品信息
     *
     * @param wareInputs
     */
    private void checkOut(List<WareInput> wareInputs) {
        CheckOutRequest request = new CheckOutRequest();
        request.setWareInputsStr(JSON.toJSONString(wareInputs));
        GHttpUtil.post("cart/minigo/wares/get", request, new CheckOutCallback(this));
    }

    /**
     * 结算
     */
    final void checkOutToPayPage() {
        List<WareInput> wareInputs = wareToWareInput();

        // Starts from a request whose ware list was built in reverse cart order with names and the
        // stored desk number; the next lines overwrite that list in cart order and set desk number
        // 1.
        GetPromotionInfoRequest getPromotionInfoRequest = getPriberixOsWaresRequest();
        getPromotionInfoRequest.setWareInputsStr(JSON.toJSONString(wareInputs));
        getPromotionInfoRequest.setCashierId(String.valueOf(AppInfo.getInstance().getUserId()));
        getPromotionInfoRequest.setDeskNum("1");
        getPromotionInfoRequest.setPrevent("0");

        //登陆注册流程结算添加购物车
        String uri = "cart/outergo/add";
        // Without a token the priberix add endpoint is used instead of the outergo one.
        if (TextUtils.isEmpty(AppInfo.getInstance().getToken())) {
            uri = "cart/priberix/add";
        }

        GHttpUtil.post(uri, getPromotionInfoRequest, new CheckOutToPayCallback(this));
    }

    private void addWare(String ware) {
        //扫码商品添加进购物车
        List<WareInput> wareInputs = wareToWareInput();
        // Only a line with the same code and plain TYPE_1 is incremented; a TYPE_2 line with that
        // code is left alone, and the scan then takes the new-line branch.
        boolean hasWare = false;
        for (int i = 0; i < wareInputs.size(); i++) {
            WareInput w = wareInputs.get(i);
            if (w.getWareCode().equals(ware)
                    && w.getType() == WareType.TYPE_1.getType()
            ) {
                hasWare = true;
                int count = w.getCount();
                w.setCount(++count);
                updateIndex = i;//此商品所在位置
                break;
            }
        }
        if (!hasWare) {
            // Example: with lines A(2) and B(1), scanning B sends B(2) with updateIndex 1, and
            // scanning C sends C(1), A(2), B(1) with updateIndex 0. The new line gets a fresh
            // random uuid and has no type set here.
            updateIndex = 0;
            WareInput wareInput = new WareInput();
            wareInput.setWareCode(ware);
            wareInput.setCount(1);
            wareInput.setUuid(UUID.randomUUID().toString());
            wareInputs.add(0, wareInput);
        }

        // Sends the whole edited list; the cart field itself is not touched here.
        checkOut(wareInputs);
    }

    final List<WareInput> wareToWareInput() {
        // Builds new WareInput objects, so callers like addWare can change counts without altering
        // the Ware objects in the cart.
        List<WareInput> wareInputs = new ArrayList<>();
        WareInput wareInput;
        for (Ware ware : cart.getWares()) {
            wareInput = new WareInput();
            wareInput.setUuid(ware.getUuid());
            wareInput.setWareCode(ware.getWareCode());
            wareInput.setCount(ware.getCount());
            wareInput.setType(ware.getType());
            wareInputs.add(wareInput);
        }
        return wareInputs;
    }


    final Ware priberixCartVo2Wares(PriberixWareVo priberixCartVo) {
        Ware cartVO = new Ware();
        cartVO.setWareCode(priberixCartVo.getWareCode());
        cartVO.setMatnr(priberixCartVo.getMatnr());
        cartVO.setCount(priberixCartVo.getCount());
        cartVO.setWareName(priberixCartVo.getName());
        cartVO.setDiscountPrice(priberixCartVo.getSingleVendorDivstradeDiscountPirce());
        cartVO.setOriginalPrice(priberixCartVo.getUnitSingleDiscountPrice());
        cartVO.setPrice(priberixCartVo.getCalcDiscountPrice());
        cartVO.setUnitOffPrice(priberixCartVo.getOriginPrice());
        // The line type is TYPE_2 only when separateRow is exactly 1; null or any other value
        // gives TYPE_1.
        WareType wareType = WareType.TYPE_1;
        if (priberixCartVo.getSeparateRow() != null && priberixCartVo.getSeparateRow() == 1) {
            wareType = WareType.TYPE_2;
        }
        cartVO.setType(wareType.getType());
        cartVO.setHasWeight(priberixCartVo.getHasScaleWeight());
        // A null weight is stored as the string "0", otherwise as its string form.
        cartVO.setWeight(CheckUtil.isNotNull(priberixCartVo.getWeight()) ? priberixCartVo.getWeight() + "" : "0");
        Integer bag = priberixCartVo.getBag();
        // bag maps to true only for the value 1; null and other values give false.
        if (CheckUtil.isNotNull(bag)) {
            if (bag == 1) {
                cartVO.setBag(true);
            } else {
                cartVO.setBag(false);
            }
        } else {
            cartVO.setBag(false);
        }
        cartVO.setUuid(priberixCartVo.getUuid());
        cartVO.setRewardTypeDescList(priberixCartVo.getRewardTypeDescList());
        return cartVO;
    }

    private GetPromotionInfoRequest getPriberixOsWaresRequest() {
        GetPromotionInfoRequest getRuleRequest = new GetPromotionInfoRequest();
        List<WareInput> wareInputs = new ArrayList<>();
        List<Ware> wares = cart.getWares();
        for (int i = 0; i < wares.size(); i++) {
            Ware cartVo = wares.get(i);

            WareInput osWare = new WareInput();
            osWare.setCount(cartVo.getCount());
            osWare.setWareCode(cartVo.getWareCode());
            osWare.setWareName(cartVo.getWareName());
            osWare.setType(cartVo.getType());
            osWare.setUuid(cartVo.getUuid());
            // Inserting at index 0 reverses the order: cart A, B, C becomes C, B, A.
            wareInputs.add(0, osWare);
        }
        getRuleRequest.setWareInputsStr(JSON.toJSONString(wareInputs));
        getRuleRequest.setPrevent("0");
        getRuleRequest.setCashierId(String.valueOf(AppInfo.getInstance().getUserId()));
        getRuleRequest.setDeskNum(AppInfo.getInstance().getDeskNum() + "");
        return getRuleRequest;
    }

    @Override
    public void onPageDidShown() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.outergopos.page.CartPage", "onPageDidShown");
        super.onPageDidShown();
        //此处获取参数(扫码商品条码数据)
        Map<String, Object> params = getPageContextsParams();
        // Both keys may be present; a single SKU and a list each trigger their own lookup request.
        if (params != null) {
            String ware = (String) params.get("PAGEDATA_SKU");
            List<WareInput> wareInputs = (List<WareInput>) params.get("PAGEDATA_SKU_LIST");

            if (!TextUtils.isEmpty(ware)) {
                addWare(ware);
            }

            if (CheckUtil.isNotNull(wareInputs) && wareInputs.size() > 0) {
                checkOut(wareInputs);
            }
        }
    }

    @Override
    public void onPageDidHidden() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.outergopos.page.CartPage", "onPageDidHidden");
        super.onPageDidHidden();
        // Cancels the empty-cart message so it cannot fire while the page is hidden.
        handler.removeMessages(0);
    }

    @Override
    public void onPageInit() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.outergopos.page.CartPage", "onPageInit");
        super.onPageInit();
        int statusBarHeight = Utils.getStatusBarHeight(getContext());
        LinearLayout llTitle = (LinearLayout) findViewById(R.id.ll_title);
        llTitle.setPadding(0, statusBarHeight, 0, 0);

        //扫码
        ivBtnScan = (ImageView) findViewById(R.id.iv_btn_scan);
        ivBtnScan.setOnClickListener(new CartScanClickListener(this));

        cartRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        quickAdapter = new CartAdapter(this, cart.getWares());
        cartRecyclerView.setAdapter(quickAdapter);
        tvCheckOut.setOnClickListener(new CheckOutClickListener(this));
        loadingDialog = new LoadingDialog(getContext());
        qrPayDialog = new QrPayDialog(getContext());
        abnormalCommodityDialog = new AbnormalCommodityDialog(getContext());
    }


    @Override
    public void onScanCode(String msg) {
        // Scans are ignored while the QR pay dialog is open, so a barcode read during payment does
        // not send a cart request.
        if (qrPayDialog != null && qrPayDialog.isShowing()) {
            return;
        }
        //异常商品dialog 显示的时候扫码失效
        if (abnormalCommodityDialog != null && abnormalCommodityDialog.isShowing()) {
            return;
        }
        addWare(msg);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports every key as handled, so none reaches the default key handling.
        return true;
    }

}
