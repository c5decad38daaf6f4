/*
 * Shows a sorting-center check screen with two modes, chosen by radio buttons. One mode is a
 * location grid that filters a list of orders to check. The other is a list of collection lanes
 * that can be opened, printed or dispatched. Loading the lanes fills both the grid and the lane
 * list; it runs on resume with no location picked, on swipe refresh, and after a print or
 * dispatch. Tapping a location loads its orders. Each request runs in an inner HttpAsyncTask
 * subclass using the user id, token and warehouse from the launching intent, and printing needs a
 * PrintHolder connection.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.bridge.tool.DialogTools;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.printer.PrintHolder;
import com.zenterix.wms.rf.sortingcenter.adapter.CheckCOrderAdapter;
import com.zenterix.wms.rf.sortingcenter.adapter.CheckOrderAdapter;
import com.zenterix.wms.rf.sortingcenter.adapter.CheckOrderListAdapter;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.CheckOrderBean;
import com.zenterix.wms.rf.sortingcenter.bean.CheckOrderListResult;
import com.zenterix.wms.rf.sortingcenter.bean.CollectInfoResult;
import com.zenterix.wms.rf.sortingcenter.bean.PrintResult;
import com.zenterix.wms.rf.sortingcenter.bean.ShelfModel;
import com.zenterix.wms.rf.sortingcenter.provider.CheckCollectsProvider;
import com.zenterix.wms.rf.sortingcenter.provider.CheckOrderListProvider;
import com.zenterix.wms.rf.sortingcenter.provider.DispatchByIdProvider;
import com.zenterix.wms.rf.sortingcenter.provider.PrintOrderProvider;
import com.zenterix.wms.rf.sortingcenter.widget.FullyGridLayoutManager;
import com.zenterix.wms.rf.sortingcenter.widget.FullyLinearLayoutManager;
import com.xue.http.impl.DataHull;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own swipe-refresh, click and checked-change listener; findViews registers it on the
 * refresh layout, the printer row and both radio buttons.
 */
