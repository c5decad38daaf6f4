/*
 * Scanning screen that adds wares to a running cart, either from the camera or from a typed code.
 * Scan results and confirmed input codes are posted as runnables. addWare builds a request list
 * from the stored cart inputs with the new code merged in, and checkOut posts the whole list to
 * the cart endpoint with a callback that holds the page and the code. initWareDate rebuilds
 * wareInputArrayList from the returned ware groups, updates the cart total and briefly shows the
 * matched ware. The cart list is also seeded from page data in onPageDidShown and handed to the
 * cart page from onClick.
 */
package com.priberix.outergopos.page;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.priberix.burycode.CollectionGalleonAction;
import com.priberix.outergopos.R;
import com.priberix.outergopos.bean.pay.PriberixWareGroupVo;
import com.priberix.outergopos.bean.pay.PriberixWareVo;
import com.priberix.outergopos.bean.pay.Ware;
import com.priberix.outergopos.bean.pay.WareInput;
import com.priberix.outergopos.constant.PageData;
import com.priberix.outergopos.dialog.AbnormalCommodityDialog;
import com.priberix.outergopos.dialog.LoadingDialog;
import com.priberix.outergopos.enums.WareType;
import com.priberix.outergopos.listener.ScanSwitchListener;
import com.priberix.outergopos.net.request.CheckOutRequest;
import com.priberix.outergopos.util.CheckUtil;
import com.priberix.outergopos.util.GHttpUtil;
import com.priberix.outergopos.util.L;
import com.priberix.outergopos.util.Utils;
import com.priberix.outergopos.view.MoneyView;
import com.priberix.outergopos.view.ScanInputCodeView;
import com.bradato.ui.as.tool.HandleCameraResult;
import com.priberix.partner.framework.page.scan.scanview.DMCommonScanLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ScanCodePage extends BasePage implements HandleCameraResult, ScanSwitchListener, View.OnClickListener {


    private TextView txtTip;
    LoadingDialog loadingDialog;
    ScanInputCodeView mScanInputCodeView;
    private TextView tvScanInput;
    private ImageView ivGoToCart;
    private RelativeLayout rlGotoCart;
    private MoneyView scanPrice;

    private ImageView ivClose;
    private TextView wareName;
    RelativeLayout mScanAddCart;//扫码加入购物车
    private DMCommonScanLayout mScanLayout;
    /**
     * True when the scanner must be switched in the next time the page is shown. onPageDidShown
     * clears it after switching the scanner in, and onPageDidHidden sets it again when it switches
     * the scanner out.
     */
    private boolean mIsNeedSwithIn = true;
    /**
     * Current cart as ware inputs, each holding a code, count, type and uuid. It is seeded from
     * page data, rebuilt from server results in initWareDate, and passed to the cart page.
     */
    List<WareInput> wareInputArrayList = new ArrayList<>();
    private TextView tvCartSum;
    AbnormalCommodityDialog abnormalCommodityDialog;
    //1为外置,0为内置摄像头
    private int camera;
    Handler handler = new Handler();
    String OSVersion;
    String OSEnv;

    /**
     * 控制扫码处理一次只处理一个码,其它的码在处理弹框和执行业务逻辑中全部抛弃
     * isScanHandleDone对应值为TRUE,扫码处理完毕;否则代表有扫码正在处理中
     */
    volatile boolean isScanHandleDone = true;

    public ScanCodePage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.outergopos.page.ScanCodePage", "onPageInit");
        super.onPageInit();

        RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.rl_back);
        RelativeLayout.LayoutParams paInklayoutParams = (RelativeLayout.LayoutParams) rlTitle.getLayoutParams();
        // Pushes the back bar below the status bar by exactly the status bar height.
        paInklayoutParams.topMargin = Utils.getStatusBarHeight(getContext());
        rlTitle.setLayoutParams(paInklayoutParams);

        scanPrice = (MoneyView) findViewById(R.id.scan_add_cart_display_price);
        wareName = (TextView) findViewById(R.id.scan_add_cart_ware_name);
        tvCartSum = (TextView) findViewById(R.id.tv_cart_sum);

        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new CloseButtonClickListener(this));
        mScanAddCart = (RelativeLayout) findViewById(R.id.scan_add_cart_float_layout);
        // The add-to-cart card and the go-to-cart button start hidden. They appear only after a
        // server result or page data shows matching wares or a non-zero cart.
        mScanAddCart.setVisibility(View.GONE);
        rlGotoCart = (RelativeLayout) findViewById(R.id.rl_goto_cart);
        rlGotoCart.setVisibility(View.GONE);
        //键入码框
        mScanInputCodeView = (ScanInputCodeView) findViewById(R.id.view_input);
        mScanInputCodeView.setSwitchListener(this);
        mScanLayout = (DMCommonScanLayout) findViewById(R.id.ds_scan);
        mScanLayout.setHandleScanResult(this);
        tvScanInput = (TextView) findViewById(R.id.scan_page_tab_switch_input);
        mScanLayout.initScan();
        txtTip = (TextView) findViewById(R.id.txt_qr_barcode_tip);
        ivGoToCart = (ImageView) findViewById(R.id.iv_go_to_cart);
        ivGoToCart.setOnClickListener(this);
        tvScanInput.setOnClickListener(this);
        loadingDialog = new LoadingDialog(getContext());
        abnormalCommodityDialog = new AbnormalCommodityDialog(getContext());
    }

    @Override
    public void onInputSure(String code, int type) {
        // Typed codes skip the busy check in handleResult but still mark a code as in progress.
        // Camera results are therefore dropped while the typed code is handled.
        isScanHandleDone = false;
        mScanInputCodeView.actionScan();
        // The tab label is reset to the same text that onClick sets when it leaves input mode.
        tvScanInput.setText("\u624b\u52a8\u8f93\u5165");
        post(new InputCodeRunnable(this, code));
    }

    /**
     * 跟购物车走接口
     *
     * @param code
     */
    final void addWare(String code) {
        // A separate list is built, so a code seen for the first time is added only to the
        // request. wareInputArrayList itself is rebuilt in initWareDate.
        List<WareInput> cartList = new ArrayList<>();
        cartList.addAll(wareInputArrayList);
        boolean hasSame = false;
        for (int i = 0; i < cartList.size(); i++) {
            WareInput wareVo = cartList.get(i);
            // Only an existing entry of type TYPE_1 with the same code has its count raised by
            // one; for example, count 2 becomes 3. TYPE_2 entries are never merged, so a code
            // present only as TYPE_2 adds a new line.
            if (wareVo.getWareCode().equals(code) && wareVo.getType().intValue() == WareType.TYPE_1.getType()) {
                wareVo.setCount(wareVo.getCount() + 1);
                hasSame = true;
                break;
            }
        }
        // 新增
        if (!hasSame) {
            WareInput newWare = new WareInput();
            newWare.setWareCode(code);
            newWare.setCount(1);
            // A random UUID identifies the new line.
            String newUuid = UUID.randomUUID().toString();
            newWare.setUuid(newUuid);
            // New wares are inserted at the front of the list.
            cartList.add(0, newWare);
        }
        checkOut(cartList, code);
    }

    /**
     * 调用接口
     *
     * @param cartList
     */
    private void checkOut(List<WareInput> cartList, final String code) {
        CheckOutRequest clist = new CheckOutRequest();
        // The whole cart is sent as one JSON string, not only the scanned code.
        clist.setWareInputsStr(JSON.toJSONString(cartList));
        GHttpUtil.post("cart/minigo/wares/get", clist, new CheckOutCallback(this, code));
    }

    /**
     * 将DmallWareVo转换为Ware
     *
     * @param priberixWareVo
     * @return
     */
    private Ware priberixCartVo2Wares(PriberixWareVo priberixWareVo) {
        Ware ware = new Ware();
        ware.setWareCode(priberixWareVo.getWareCode());
        ware.setMatnr(priberixWareVo.getMatnr());
        ware.setCount(priberixWareVo.getCount());
        ware.setWareName(priberixWareVo.getName());
        ware.setDiscountPrice(priberixWareVo.getSingleVendorDivstradeDiscountPirce());

        ware.setOriginalPrice(priberixWareVo.getUnitSingleDiscountPrice());
        ware.setPrice(priberixWareVo.getCalcDiscountPrice());


        ware.setUnitOffPrice(priberixWareVo.getOriginPrice());
        ware.setUnitOriginPrice(priberixWareVo.getUnitOriginPrice());

        // Wares default to TYPE_1. A separateRow of exactly 1 makes them TYPE_2, and a null
        // separateRow keeps TYPE_1.
        WareType wareType = WareType.TYPE_1;

        if (priberixWareVo.getSeparateRow() != null && priberixWareVo.getSeparateRow().intValue() == 1) {
            wareType = WareType.TYPE_2;
        }
        ware.setType(wareType.getType());
        ware.setHasWeight(priberixWareVo.getHasScaleWeight());

        // Weight is stored as text and defaults to the string 0. When CheckUtil.isNotNull accepts
        // the source weight, the weight is converted with string concatenation instead.
        String weight = "0";
        if (CheckUtil.isNotNull(priberixWareVo.getWeight())) {
            weight = priberixWareVo.getWeight() + "";
        }
        ware.setWeight(weight);

        boolean bag = false;

        Integer bagInt = priberixWareVo.getBag();
        // bag becomes true only when CheckUtil accepts the value and it equals 1. Values such as 0
        // or 2 give false.
        if (CheckUtil.isNotNull(bagInt) && bagInt.intValue() == 1) {
            bag = true;
        }
        ware.setBag(bag);
        // The source uuid is carried over, so inputs rebuilt from a response keep the uuids the
        // response sent.
        ware.setUuid(priberixWareVo.getUuid());
        ware.setRewardTypeDescList(priberixWareVo.getRewardTypeDescList());
        return ware;
    }

    /**
     * 处理商品查询结果,刷新购物车数量
     *
     * @param priberixWareVoList WareVo列表
     * @param code
     */
    final void initWareDate(List<PriberixWareGroupVo> priberixWareVoList, String code) {
        // count adds up the counts of every ware in every non-null group. For example, one group
        // with counts 1 and 3 plus a null group gives 4, shown as 4 on the cart badge.
        int count = 0;
        boolean cleared = false;
        for (int i = 0; i < priberixWareVoList.size(); i++) {
            PriberixWareGroupVo wareGroupVo = priberixWareVoList.get(i);
            if (wareGroupVo == null) continue;
            List<PriberixWareVo> wareVoList = wareGroupVo.getWareList();
            if (CheckUtil.isNotNull(wareVoList)) {
                // The stored list is cleared only once, on the first group that has wares, and
                // later groups append to it. If no group has wares, the stored list is kept as it
                // was and count stays 0.
                if (!cleared) {
                    wareInputArrayList.clear();
                    cleared = true;
                }
                wareInputArrayList.addAll(wareToWareInput(wareVoList));
                for (int j = 0; j < wareVoList.size(); j++) {
                    PriberixWareVo priberixWareVo = wareVoList.get(j);
                    // Each ware is converted again here, separately from wareToWareInput, to read
                    // its name, count and unit original price.
                    Ware ware = priberixCartVo2Wares(priberixWareVo);
                    count += ware.getCount();
                    // Every ware whose code equals the scanned code shows the floating card and
                    // schedules a hide 3000 ms later. If several wares match, the last one's name
                    // and price remain on the card.
                    if (CheckUtil.isNotNull(ware.getWareCode()) && ware.getWareCode().equals(code)) {
                        wareName.setText(ware.getWareName());
                        scanPrice.setPrice(ware.getUnitOriginPrice());
                        mScanAddCart.setVisibility(View.VISIBLE);
                        handler.postDelayed(new HideAddCartRunnable(this),3000);
                    }
                }
            }
        }
        // The go-to-cart button and the tip are never shown together. A positive total shows the
        // button and hides the tip; otherwise the reverse happens.
        if (count > 0) {
            tvCartSum.setText(count + "");
            rlGotoCart.setVisibility(View.VISIBLE);
            txtTip.setVisibility(View.GONE);
        } else {
            rlGotoCart.setVisibility(View.GONE);
            txtTip.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 商品list 类型转换
     *
     * @param ltWare
     * @return
     */
    private List<WareInput> wareToWareInput(List<PriberixWareVo> ltWare) {
        // Keeps only the uuid, code, count and type of each converted ware. The result has the
        // same size and order as the input.
        List<WareInput> lsWareInput = new ArrayList<>();
        for (PriberixWareVo priberixWareVo : ltWare) {
            Ware ware = priberixCartVo2Wares(priberixWareVo);
            WareInput wareInput = new WareInput();
            wareInput.setUuid(ware.getUuid());
            wareInput.setWareCode(ware.getWareCode());
            wareInput.setCount(ware.getCount());
            wareInput.setType(ware.getType());
            lsWareInput.add(wareInput);
        }

        return lsWareInput;
    }


    @Override
    public void switchScan(int camera) {
        // Leaves input mode: hides the input view and switches the camera scanner back in.
        mScanInputCodeView.setVisibility(View.GONE);
        mScanInputCodeView.switchOut();
        mScanLayout.switchIn();

    }


    @Override
    public void switchScanTip(String msg) {
    }

    private boolean isExtraCamera() {
        return camera == 1;
    }

    private int scanCameraType = 2;


    private void switchInputCodeView() {
        // The reverse of switchScan: shows the input view in input mode and switches the camera
        // scanner out.
        mScanInputCodeView.setVisibility(View.VISIBLE);
        mScanInputCodeView.setInputType();
        mScanInputCodeView.switchIn();

        mScanLayout.switchOut();
    }


    @Override
    public void handleCameraError() {
        System.out.println("handleCameraError");
    }

    @Override
    public void handleResultBase64(String string) {
        System.out.println(string);
    }

    @Override
    public void takeVideoError(String string) {
        System.out.println(string);
    }

    @Override
    public void takeVideoSuccess(String string) {
        System.out.println(string);
    }


    @Override
    public void handleResult(String code) {
        // A code that arrives while isScanHandleDone is false is logged and dropped. Otherwise the
        // flag is cleared before the work is posted, so later codes are dropped until the flag
        // becomes true again.
        if (!isScanHandleDone) {
            L.d("\u91cd\u590d\u626b\u7801,\u5df2\u5c4f\u853d");
            return;
        }
        isScanHandleDone = false;
        post(new HandleResultRunnable(this, code));
    }

    @Override
    public void handleResultError() {
        System.out.println("handleResultError");
    }

    @Override
    public void handleResultPictureError(String string) {
        System.out.println(string);
    }

    @Override
    public void handleResultPictureUrl(String string) {
        System.out.println(string);
    }

    @Override
    public void handleResultPictureUrlAndCode(String url, String content) {
        System.out.println(url + ",,handleCameraError,," + content);
    }

    @Override
    public void onPageDidShown() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.outergopos.page.ScanCodePage", "onPageDidShown");
        super.onPageDidShown();
        Map<String, Object> params = getPageContextsParams();
        if (params != null) {
            List<WareInput> ltWareInput = (List<WareInput>) params.get("PAGEDATA_SKU_LIST");

            // 购物车商品
            if (CheckUtil.isNotNull(ltWareInput) && ltWareInput.size() > 0) {
                wareInputArrayList.clear();
                wareInputArrayList.addAll(ltWareInput);
                int count = 0;
                for (WareInput wareInput : wareInputArrayList) {
                    if (CheckUtil.isNotNull(Integer.valueOf(wareInput.getCount()))) {
                        count += wareInput.getCount();
                    }
                }
                // Applies the same badge rule as initWareDate: a positive total shows the
                // go-to-cart button, otherwise the tip is shown.
                if (count > 0) {
                    tvCartSum.setText(count + "");
                    rlGotoCart.setVisibility(View.VISIBLE);
                    txtTip.setVisibility(View.GONE);
                } else {
                    rlGotoCart.setVisibility(View.GONE);
                    txtTip.setVisibility(View.VISIBLE);
                }
            }
        }
        //此时扫码界面可见,打开摄像头扫码
        if (mIsNeedSwithIn && mScanLayout != null) {
            mScanLayout.switchIn();
            mIsNeedSwithIn = false;

            if (scanCameraType == 1 || scanCameraType == 3) {
                if (isExtraCamera()) {
                    mScanLayout.initBaseExtra();
                } else {
                    mScanLayout.mToolScanTopView.setVisibility(View.GONE);
                    if (null != mScanLayout.mScanManager)
                        mScanLayout.mScanManager.colosedScan();
                }
            }

        }
    }

    @Override
    public void onPageDidHidden() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.outergopos.page.ScanCodePage", "onPageDidHidden");
        super.onPageDidHidden();
        // With an external camera, the scanner keeps running while the page is hidden.
        // mIsNeedSwithIn stays false in that case, so the next show does not switch the scanner in
        // again.
        if (!isExtraCamera() && mScanLayout != null) {
            if (mScanLayout.isSwithIn()) {
                mIsNeedSwithIn = true;
                mScanLayout.switchOut();
            }
        }
    }


    /**
     * 点击实现
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_to_cart:
                PageData pData = new PageData();
                // The current wareInputArrayList is passed, together with the start-add action, to
                // the cart page that replaces this one.
                pData.put("PAGEDATA_SKU_LIST", wareInputArrayList);
                pData.put("PAGEDATA_ACTION", "ACTION_START_ADD");
                String param = "?@replace=true&OSVersion=" + OSVersion + "&OSEnv=" + OSEnv;
                navigator.forward("app://com.priberix.outergopos.page.CartPage" + param, pData.getPageData());
                break;
            case R.id.scan_page_tab_switch_input://点击键入码
                // The input view's visibility decides the mode. If it is hidden, the page is in
                // scan mode and the tap switches to input. If it is visible, the tap returns to
                // scanning and resets the label.
                if (mScanInputCodeView.getVisibility() == View.GONE) {
                    switchInputCodeView();
                    tvScanInput.setText("\u5207\u6362\u626b\u7801");
                } else {
                    mScanInputCodeView.actionScan();
                    tvScanInput.setText("\u624b\u52a8\u8f93\u5165");
                }
                break;
            default:
                break;
        }
    }
}