public class CheckOrderActivity extends BasePrinterActivity implements SwipeRefreshLayout
        .OnRefreshListener, View.OnClickListener, CompoundButton
                                                       .OnCheckedChangeListener {

    private RecyclerView mRecyclerShelf, mRecyclerOrders;
    private CheckOrderAdapter mCategoryAdapter;
    /**
     * Backs the location grid; after a lane load it holds a synthetic "全部" (all) entry first, then
     * every returned lane.
     */
    private List<ShelfModel> mShelfList = new ArrayList<>();
    private LinearLayout mLlLocation;
    private CheckOrderListAdapter mOrderListAdapter;
    /**
     * Orders for the picked location, shared with mOrderListAdapter and refilled in place so the
     * adapter keeps seeing this same list instance.
     */
    private List<CheckOrderBean> mOrderList = new ArrayList<>();
    private RecyclerView mRecyclerCollection;
    private PopupWindow mWarehousePop;
    private CheckCOrderAdapter mCCategoryAdapter;
    /**
     * Backs the lane list; holds the same lanes as mShelfList without the leading "全部" entry, so a
     * lane sits one index lower here than in the grid.
     */
    private List<ShelfModel> mCShelfList = new ArrayList<>();
    private RadioButton mRbtnLocation, mRbtnCollection;
    private View mLlPrinter;
    private TextView mTvPrinter;

    /**
     * Session values read from the launch intent and passed to every request and detail screen;
     * id, token and warehouse must be non-empty or the activity finishes.
     */
    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;
    private NestedScrollView mScrollView;
    /**
     * Last entry picked in the grid, or null when none is picked; onResume and a finished print
     * use it to choose between reloading that location's orders and reloading all lanes.
     */
    private ShelfModel mLocation;
    private SwipeRefreshLayout mSwipeRefreshLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.max_activity_check_order_list);
        // When the extras are incomplete, readExtras has already called finish, so view lookup and
        // adapter setup are skipped; super.onCreate still runs in both cases.
        if (readExtras()) {
            findViews();
            initUI();
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the four extras written by launch; uName may be empty, the other three may not.
     */
    private boolean readExtras() {
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uWarehouse = intent.getStringExtra("uWarehouse");
        uName = intent.getStringExtra("uName");

        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty
                (uWarehouse)) {
            finish();
            return false;
        }
        return true;

    }

    private void findViews() {
        ToolbarHolder holder = new ToolbarHolder(findViewById(R.id.rl_toolbar));
        holder.init(CheckOrderActivity.this, uName);
        mRecyclerCollection = (RecyclerView) findViewById(R.id.recycler_collection);
        mScrollView = (NestedScrollView) findViewById(R.id.scroll);
        mLlLocation = (LinearLayout) findViewById(R.id.ll_location_check_act);
        mRecyclerShelf = (RecyclerView) findViewById(R.id.recycler_shelf);
        mRecyclerOrders = (RecyclerView) findViewById(R.id.recycler_goods);
        mRbtnCollection = (RadioButton) findViewById(R.id.rbtn_collection_check_act);
        mRbtnLocation = (RadioButton) findViewById(R.id.rbtn_location_check_act);
        mTvPrinter = (TextView) findViewById(R.id.tv_printer_info);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.max_orange);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mLlPrinter = findViewById(R.id.ll_printer_change);
        mLlPrinter.setOnClickListener(this);
        mRbtnCollection.setOnCheckedChangeListener(this);
        mRbtnLocation.setOnCheckedChangeListener(this);

    }

    /**
     * Stops the swipe spinner; the lane-load task calls it on success and on each failure
     * callback, so a pull to refresh does not keep spinning.
     */
    private void finishLoading() {
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
    }

    private void getCollectInfo() {
        new GetCollctInfoTask().start();
    }

    private void getOrderListResult(String roadCode) {
        new CheckOrdersTask(roadCode).start();
    }

    private void initUI() {
        ToolbarHolder toolbarHolder = new ToolbarHolder(findViewById(R.id.rl_toolbar));
        toolbarHolder.init(this, "检核", uName);

        mRecyclerShelf.setLayoutManager(new FullyGridLayoutManager(this, 4));
        // Picking a grid entry remembers it and loads its orders; the "全部" entry is sent as an
        // empty road code, e.g. picking "A01" requests "A01" while picking "全部" requests "".
        mCategoryAdapter = new CheckOrderAdapter(mShelfList, new CheckOrderAdapter.SelectCallBack() {
            @Override
            public void select(int position, ShelfModel data) {
                mLocation = data;
                getOrderListResult("全部".equals(data.getLocationCode()) ? "" : data.getLocationCode());
            }
        });
        mRecyclerShelf.setAdapter(mCategoryAdapter);

        mRecyclerOrders.setLayoutManager(new FullyLinearLayoutManager(this));
        mOrderListAdapter = new CheckOrderListAdapter(mOrderList, new CheckOrderListAdapter
                .SelectCallBack() {
            @Override
            public void gotoDetail(int position, CheckOrderBean bean) {
                // Opens the detail screen for the order's location; the last argument is true when
                // the order's isPrint value is 0.
                CheckOrderDetailsActivity.launch(CheckOrderActivity.this, uId, uToken,
                        uWarehouse, uName, bean.getLocationCode(), bean.getIsPrint() == 0);
            }

            @Override
            public void print(int position, CheckOrderBean bean) {
                Log.i("print_info", "请求打印" + Calendar.getInstance().toString());
                // Grid-side printing sends the order ids with an empty plan name, while lane-side
                // printing below sends an empty id string with the lane's plan name.
                printOrder(position, bean.getOrderIds(), "");
            }
        });
        mRecyclerOrders.setAdapter(mOrderListAdapter);

        mRecyclerCollection.setLayoutManager(new FullyLinearLayoutManager(this));
        mCCategoryAdapter = new CheckCOrderAdapter(mCShelfList, new CheckCOrderAdapter
                .SelectCallBack() {
            @Override
            public void gotoDetail(int position, ShelfModel model) {
                CheckCOrderDetailsActivity.launch(CheckOrderActivity.this, uId, uToken,
                        uWarehouse, uName, model.getLocationCode(), model.getLocationId(),
                        model.getTransPlanName());
            }

            @Override
            public void print(int position, ShelfModel model) {
                Log.i("print_info", "请求打印" + Calendar.getInstance().toString());
                printOrder(position, "", model.getTransPlanName());
            }

            @Override
            public void dispatch(int position, ShelfModel model) {
                // Dispatch is not sent here; it waits for the user to confirm in the dialog built
                // by showDispatchDialog.
                showDispatchDialog(model);
            }
        });
        mRecyclerCollection.setAdapter(mCCategoryAdapter);

    }

    /**
     * Writes the extra keys readExtras expects; callers must supply non-empty id, token and
     * warehouse or the screen closes at once.
     */
    public static void launch(Activity activity, String uId, String uToken, String uWarehouse,
            String uName) {
        Intent intent = new Intent(activity, CheckOrderActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uName);
        activity.startActivity(intent);
    }

    private void printOrder(int id, String bean, String bean1) {
        // With no printer connection the request is not sent and the printer picker opens instead,
        // so the user has to tap print again after connecting.
        if (!PrintHolder.get().isConnection()) {
            showPrinterDialog(mTvPrinter);
            return;
        }
        new PrintTask(bean, "17971",bean1).start();
    }

    @Override
    public void onRefresh() {
        getCollectInfo();
    }

    @Override
    public void onResume() {
        // Runs on first show and on return from a detail screen, so the data is reloaded: the
        // picked location's orders when one is set, otherwise all lanes.
        super.onResume();
        if (mLocation != null)
            getOrderListResult("全部".equals(mLocation.getLocationCode()) ?"":mLocation.getLocationCode());
        else
            getCollectInfo();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a button becoming checked is acted on; lane mode hides the location panel and shows
        // the lane list, location mode does the reverse.
        if (isChecked) {
            if (buttonView.getId() == R.id.rbtn_collection_check_act) {
                mLlLocation.setVisibility(View.GONE);
                mRecyclerCollection.setVisibility(View.VISIBLE);
                // The scroll reset is posted so it runs after the visibility change has been
                // handled rather than against the old layout.
                mRecyclerCollection.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.scrollTo(0, 0);
                    }
                });
            } else if (buttonView.getId() == R.id.rbtn_location_check_act) {
                mLlLocation.setVisibility(View.VISIBLE);
                mRecyclerCollection.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_printer_change) {
            showPrinterDialog(mTvPrinter);
        }
    }

    @Override
    protected void refreshStatus(String statusDes) {
        mTvPrinter.setText(statusDes);
    }

    /**
     * Loads the orders for one road code, where an empty code stands for the "全部" entry.
     */
    private class CheckOrdersTask extends HttpAsyncTask<CheckOrderListResult> {
        private String roadCode;

        public CheckOrdersTask(String roadCode) {
            super(CheckOrderActivity.this, true, true, false, false);
            this.roadCode = roadCode;
        }

        @Override
        public void dataNull(String message) {
            super.dataNull(message);
        }

        @Override
        public DataHull<CheckOrderListResult> doInBackground() {
            return CheckOrderListProvider.request(context, uId, uToken, uWarehouse, roadCode);
        }

        @Override
        public void netErr(String reasonStr) {
            super.netErr(reasonStr);
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(CheckOrderListResult orderResult) {
            // The list is refilled in place rather than replaced, so the adapter, which holds this
            // same list, shows the new rows after notifyDataSetChanged.
            mOrderList.clear();
            mOrderList.addAll(orderResult);
            mOrderListAdapter.notifyDataSetChanged();
            // An empty result still clears the list, then a toast says there are no check tasks.
            if (orderResult.size() == 0) {
                ToastTool.show(CheckOrderActivity.this, "没有待检核任务");
            }
        }
    }

    /**
     * Loads all collection lanes for the warehouse and feeds both the grid and the lane list.
     */
    private class GetCollctInfoTask extends HttpAsyncTask<CollectInfoResult> {

        public GetCollctInfoTask() {
            super(CheckOrderActivity.this, true, true, false, false);
        }

        @Override
        public void dataNull(String message) {
            super.dataNull(message);
            finishLoading();
        }

        @Override
        public DataHull<CollectInfoResult> doInBackground() {
            return CheckCollectsProvider.request(context, uId, uToken, uWarehouse);
        }

        @Override
        public void netErr(String reasonStr) {
            super.netErr(reasonStr);
            finishLoading();
        }

        @Override
        public void netNull() {
            super.netNull();
            finishLoading();
        }

        @Override
        public void onPostExecute(CollectInfoResult shelfModels) {
            finishLoading();
            // A non-empty result resets to no picked location, clears the orders and rebuilds both
            // lists; e.g. three returned lanes give four grid entries ("全部" plus three) and three
            // lane rows.
            if (shelfModels != null && shelfModels.size() > 0) {
                mLocation = null;
                mOrderList.clear();
                mOrderListAdapter.notifyDataSetChanged();
                // The synthetic entry has an empty location id and status "1"; its code "全部" is
                // what the grid callback and the reload paths turn into an empty road code.
                ShelfModel shelfModel = new ShelfModel();
                mShelfList.clear();
                shelfModel.setLocationCode("全部");
                shelfModel.setLocationId("");
                shelfModel.setStatus("1");
                mShelfList.add(shelfModel);
                mShelfList.addAll(shelfModels);
                mCategoryAdapter.selected(-1);
                mCShelfList.clear();
                mCShelfList.addAll(shelfModels);
                mCCategoryAdapter.notifyDataSetChanged();
            }else{
                mLocation = null;
                mOrderList.clear();
                mOrderListAdapter.notifyDataSetChanged();
                mCShelfList.clear();
                mCCategoryAdapter.notifyDataSetChanged();
                ToastTool.show(context, "没有待操作集货道");
            }
        }

    }

    /**
     * Requests print data for either order ids or a plan name, then prints it through PrintHolder
     * and reloads the current view.
     */
    private class PrintTask extends HttpAsyncTask<PrintResult> {
        private String orderIds;
        private String devId;
        private String transPlanName;

        public PrintTask(String orderIds, String devId,String planName) {
            super(CheckOrderActivity.this, true, true, false, false);
            this.orderIds = orderIds;
            this.devId = devId;
            this.transPlanName =planName;
        }

        @Override
        public void dataNull(String message) {
            super.dataNull(message);
        }

        @Override
        public DataHull<PrintResult> doInBackground() {
            return PrintOrderProvider.request(context, uId, uToken, uWarehouse, orderIds,
                    devId,transPlanName);
        }

        @Override
        public void netErr(String reasonStr) {
            super.netErr(reasonStr);
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(PrintResult o) {
            // The connection is checked again when the result arrives; printing and the following
            // reload happen only for a non-empty result while still connected, and the reload
            // makes the same choice as onResume.
            if (o != null && o.size() > 0 && PrintHolder.get().isConnection()) {
                PrintHolder.get().multPrint(o);
                if (mLocation != null)
                    getOrderListResult("全部".equals(mLocation.getLocationCode()) ?"":mLocation.getLocationCode());
                else
                    getCollectInfo();
            }
        }
    }

    /**
     * Sends the dispatch request for one transport plan id.
     */
    private class DispatchTask extends HttpAsyncTask<PrintResult> {

        private String transPlanId;
        private DispatchTask(String id) {
            super(CheckOrderActivity.this, true, true, false, false);
            transPlanId=id;
        }

        @Override
        public void dataNull(String message) {
            super.dataNull(message);
        }

        @Override
        public DataHull<PrintResult> doInBackground() {
            return DispatchByIdProvider.request(context, uId, uToken, uWarehouse,transPlanId);
        }

        @Override
        public void netErr(String reasonStr) {
            // A message equal to "success." is treated as a completed dispatch: a toast is shown
            // and the lanes are reloaded; any other message goes to the default error handling.
            if("success.".equals(reasonStr)){
                ToastTool.show(CheckOrderActivity.this, "发车成功",2);
                getCollectInfo();
            }else {
                super.netErr(reasonStr);
            }
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(PrintResult o) {

        }
    }

    private void showDispatchDialog(final ShelfModel order){
        SpannableString spannableString=new SpannableString("确认"+order.getLocationCode()+"集货道发货");
        // The lane code is colored red: it starts after the two-character "确认" prefix, so for code
        // "A01" the span covers characters 2 to 5.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED),2,order.getLocationCode().length()+2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        DialogTools.showTwoButtonDialog(this, spannableString, "取消", "确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button starts the dispatch, using the lane's transport
                        // plan id rather than its location id.
                        new DispatchTask(order.getTransPlanId()).start();
                    }
                }, true);
    }
}
