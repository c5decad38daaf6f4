/*
 * Runs a sorting-center picking screen: it loads task categories from the server, then the tasks
 * of the chosen category, and lets the operator finish, weigh, mark short or code-check a task by
 * tapping or scanning a barcode. It has two modes chosen by uCollectionId: when it is empty, the
 * operator browses by collection lane and location; when it is set, the screen works one lane with
 * the task id list in mTasks and shows a countdown. Control runs onCreate → readExtras → findViews
 * → initUI → getCategoryResult (or getCollectInfo first) → CategoryTask → getTaskList →
 * TaskListTask (through ReleaseTaskTask in browse mode), which refills mTaskList. Each server call
 * is an HttpAsyncTask inner class sharing the activity's fields: mTaskList, mTask, mCatId, mTasks,
 * statusType, currentCategoryIndex and the selected lane and location ids. Several tasks treat a
 * netErr message equal to "success." as their success path and refresh the list from there.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.burycode.CollectionGalleonAction;
import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.bridge.tool.DialogTools;
import com.zenterix.tools.DateTool;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.BaseApplication;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.activity.PhotoDetailActivity;
import com.zenterix.wms.rf.bean.Image;
import com.zenterix.wms.rf.sortingcenter.adapter.CategoryAdapter;
import com.zenterix.wms.rf.sortingcenter.adapter.RemarkAdapter;
import com.zenterix.wms.rf.sortingcenter.adapter.TaskListAdapter;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.adapter.TypeDialogAdapter;
import com.zenterix.wms.rf.sortingcenter.adapter.WeightLackPopupHolder;
import com.zenterix.wms.rf.sortingcenter.adapter.WeightPopupHolder;
import com.zenterix.wms.rf.sortingcenter.bean.CategoryInfoResult;
import com.zenterix.wms.rf.sortingcenter.bean.CategoryModel;
import com.zenterix.wms.rf.sortingcenter.bean.CollectInfoResult;
import com.zenterix.wms.rf.sortingcenter.bean.DevResult;
import com.zenterix.wms.rf.sortingcenter.bean.GoodsTaskResult;
import com.zenterix.wms.rf.sortingcenter.bean.OutTimeCountBean;
import com.zenterix.wms.rf.sortingcenter.bean.RemarkBean;
import com.zenterix.wms.rf.sortingcenter.bean.RemarksResult;
import com.zenterix.wms.rf.sortingcenter.bean.ResponseState;
import com.zenterix.wms.rf.sortingcenter.bean.RestartTaskMgResult;
import com.zenterix.wms.rf.sortingcenter.bean.ShelfModel;
import com.zenterix.wms.rf.sortingcenter.bean.SortGroupModel;
import com.zenterix.wms.rf.sortingcenter.bean.TaskBean;
import com.zenterix.wms.rf.sortingcenter.bean.TaskFinishResult;
import com.zenterix.wms.rf.sortingcenter.bean.WeightConfigResult;
import com.zenterix.wms.rf.sortingcenter.bean.WeightTaskResult;
import com.zenterix.wms.rf.sortingcenter.provider.CheckCodeProvider;
import com.zenterix.wms.rf.sortingcenter.provider.DevInfoProvider;
import com.zenterix.wms.rf.sortingcenter.provider.FinishTaskProvider;
import com.zenterix.wms.rf.sortingcenter.provider.GetOutTimeCountTaskProvider;
import com.zenterix.wms.rf.sortingcenter.provider.GetRemarkProvider;
import com.zenterix.wms.rf.sortingcenter.provider.GetTaskProvider;
import com.zenterix.wms.rf.sortingcenter.provider.GetWeightConfigProvider;
import com.zenterix.wms.rf.sortingcenter.provider.GetWeightTasksProvider;
import com.zenterix.wms.rf.sortingcenter.provider.LackTaskProvider;
import com.zenterix.wms.rf.sortingcenter.provider.PickCollectInfoProvider;
import com.zenterix.wms.rf.sortingcenter.provider.ReleaseTaskProvider;
import com.zenterix.wms.rf.sortingcenter.provider.TaskCategoryProvider;
import com.zenterix.wms.rf.sortingcenter.provider.TaskListProvider;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.zenterix.wms.rf.sortingcenter.widget.EditTextTool;
import com.zenterix.wms.rf.sortingcenter.widget.FullyLinearLayoutManager;
import com.zenterix.wms.rf.sortingcenter.widget.ScanEditText;
import com.zenterix.wms.rf.widget.DialogManager;
import com.zenterix.wms.rf.widget.IBottom;
import com.xue.http.impl.DataHull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TaskManageActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private RecyclerView mRecyclerCategory;
    private RecyclerView mRecyclerGoods;
    private CategoryAdapter mCategoryAdapter;
    private TextView mTvTips;
    private TaskListAdapter mTaskAdapter;
    /**
     * Backing list for mCategoryAdapter; CategoryTask clears and refills it in place rather than
     * reassigning it, so the adapter built in initUI keeps seeing current data.
     */
    private List<CategoryModel> mCategoryList = new ArrayList<>();
    /**
     * Backing list for mTaskAdapter; CategoryTask and TaskListTask clear and refill it in place.
     * Indexes returned by hasTask point into this list and are used directly as adapter positions.
     */
    private List<TaskBean> mTaskList = new ArrayList<>();
    /**
     * Set by readExtras from the intent and passed to every provider request; readExtras finishes
     * the activity when any of uId, uToken or uWarehouse is empty.
     */
    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;
    private TextView mTitle; // 集货道和组名
    private ScanEditText mEtBarcode;
    private TextView mTvCollect;
    private TextView mTvLocation;
    private RadioButton mRbtnDoing, mRbtnDone;
    private TextView mTvPage; // 没有任务等页面要显示的提示
    private View mContent; // 隐藏显示的区域
    private View mLlOperation;
    private String mSelectedCollect;
    private String mSelectedCollectId=""; // 不传会返回所有集货道
    private String mSelectedLocation;
    private String mSelectedLocationId=""; // 不传会返回所有集货道
    /**
     * The task row the operator is working on; null means none is chosen, and the finish and
     * quantity buttons then only show a toast.
     */
    private TaskBean mTask = null;
    private String mCatId = null; // 当前选中分类
    /**
     * Task id list string sent with the category, task-list, weight and device requests.
     * readExtras fills it from the flattened group tasks or from the restart result, and
     * FinishTaskTask and the weight popup callback may replace it when the user's auto-allocation
     * flag is "1".
     */
    private String mTasks = null;
    /**
     * Sent to the category and task-list providers; dispatchKeyEvent ignores scanner input while
     * it is "2".
     */
    private String statusType = "1"; // 状态 1:未完成 3：已领取 2：已完成
    private boolean hideFinish; // 是否隐藏完成按钮，  是则隐藏
    private TextView mTvTakeOut;
    private View mLine;
    private WeightPopupHolder mWeightPopupHolder;
    private WeightLackPopupHolder mWeightLackPopupHolder;
    private ImageButton mIbtnRemark;  // 备注
    private PopupWindow mRemarkPopup;
    /**
     * Set in onCreate from BaseApplication.isRider(); it turns off typing in the barcode field,
     * enables the forced-finish path, and makes CategoryTask fall back to loading category "0" on
     * error.
     */
    private boolean mustScan; // 骑手必须扫码
    /**
     * Non-empty puts the screen in collection mode: lane and location pickers are hidden, the
     * countdown runs, remarks are loaded and back press offers to release all tasks.
     */
    private String uCollectionId;
    private String uTitle;
    private String uCollectionCode;
    private String mDevId;
    private String uGroupName;
    private TextView mTvCountTime;
    /**
     * Counts down the rider time limit; when it ends, mCountTimer starts polling. Both are
     * cancelled in onDestroy.
     */
    private CountDownTimer mTimer;
    private Timer mCountTimer;
    private List<SortGroupModel> uCategories;

    /**
     * Index of the selected category. Collection mode sets it to 0 and browse mode to -1; refresh
     * callbacks use 0 together with a non-empty uCollectionId to reload with category "0" instead
     * of mCatId.
     */
    private int currentCategoryIndex;

    /**
     * Hides the soft keyboard by passing the decor view's window token to the input method
     * manager; nothing happens if the service is unavailable.
     */
    public static void closeKeybord(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
                            .getWindowToken(),
                    0); // 强制隐藏键盘
        }
    }

    /**
     * 强制完成任务
     *
     * @param code
     */
    private void doneTask(String code) {
        // 32位和18位的码截取其中的商品码
        String itemCode = code;
        // Long codes are cut down to an item code before lookup: a 32-character code keeps
        // characters 3 to 8 and an 18-character code keeps characters 1 to 6, six characters in
        // both cases. Other lengths are looked up as they are.
        if (code.length() == 32) {
            itemCode = code.substring(3, 3 + 6);
        } else if (code.length() == 18) {
            itemCode = code.substring(1, 7);
        }
        // hasTask returns -99 for an empty code and -1 when nothing matches, so only a
        // non-negative result selects a row.
        int exist = hasTask(itemCode);
        // A weighed item found here skips direct finishing and falls through to the weight-barcode
        // parsing below, so its weight can be read from the scan.
        if (exist >= 0 && !mTaskList.get(exist).isWeightGood()) { // 非重量商品才能直接完成
            mTask = mTaskList.get(exist);
            mTaskAdapter.selected(exist);
            mRecyclerGoods.scrollToPosition(exist);

            // In browse mode the task is first fetched with finish=true, and GetTaskTask completes
            // it with quantity "1" for riders; in collection mode showFinishTask asks for the
            // quantity, and only when mustScan is set.
            if (TextUtils.isEmpty(uCollectionId)) {
                getFinishTask(mTask.getTaskIdList());
            } else {
                showFinishTask();
            }

        } else { // 如果不是该分类商品 判断是否是称重商品

            // Example: "2812340012509" gives item code "1234" and weight digits "01250"
            // (characters 7 to 11), so 1250 / 1000 = 1.25 is sent as the weight.
            if (code.startsWith("28") && code.length() == 13) {
                // 28 + 4位商品码 + 1位 + 5位重量（克） + 校验位
                String price = code.substring(2, 2 + 4);

                String weight = code.substring(2 + 4 + 1, 13 - 1);

                int exist2 = hasTask(price);
                if (exist2 >= 0) {
                    mTask = mTaskList.get(exist2);
                    mRecyclerGoods.scrollToPosition(exist2);
                    mTaskAdapter.selected(exist2);
                    new GetWeightTask(mCatId, mTask.getItemId(),
                            Double.parseDouble(weight) / 1000).start();
                } else {
                    ToastTool.show(TaskManageActivity.this, "该分类没有该商品");
                }

            } else if (code.startsWith("2") && code.length() == 18) {
                // For an 18-character code starting with "2", characters 1 to 6 are the item code
                // and characters 7 to 11 the weight in grams. For example, weight digits "01500"
                // send 1.5.
                String price = code.substring(1, 1 + 6);
                String weight = code.substring(1 + 6, 1 + 6 + 5);
                String last4 = code.substring(1 + 6 + 5 + 1, 1 + 6 + 5 + 1 + 4);
                int exist2 = hasTask(price);
                if (exist2 >= 0) {
                    mTask = mTaskList.get(exist2);
                    mRecyclerGoods.scrollToPosition(exist2);
                    mTaskAdapter.selected(exist2);
                    new GetWeightTask(mCatId, mTask.getItemId(),
                            Double.parseDouble(weight) / 1000).start();
                } else {
                    ToastTool.show(TaskManageActivity.this, "该分类没有该商品");
                }
            } else {
                ToastTool.show(TaskManageActivity.this, "该分类没有该商品");
            }
        }
        // Focus returns to the barcode field so the next scan lands there whatever branch ran
        // above.
        mEtBarcode.requestFocus();

    }

    //绑定控件
    private void findViews() {
        // Binds the views that initUI and the network callbacks use later, so it must run before
        // initUI.
        ToolbarHolder toolbarHolder = new ToolbarHolder(
                findViewById(R.id.rl_toolbar));
        toolbarHolder.init(this, uName);
        mEtBarcode = (ScanEditText) findViewById(R.id.et_code_query_act);
        mRecyclerCategory = (RecyclerView) findViewById(R.id.recycler_category);
        mRecyclerGoods = (RecyclerView) findViewById(R.id.recycler_tasks);
        mTvPage = (TextView) findViewById(R.id.tv_tips_page);
        mTvTips = (TextView) findViewById(R.id.tv_tips_info);
        mTvCollect = (TextView) findViewById(R.id.tv_collect_manage_task);
        mTvLocation = (TextView) findViewById(R.id.tv_location_manage_task);
        mRbtnDoing = (RadioButton) findViewById(R.id.rbtn_doing_task);
        mRbtnDone = (RadioButton) findViewById(R.id.rbtn_done_task);
        mContent = findViewById(R.id.ll_content);
        mLlOperation = findViewById(R.id.ll_operation);
        mTitle = (TextView) findViewById(R.id.tv_title);

        mTvTakeOut = (TextView) findViewById(R.id.tv_takeout_tips);
        mLine = findViewById(R.id.line);
        mTvCountTime = (TextView) findViewById(R.id.tv_countTime);
        // Tapping the empty or error page retries the category load with no category selected. In
        // collection mode the current task list is passed along as well.
        mTvPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String tasks = "";
                if (!TextUtils.isEmpty(uCollectionId)) {
                    tasks = mTasks;
                }
                getCategoryResult(null, -1, tasks);
            }
        });
    }

    /**
     * Sends the completion with the given quantity; FinishTaskTask refreshes the task list when it
     * succeeds.
     */
    private void finishTask(String taskIdList, String itemQty) {
        new FinishTaskTask(taskIdList, itemQty).start();
    }

    //获取分类信息
    private void getCategoryResult(String catId, int index, String tasks) {

        // Categories cannot be queried before a lane is chosen, so the lane list is fetched first;
        // on its first load GetCollectInfoTask selects the "all" lane and calls back here.
        if (TextUtils.isEmpty(mSelectedCollect)) {
            getCollectInfo();
            return;
        }

        // The location id is sent only while a location name is chosen, and the lane id only while
        // a lane name is set; otherwise empty strings go out.
        CategoryTask categoryTask = new CategoryTask(catId, TextUtils.isEmpty(mSelectedLocation) ? "" : mSelectedLocationId, index, tasks,
                TextUtils.isEmpty(mSelectedCollect) ? "" : mSelectedCollectId);
        categoryTask.start();
    }

    //获取集货道信息列表
    private void getCollectInfo() {
        new GetCollectInfoTask().start();
    }

    private void getDevInfoTask() {

        new GetDevInfoTask(mTasks).start();
    }

    private void getFinishTask(String taskIdList) {

        new GetTaskTask(taskIdList, true).start();
    }

    private void getLocationInfo() {
        new GetLocationInfoTask().start();
    }

    //长按菜单项
    private ArrayList<IBottom> getLong(TaskBean task) {
        // Menu order must match the switch in the long-press handler: 0 marks short, 1 opens the
        // universal-code dialog, and 2 (forced finish) exists only for riders on tasks whose
        // needScan is "0".
        ArrayList<IBottom> shelfs = new ArrayList<>();

        shelfs.add(new IBottom() {

            @Override
            public String getName() {
                return "拣缺";
            }

            @Override
            public String getUrl() {
                return null;
            }
        });

        // 展示万能码界面
        shelfs.add(new IBottom() {

            @Override
            public String getName() {
                return "扫描万能码";
            }

            @Override
            public String getUrl() {
                return null;
            }
        });

        if (mustScan && "0".equals(task.getNeedScan())) {
            shelfs.add(new IBottom() {

                @Override
                public String getName() {
                    return "强制完成";
                }

                @Override
                public String getUrl() {
                    return null;
                }
            });

        }

        return shelfs;
    }

    private void getTask(String taskIdList) {

        new GetTaskTask(taskIdList, false).start();

    }

    /**
     * Does nothing until a lane is chosen. In browse mode the task list is reloaded only after
     * ReleaseTaskTask reports success; in collection mode it is requested directly with the
     * selected location id.
     */
    private void getTaskList(String categoryId) {

        if (TextUtils.isEmpty(mSelectedCollect)) {
            return;
        }

        if (TextUtils.isEmpty(uCollectionId)) {
            new ReleaseTaskTask(false, categoryId).start();
        } else {
            new TaskListTask(categoryId, mSelectedLocationId).start();
        }

    }

    /**
     * Linear scan of mTaskList that skips null rows and returns the index of the first row whose
     * isThis accepts the code.
     */
    private int hasTask(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastTool.show(this, "请输入商品码");
            return -99;
        }
        for (int i = 0; i < mTaskList.size(); i++) {
            TaskBean bean = mTaskList.get(i);
            if (bean == null) {
                continue;
            }
            if (bean.isThis(code)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Needs findViews to have run, since it wires listeners on the views bound there, and
     * readExtras too, since the mode branches read uCollectionId and the title fields.
     */
    private void initUI() {
        ToolbarHolder toolbarHolder = new ToolbarHolder(
                findViewById(R.id.rl_toolbar));
        toolbarHolder.init(TaskManageActivity.this, "提总任务", uName);
        mIbtnRemark = (ImageButton) findViewById(R.id.ibtn_remark_metro_work_act);
        mIbtnRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemarkDialog(remarkList);
            }
        });
        mBtnFinish = findViewById(R.id.btn_next);
        // Finish-button clicks go through DoubleClickProxy to this activity's onClick, where
        // btn_next finishes mTask with its full quantity.
        mBtnFinish.setOnClickListener(new DoubleClickProxy(this));
        // The operation bar is hidden for riders unless the double-click pick flag is "1" (see
        // hideFinish in onCreate).
        mLlOperation.setVisibility(hideFinish ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_update_finish).setOnClickListener(this);
        mTvCollect.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);

        mRecyclerCategory.setLayoutManager(new FullyLinearLayoutManager(this));
        // Picking a category reloads categories with that id and index; CategoryTask then finds
        // the category again and loads its tasks.
        mCategoryAdapter = new CategoryAdapter(mCategoryList, new CategoryAdapter.SelectCallBack() {
            @Override
            public void select(int position, CategoryModel categoryBean) {
                mCatId = categoryBean.getCatId();
                currentCategoryIndex = position;
                getCategoryResult(mCatId, position, mTasks);
                mRecyclerCategory.scrollToPosition(position);
                // The old selection belongs to the previous category, so it is cleared to keep the
                // buttons from acting on a row no longer shown.
                mTask = null;
            }
        });
        mRecyclerCategory.setAdapter(mCategoryAdapter);

        mRecyclerGoods.setLayoutManager(new FullyLinearLayoutManager(this));
        // The adapter takes mode 0 for browse mode and 1 for collection mode, plus mustScan.
        mTaskAdapter = new TaskListAdapter(mTaskList, new TaskListAdapter.SelectCallBack() {
            @Override
            public void select(int position, TaskBean goods) {
                mTask = goods;
                mEtBarcode.setText("");

                mEtBarcode.requestFocus();

                // In browse mode selecting a row also fetches the task with finish=false, which
                // claims it without completing it.
                if (TextUtils.isEmpty(uCollectionId)) {
                    getTask(goods.getTaskIdList());
                }
            }

            @Override
            public void onLongClick(final int position, final TaskBean goods) {

                // The long-press menu opens only for the row that is already selected; comparing
                // task id lists ties the menu to mTask, which its actions use.
                if (mTask != null
                        && mTask.getTaskIdList().equals(goods.getTaskIdList())) {

                    PopupWindow popup = DialogManager.getChoosePopup(
                            TaskManageActivity.this, mRecyclerGoods,
                            getLong(goods), new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(
                                        AdapterView<?> parent, View view,
                                        int position, long id) {
                                    switch (position) {
                                        case 0:
                                            // Weighed items go through GetWeightTask with weight
                                            // -1, which sets its lack flag and opens the
                                            // short-weight popup instead of a confirm dialog.
                                            if (goods.isWeightGood()) {
                                                new GetWeightTask(mCatId, goods.getItemId(), -1).start();
                                            } else {
                                                DialogTools.showTwoButtonDialog(TaskManageActivity.this
                                                        , "确认标记拣缺:" + goods.getSkuName() + "?"
                                                        , "确认", "取消", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                lackTask(goods.getTaskIdList());
                                                            }
                                                        }, null, true);
                                            }

                                            break;
                                        case 1:
                                            // 扫描万能码
                                            showExcpCode(goods.getTaskIdList());
                                            break;
                                        case 2:
                                            // 完成商品
                                            showFinishTask();

                                            break;

                                        default:
                                            break;
                                    }

                                }
                            });
                    popup.showAtLocation(mRecyclerGoods, Gravity.CENTER, 0, 0);

                } else {
                    ToastTool.show(TaskManageActivity.this, "请先选中任务");
                }
            }

            @Override
            public void photoClick(int position, TaskBean goods) {
                Image image = new Image();
                // Removing the first "_150x150" from the thumbnail URL gives the full-size image
                // link shown by PhotoDetailActivity.
                image.setOrigin(goods.getWareImgUrl().replaceFirst("_150x150", ""));
                PhotoDetailActivity.launch(TaskManageActivity.this, image,
                        0);

            }
        }, TextUtils.isEmpty(uCollectionId) ? 0 : 1, mustScan);

        mRecyclerGoods.setAdapter(mTaskAdapter);
        mRbtnDoing.setOnCheckedChangeListener(this);
        mRbtnDone.setOnCheckedChangeListener(this);

        // Selecting all text on focus lets the next scan replace the previous code instead of
        // appending to it.
        mEtBarcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEtBarcode.setSelection(
                            0,
                            mEtBarcode.getText().length());
                }
            }
        });

        //关闭软键盘
        EditTextTool.putCursorNoKeyBoard(this, mEtBarcode);

        mEtBarcode.init(this);
        //监听软键盘点击事件
        mEtBarcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        doneTask(v.getText().toString().trim());
                        closeKeybord(TaskManageActivity.this);
                        return true;
                    }
                }
                return false;
            }
        });

        //监听输入内容，扫码输入后自动处理
        mEtBarcode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString().trim();
                // 从头一次输入超过4个字符时视为扫码，立即处理
                if (start == 0 && count > 4
                        && !TextUtils.isEmpty(content)) {
                    doneTask(content);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Collection-mode setup: the title and countdown show, the lane and location pickers hide,
        // and both selected ids become the collection id with the lane name set to "全部" so that
        // getCategoryResult and getTaskList do not stop early.
        if (!TextUtils.isEmpty(uCollectionId)) {

            mTitle.setVisibility(View.VISIBLE);
            mTvCountTime.setVisibility(View.VISIBLE);
            String prefix = "";
            if (!TextUtils.isEmpty(uCollectionCode)) {
                prefix = uCollectionCode + "-";
            }
            SpannableString spannableString = new SpannableString("正在提总" + prefix + uGroupName + "-" + uTitle + "任务");
            // The red span starts after the four-character prefix "正在提总" and covers the code
            // prefix, group name, the "-" and title. Example: prefix "A1-", group "G", title "T"
            // give text "正在提总A1-G-T任务" and span 4 to 4+3+1+1+1 = 10, which covers "A1-G-T".
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 4, 4 + prefix.length() + uGroupName.length() + uTitle.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTitle.setText(spannableString);
            mTvCollect.setVisibility(View.GONE);
            mTvLocation.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
            startCountDown();
            mSelectedLocationId = mSelectedCollectId = uCollectionId;
            mSelectedCollect = "全部";

            mSelectedLocation = null;

        } else {
            mTitle.setVisibility(View.GONE);
            mTvCountTime.setVisibility(View.GONE);
            mTvCollect.setVisibility(View.VISIBLE);
            mTvLocation.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
        }

        // Removing the key listener stops typing into the field; riders fill it only through
        // scanner events in dispatchKeyEvent.
        if (mustScan) {
            mEtBarcode.setKeyListener(null);
        }
    }

    private void lackTask(String taskIdList) {

        new LackTaskTask(taskIdList).start();
    }

    /**
     * Browse-mode entry: with no collection id, the screen starts by fetching the lane list.
     */
    public static void launch(Activity from, String uId, String uToken,
                              String uWarehouse, String uName) {
        Intent intent = new Intent(from, TaskManageActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uName);
        from.startActivity(intent);
    }

    /**
     * Restart entry: readExtras takes the collection, device, group name and tasks from the
     * result, which puts the screen in collection mode.
     */
    public static void launch(Activity from, String uId, String uToken,
                              String uWarehouse, String uName, RestartTaskMgResult result) {
        Intent intent = new Intent(from, TaskManageActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uName);
        intent.putExtra("retask", result);
        from.startActivity(intent);
    }

    //提总任务
    public static void launch(Activity from, String uId, String uToken,
                              String uWarehouse, String uName, String uGroupName, String collectionId, String collectionCode, String uTitle, String devId, List<SortGroupModel> categoryModels) {
        // Collection-mode entry: the groups are flattened by readExtras into mTasks when
        // auto-allocation is on.
        Intent intent = new Intent(from, TaskManageActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uName);
        intent.putExtra("collectionId", collectionId);
        intent.putExtra("uGroupName", uGroupName);
        intent.putExtra("uTitle", uTitle);
        intent.putExtra("devId", devId);
        intent.putExtra("collectionCode", collectionCode);
        // The cast succeeds only when the list's runtime class implements Serializable; otherwise
        // it throws ClassCastException before the activity starts.
        intent.putExtra("uCategories", (Serializable) categoryModels);
        from.startActivity(intent);
    }


    /**
     * Reads the session and mode fields from the intent. It returns false after calling finish()
     * when the credentials are incomplete, so onCreate skips building the views.
     */
    private boolean readExtras() {
        Intent extras = getIntent();
        uId = extras.getStringExtra("uId");
        uToken = extras.getStringExtra("uToken");
        uWarehouse = extras.getStringExtra("uWarehouse");
        uName = extras.getStringExtra("uName");

        uCollectionId = extras.getStringExtra("collectionId");
        uCollectionCode = extras.getStringExtra("collectionCode");
        uTitle = extras.getStringExtra("uTitle");
        mDevId = extras.getStringExtra("devId");
        uGroupName = extras.getStringExtra("uGroupName");

        uCategories = (List<SortGroupModel>) extras.getSerializableExtra("uCategories");

        // The task ids of every group are gathered; mTasks uses them only when the auto-allocation
        // flag is "1".
        if (uCategories != null && uCategories.size() > 0) {
            // 全都收集起来
            List<String> uCatIds = new ArrayList<>();
            List<String> uShelfTaskTypes = new ArrayList<>();
            List<String> uTaskIds = new ArrayList<>();

            for (int i = 0; i < uCategories.size(); i++) {
                SortGroupModel groupModel = uCategories.get(i);
                if ("1".equals(groupModel.getType())) {
                    uShelfTaskTypes.add(groupModel.getId());
                } else if ("2".equals(groupModel.getType())) {
                    uCatIds.add(groupModel.getId());

                }
                if (groupModel.getTasks().size() > 0) {
                    uTaskIds.addAll(groupModel.getTasks());
                }
            }

            // List.toString gives a bracketed, comma-separated form such as "[a, b]"; the weight
            // popup callback later inserts ids before the closing bracket.
            if ("1".equals(BaseApplication.get().getUser_2().getIsAutoAllocDev()))
                mTasks = uTaskIds.toString();

            currentCategoryIndex = 0;
        }


        // A restart result overrides the collection fields read just above and forces the first
        // category index.
        RestartTaskMgResult retask = (RestartTaskMgResult) extras.getSerializableExtra("retask");
        if (retask != null) {
            currentCategoryIndex = 0;
            uCollectionId = retask.getCollectionId();
            uCollectionCode = retask.getCollectionCode();
            uTitle = retask.getDevName();
            mDevId = retask.getDevId();
            uGroupName = retask.getCatNames();
            if ("1".equals(BaseApplication.get().getUser_2().getIsAutoAllocDev()))
                mTasks = retask.getTasks();
        }

        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Asks for a universal code and a count; empty input keeps the dialog open with a toast,
     * otherwise CodeCheckTask validates the code and finishes the task with the count.
     */
    private void showExcpCode(final String taskIdList) {

        DialogTools.showEditViewDialog(this, "输入万能码和商品数",
                "万能码", "商品操作数量",
                "取消", "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }, new DialogTools.OnEditClick() {

                    @Override
                    public void onClick(DialogInterface dialog, String data, String count) {
                        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(count)) {
                            ToastTool.show(TaskManageActivity.this,
                                    "输入错误");
                            return;
                        }
                        dialog.dismiss();
                        new CodeCheckTask(data, count, taskIdList).start();

                    }
                }, true);

    }

    /**
     * Holds the forced-finish dialog so a second call closes the old one before opening a new one.
     */
    private AlertDialog alertDialog;
    /**
     * Updated from each TaskListTask result; true sends the user to the scan screen.
     */
    private boolean allDoneConfirm;
    private View mBtnFinish;
    /**
     * The last category response, stored by CategoryTask.
     */
    private CategoryInfoResult categoryInfoResult;

    //完成任务
    private void showFinishTask() {
        // 强制完成
        if (mustScan) {
            // An open dialog from an earlier scan is dismissed first, so only one quantity dialog
            // is ever open.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }

            // Pre-filled with the task's quantity; confirming sends the typed value as the
            // finished quantity and clears the barcode field.
            alertDialog = DialogTools.showEditViewDialog(
                    TaskManageActivity.this, "完成任务",
                    mTask.getItemQty(),
                    "取消",
                    "确认", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }, new DialogTools.OnEditViewPositiveButtonClick() {

                        @Override
                        public void onClick(String data) {
                            if (TextUtils.isEmpty(data)) {
                                ToastTool.show(TaskManageActivity.this,
                                        "输入不合理");
                                return;

                            }

                            finishTask(mTask.getTaskIdList(), data);
                            mEtBarcode.setText("");
                        }
                    });

        }

    }

    /**
     * Swaps the full-page message and the content area; exactly one of them is visible.
     */
    private void showPage(boolean showText) {
        mTvPage.setVisibility(showText ? View.VISIBLE : View.GONE);
        mContent.setVisibility(showText ? View.GONE : View.VISIBLE);
    }

    private void showScanDialog() {
        ScanDialogActivity.launch(this, uId, uToken, uWarehouse, uName, uCollectionId, mTasks, uGroupName, uTitle, mDevId, mustScan);
    }

    /**
     * Swaps the tip text and the task list; true hides the list.
     */
    private void showTips(Boolean showMore) {
        mTvTips.setVisibility(showMore ? View.VISIBLE : View.GONE);
        mRecyclerGoods.setVisibility(showMore ? View.GONE : View.VISIBLE);
    }

    /***
     * //显示是否提交
     *
     * @param weightResult
     */
    private void showWeightLackPopup(WeightTaskResult weightResult) {
        // The popup holder is built once and reused; each call only refreshes its data. Its
        // callback reloads tasks with category "0" in collection mode at the first index,
        // otherwise with mCatId.
        if (mWeightLackPopupHolder == null) {
            mWeightLackPopupHolder = new WeightLackPopupHolder(DialogManager.getWeightPopup(this)
                    , uId, uToken, uWarehouse, new WeightLackPopupHolder.CallBack() {
                @Override
                public void finishTask(String taskId) {
                    String cid = "0";
                    if (!TextUtils.isEmpty(uCollectionId) && currentCategoryIndex == 0) {
                        cid = "0";
                    } else {
                        cid = mCatId;
                    }
                    getTaskList(cid);
                }
            });
        }
        mWeightLackPopupHolder.refreshData(weightResult);
        mWeightLackPopupHolder.show();
    }

    /**
     * 展示提交界面
     *
     * @param weight
     * @param weightResult
     */
    private void showWeightPopup(double weight, WeightTaskResult weightResult) {
        // Built on first use with configResult as it stands at that moment; later calls only
        // refresh the weight and result.
        if (mWeightPopupHolder == null) {
            mWeightPopupHolder = new WeightPopupHolder(DialogManager.getWeightPopup(this)
                    , configResult, uId, uToken, uWarehouse, new WeightPopupHolder.CallBackA() {
                @Override
                public void finishTask(String data) {
                    // 更新任务
                    if ("1".equals(BaseApplication.get().getUser_2().getIsAutoAllocDev()) && !TextUtils.isEmpty(data)) {
                        // Every "]" in mTasks gets data inserted before it; for example "[a, b]"
                        // with data "c" becomes "[a, bc]".
                        mTasks = mTasks.replace("]", data + "]");
                    }

                    String cid = "0";
                    if (!TextUtils.isEmpty(uCollectionId) && currentCategoryIndex == 0) {
                        cid = "0";
                    } else {
                        cid = mCatId;
                    }
                    getTaskList(cid);
                }
            });
        }
        mWeightPopupHolder.refreshData(weight, weightResult);
        mWeightPopupHolder.show();
    }

    private void startCountDown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // The limit is in seconds: a limit of 300 gives 300000 ms, with the label updated every
        // 1000 ms as mm:ss.
        mTimer = new CountDownTimer(BaseApplication.get().getUser_2().getRiderPackageModeTimeLimit() * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                mTvCountTime.setTextColor(getResources().getColor(R.color.text_black));
                try {
                    mTvCountTime.setText("倒计时 " + DateTool.longToString(millisUntilFinished, "mm:ss"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
                mTvCountTime.setText("倒计时 00：00");
                mTvCountTime.setTextColor(Color.RED);
                // 开启查询超时任务
                if (BaseApplication.get().isRider()) {
                    // Riders start polling the overdue count once the countdown ends.
                    startGetCount();
                }
            }
        };
        mTimer.start();
    }

    /**
     * Replaces any earlier polling timer, then runs GetOutTimeCount at once and every 5000 ms
     * after that until onDestroy cancels it.
     */
    private void startGetCount() {
        if (mCountTimer != null) {
            mCountTimer.purge();
            mCountTimer.cancel();
            mCountTimer = null;
        }
        mCountTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                new GetOutTimeCount().start();
            }
        };
        mCountTimer.schedule(task, 0, 5000);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Scanner input arrives as one ACTION_MULTIPLE event carrying the whole string; only
        // riders outside the done tab are handled here, and every other event goes to the default
        // dispatch.
        String barcode = event.getCharacters() == null ? "" : event.getCharacters();
        if (!"2".equals(statusType) && mustScan && !TextUtils.isEmpty(barcode) && event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            // An 8-character code starting with "2" loses its first and last character; for
            // example "21234565" becomes "123456".
            if (barcode.length() == 8 && barcode.startsWith("2")) {
                barcode = barcode.substring(1, barcode.length() - 1);
            }
            // setText below runs the text watcher, which already handles codes longer than four
            // characters.
            if (barcode.length() <= 4 || TextUtils.isEmpty(barcode.trim())) {
                doneTask(barcode);
            }
            // The code is shown in the field; for codes longer than four characters, setting the
            // text starting at position 0 makes the text watcher call doneTask.
            mEtBarcode.setText(barcode);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CollectionGalleonAction.collectionPageLifecycle(
                "com.zenterix.wms.rf.sortingcenter.activity.TaskManageActivity", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen started from here that returns RESULT_OK also closes this one.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // 骑手不释放任务
        if (BaseApplication.get().isRider()) {
            super.onBackPressed();
            return;
        }
        // In collection mode non-riders must confirm; confirming releases every task and finishes
        // the activity when the release reports success.
        if (!TextUtils.isEmpty(uCollectionId)) {
            DialogTools.showTwoButtonDialog(this, "返回后将释放所有任务。", "确认", "取消",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new ReleaseTaskTask(true, "").start();
                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, true).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the button being checked acts, so unchecking the other radio button triggers no
        // second load.
        if (isChecked) {
            if (compoundButton.getId() == R.id.rbtn_doing_task) {

                if (!TextUtils.isEmpty(uCollectionId)) {
                    statusType = "3";
                    // The ongoing tab in collection mode uses status "3" and reloads with index 0
                    // and mTasks; browse mode uses status "1" with no category and index -1.
                    getCategoryResult("", 0, mTasks);
                    currentCategoryIndex = 0;
                } else {
                    statusType = "1";
                    getCategoryResult(null, -1, "");
                    currentCategoryIndex = -1;
                }

                mLlOperation.setVisibility(hideFinish ? View.GONE : View.VISIBLE);
                mEtBarcode.setVisibility(View.VISIBLE);

            } else if (compoundButton.getId() == R.id.rbtn_done_task) {
                // The done tab always uses status "2", and the operation bar and barcode field are
                // hidden since finished tasks can't be acted on.
                statusType = "2";
                if (!TextUtils.isEmpty(uCollectionId)) {
                    getCategoryResult("", 0, mTasks);
                    currentCategoryIndex = 0;
                } else {
                    getCategoryResult(null, -1, "");
                    currentCategoryIndex = -1;
                }

                mLlOperation.setVisibility(View.GONE);
                mEtBarcode.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks for the quantity button, the finish button and the lane and location
        // pickers.
        int id = v.getId();
        if (id == R.id.btn_update_finish) {
            if (mTask != null) {
                // 商品弹出框
                if (mTask.isWeightGood()) { // 称重商品单独处理
                    ToastTool.show(this, "称重品无法直接修改数量");
                } else {
                    DialogTools.showEditViewDialog(
                            this, "修改商品数量",
                            mTask.getItemQty(),
                            "取消",
                            "确认", null, new DialogTools.OnEditViewPositiveButtonClick() {

                                @Override
                                public void onClick(String data) {
                                    if (TextUtils.isEmpty(data)) {
                                        ToastTool.show(
                                                TaskManageActivity.this, "请输入数量");
                                        return;
                                    }

                                    int num;
                                    try {
                                        // Non-numeric input and values below 1 are rejected with a
                                        // toast before the upper bound is checked.
                                        num = Integer.valueOf(data.trim());
                                    } catch (NumberFormatException e) {
                                        ToastTool.show(
                                                TaskManageActivity.this, "请输入数量");
                                        return;
                                    }

                                    if (num < 1) {
                                        ToastTool.show(
                                                TaskManageActivity.this, "数量不能小于1");
                                        return;
                                    }
                                    // The bound is the task's own quantity: with quantity "5", an
                                    // input of 7 is rejected and 3 finishes the task with "3".
                                    int max = Integer.valueOf(mTask.getItemQty());
                                    if (num > max) {

                                        ToastTool.show(
                                                TaskManageActivity.this, "超出最大数量");
                                        return;
                                    }
                                    finishTask(mTask.getTaskIdList(), data);

                                }
                            });
                }

            } else {
                ToastTool.show(this, "请先选中任务");

            }
        } else if (id == R.id.btn_next) {
            if (mTask != null) {
                // Finishes the selected task with its whole quantity, no dialog.
                finishTask(mTask.getTaskIdList(), mTask.getItemQty());
            } else {
                ToastTool.show(this, "请先选中任务");
            }
        } else if (id == R.id.tv_collect_manage_task) {
            getCollectInfo();
        } else if (id == R.id.tv_location_manage_task) {
            if (!TextUtils.isEmpty(mSelectedCollectId)) {
                getLocationInfo();
            } else {
                ToastTool.show(this, "请选择集货道");

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_task_manager);
        // mustScan must be set before readExtras and initUI, since initUI reads it to choose the
        // adapter setup and key listener.
        mustScan = BaseApplication.get().isRider();
        // 骑手且没有双击按钮才隐藏操作区域
        hideFinish = mustScan &&
                (!"1".equals(BaseApplication.get().getUser_2().getIsDoubleClickPick()));

        // Views are bound and wired only when the intent carries credentials; readExtras has
        // already called finish() otherwise.
        if (readExtras()) {
            findViews();
            initUI();
        }
        // Collection mode loads remarks and categories for status "3" directly; browse mode must
        // first pick a lane, and GetCollectInfoTask selects "all" on its first load.
        if (!TextUtils.isEmpty(uCollectionId)) {
            new GetRemarkTask().start();
            statusType = "3";
            getCategoryResult("", 0, mTasks);

        } else {
            getCollectInfo();
            currentCategoryIndex = -1;
        }

        // 获取称重的一些配置
        new GetWeightConfigTask().start();
    }

    @Override
    protected void onDestroy() {
        //程序退出时销毁Timer
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mCountTimer != null) {
            mCountTimer.cancel();
            mCountTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Starts as an empty result so the weight popup has a value even if the config request has not
     * returned.
     */
    private WeightConfigResult configResult = new WeightConfigResult();
    /**
     * Filled by GetRemarkTask with only the entries that have remarks; the remark button shows
     * this same list.
     */
    private List<RemarkBean> remarkList = new ArrayList<>();

    /**
     * Shows the remark button and popup only for a non-empty list. The popup and its adapter are
     * created once, on the first call, with the list passed then.
     */
    public void showRemarkDialog(List<RemarkBean> result) {
        if (result != null && result.size() > 0) {
            mIbtnRemark.setVisibility(View.VISIBLE);
            if (mRemarkPopup == null && result != null) {
                mRemarkPopup = DialogManager.getRemarkPopup(this);
                RecyclerView recyclerView = (RecyclerView) mRemarkPopup.getContentView().findViewById(R.id.recycler_remark_item);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(new RemarkAdapter(this, result));
            }

            // Posting defers showAtLocation to a later pass on the UI thread, where the decor view
            // can anchor the popup.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    mRemarkPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            });

        }
    }

    //获取称重任务
    private class GetWeightTask extends HttpAsyncTask<WeightTaskResult> {

        /**
         * Request parameters: category id, item id and weight in kilograms; a negative weight
         * means the item is being marked short.
         */
        private String catId;
        private String itemId;
        private double weight;
        private boolean lack;

        /**
         * @param task_id   要称重/拣缺的商品id
         * @param weight    完成任务时的称重数  当拣缺时  weight传-1
         */
        public GetWeightTask(String catId, String task_id, double weight) {
            super(TaskManageActivity.this, true, false, false, false);
            this.catId = catId;
            this.itemId = task_id;
            this.weight = weight;
            this.lack = weight < 0;
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public DataHull<WeightTaskResult> doInBackground() {

            // An empty category is sent as "0". When marking short no weight is sent, otherwise
            // the weight goes as its decimal string.
            DataHull<WeightTaskResult> hull = GetWeightTasksProvider.request(context, uId, uToken, uWarehouse, mTasks, TextUtils.isEmpty(catId) ? "0" : catId, itemId, lack ? null : String.valueOf(weight));
            return hull;
        }

        @Override
        public void netErr(String msg) {
            super.netErr(msg);
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(WeightTaskResult weightResult) {
            // The lack flag decides which popup shows the result: the short-weight popup, or the
            // weight submit popup with the scanned weight.
            if (lack) {
                showWeightLackPopup(weightResult);
            } else {
                showWeightPopup(weight, weightResult);
            }
        }
    }

    // 获取称重配置数据
    private class GetWeightConfigTask extends HttpAsyncTask<WeightConfigResult> {
        /**
         * Loads the weighing configuration once from onCreate; the result replaces configResult.
         */
        public GetWeightConfigTask() {
            super(TaskManageActivity.this, true, false, false, false);
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public DataHull<WeightConfigResult> doInBackground() {

            return GetWeightConfigProvider.request(context, uId, uToken, uWarehouse);
        }

        @Override
        public void netErr(String msg) {
            super.netErr(msg);
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(WeightConfigResult result) {
            configResult = result;
        }
    }

    /**
     * Loads order remarks for collection mode, fills remarkList and sets the banner that marks
     * platform orders.
     */
    private class GetRemarkTask extends HttpAsyncTask<RemarksResult> {
        public GetRemarkTask() {
            super(TaskManageActivity.this, true, false, false, false);
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public DataHull<RemarksResult> doInBackground() {

            return GetRemarkProvider.request(context, uId, uToken, uWarehouse);
        }

        @Override
        public void netErr(String msg) {
            super.netErr(msg);
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(RemarksResult result) {
            // The list is cleared before refilling, so remarks from an earlier load don't stay;
            // the banner is updated only when the response has entries.
            remarkList.clear();
            List<RemarkBean> list = result.getList();
            if (list != null && list.size() > 0) {
                boolean isMt = false; // 美团
                boolean isEle = false; // 饿了么
                // Only entries with non-empty remarks go into remarkList, but every entry counts
                // toward the order-type flags for types "5" and "6".
                for (RemarkBean bean : list) {
                    if (!TextUtils.isEmpty(bean.getdMallRemarks())) {
                        remarkList.add(bean);
                    }
                    if ("5".equals(bean.getdMallOrderType())) {
                        isMt = true;
                    }
                    if ("6".equals(bean.getdMallOrderType())) {
                        isEle = true;
                    }
                }

                showRemarkDialog(remarkList);

                // Both flags, either flag alone, or neither choose the banner text; with neither
                // the banner is hidden.
                if (isMt && isEle) {
                    mTvTakeOut.setVisibility(View.VISIBLE);
                    mTvTakeOut.setText("请注意！这是美团/饿了么平台任务");
                } else if (isMt) {
                    mTvTakeOut.setVisibility(View.VISIBLE);
                    mTvTakeOut.setText("请注意！这是美团平台任务");
                } else if (isEle) {
                    mTvTakeOut.setVisibility(View.VISIBLE);
                    mTvTakeOut.setText("请注意！这是饿了么平台任务");
                } else {
                    mTvTakeOut.setVisibility(View.GONE);
                }


            }
        }
    }

    /**
     * Polled by mCountTimer after the countdown ends; each result rewrites the countdown label
     * with the overdue count.
     */
    private class GetOutTimeCount extends HttpAsyncTask<OutTimeCountBean> {
        public GetOutTimeCount() {
            super(TaskManageActivity.this, true, false, false, false);
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public DataHull<OutTimeCountBean> doInBackground() {

            return GetOutTimeCountTaskProvider.request(context, uId, uToken, uWarehouse);
        }

        @Override
        public void netErr(String msg) {
            super.netErr(msg);
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(OutTimeCountBean result) {
            mTvCountTime.setText("倒计时 00：00  当日超时任务：" + result.getCount());
        }
    }

    // 校验万能码，成功后完成任务
    private class CodeCheckTask extends HttpAsyncTask<ResponseState> {

        private String code;
        private String num;
        private String taskIdList;

        /**
         * Checks a universal code. No result is used on the success path; the outcome comes
         * through netErr.
         */
        private CodeCheckTask(String data, String num, String taskIdList) {

            super(TaskManageActivity.this, true, true, false, false);
            this.code = data;
            this.num = num;
            this.taskIdList = taskIdList;
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public DataHull<ResponseState> doInBackground() {
            DataHull<ResponseState> hull = CheckCodeProvider.request(
                    context, uId, uToken, uWarehouse, code);
            return hull;
        }

        @Override
        public void netErr(String msg) {


            // Any message other than "success." is shown if not empty and the code dialog opens
            // again so the user can retry.
            if (!"success.".equals(msg)) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastTool.show(context, msg, Toast.LENGTH_LONG);
                }

                showExcpCode(this.taskIdList);

            } else {
                // 成功完成任务 即可
                finishTask(this.taskIdList, this.num);

            }

        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(ResponseState bean) {

        }
    }

    /**
     * Asks how many tasks remain for the group after all tasks here are done, and shows the
     * finished dialog that matches.
     */
    private class GetDevInfoTask extends HttpAsyncTask<DevResult> {
        private String tasks;

        public GetDevInfoTask(String tasks) {
            super(TaskManageActivity.this, true, true, false, false);
            this.tasks = tasks;
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public DataHull<DevResult> doInBackground() {

            DataHull<DevResult> hull = DevInfoProvider.request(context, uId, uToken, uWarehouse, tasks);
            return hull;
        }

        @Override
        public void netErr(String msg) {
            super.netErr(msg);

        }

        @Override
        public void netNull() {
            super.netNull();

        }

        @Override
        public void onPostExecute(DevResult bean) {

            // With tasks remaining, the dialog offers to continue; both buttons only close this
            // screen.
            if (bean.getDevNum() > 0) {
                SpannableString spannableString = new SpannableString(uCollectionCode + "已完成 查看商品\n是否继续领取" + uGroupName + "任务(剩余" + bean.getDevNum() + ")");
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, uCollectionCode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 8 + uCollectionCode.length(), 8 + uCollectionCode.length() + uTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Characters code+4 to code+8 are "查看商品" in the text above; for code "A1" that is
                // 6 to 10, and tapping it opens the goods list for this collection.
                spannableString.setSpan(new ClickableSpan() {
                    //自已处理相应的单击逻辑
                    @Override
                    public void onClick(View widget) {
                        TaskGoodsListActivity.launch(TaskManageActivity.this, uId, uToken, uWarehouse, uName, uCollectionId, mTasks, uGroupName, uTitle);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.BLUE);
                        ds.setUnderlineText(true);    //设置下划线
                    }
                }, uCollectionCode.length() + 4, uCollectionCode.length() + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                DialogTools.showTaskFinishedDialog(TaskManageActivity.this, spannableString, "暂不领取", "返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, false);
            } else {
                // 没有剩余任务  提示全部完成
                String tips = uCollectionCode + "任务已全部完成 查看商品\n" + uGroupName + "已无待领取任务";
                // No tasks remain: "查看商品" sits at code+8 to code+12, and the red span runs from
                // code+12, the line break, to the end so the group line is red.
                SpannableString spannableString = new SpannableString(tips);

                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, uCollectionCode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 12 + uCollectionCode.length(), tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                spannableString.setSpan(new ClickableSpan() {
                    //自已处理相应的单击逻辑
                    @Override
                    public void onClick(View widget) {
                        TaskGoodsListActivity.launch(TaskManageActivity.this, uId, uToken, uWarehouse, uName, uCollectionId, mTasks, uGroupName, uTitle);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.BLUE);
                        ds.setUnderlineText(true);    //设置下划线
                    }
                }, uCollectionCode.length() + 8, uCollectionCode.length() + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                DialogTools.showTaskFinishedDialog(TaskManageActivity.this, spannableString, "退出等待", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, false);

            }

        }


    }

    /**
     * 释放任务
     */
    private class ReleaseTaskTask extends HttpAsyncTask<ResponseState> {

        /**
         * isFinish chooses what follows a successful release: close the screen, or reload the task
         * list for catId.
         */
        Boolean isFinish;
        String catId;

        private ReleaseTaskTask(Boolean isFinish, String categoryId) {

            super(TaskManageActivity.this, true, true, false, false);
            this.isFinish = isFinish;
            catId = categoryId;
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public DataHull<ResponseState> doInBackground() {
            // Only the credentials go to the release request; catId is kept only for the reload
            // afterwards.
            DataHull<ResponseState> hull = ReleaseTaskProvider.request(
                    context, uId, uToken, uWarehouse);
            return hull;
        }

        @Override
        public void netErr(String msg) {


            // On success a back-press release finishes the activity, while getTaskList's release
            // goes on to fetch tasks for the category.
            if (!"success.".equals(msg)) {
                super.netErr(msg);
                return;
            } else {
                if (isFinish) {
                    finish();
                } else {
                    // 释放后刷新任务列表
                    new TaskListTask(catId, mSelectedLocationId).start();
                }


            }

        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(ResponseState bean) {


        }
    }

    /**
     * Fetches the locations under the selected lane and shows them as a drop-down under the
     * location field.
     */
    private class GetLocationInfoTask extends HttpAsyncTask<CollectInfoResult> {
        public GetLocationInfoTask() {
            super(TaskManageActivity.this, true, true, false, false);
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public DataHull<CollectInfoResult> doInBackground() {

            DataHull<CollectInfoResult> hull = PickCollectInfoProvider.request(
                    context, uId, uToken, uWarehouse, mSelectedCollectId);
            return hull;
        }

        @Override
        public void netErr(String msg) {
            super.netErr(msg);
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(CollectInfoResult bean) {


            ArrayList<ShelfModel> shelfs = new ArrayList<>();
            if (bean != null) { // 添加剩下的数据
                shelfs.addAll(bean);

            }
            DialogManager.showLocationPopup(context, mTvCollect, shelfs, new TypeDialogAdapter.Callback() {
                @Override
                public void click(String name, String id) {

                }

                @Override
                public void setSelected(String name, String id) {
                    // Choosing a location reloads categories from scratch with no category
                    // selected, filtered by the new location id.
                    mSelectedLocationId = id;
                    mSelectedLocation = name;
                    mTvLocation.setText(mSelectedLocation);

                    getCategoryResult(null, -1, "");
                }

                @Override
                public void all() {

                }
            }, false).showAsDropDown(mTvLocation, 0, 0);

        }
    }

    /**
     * Fetches all lanes. On first load it selects "all" without showing a picker; afterwards it
     * shows a picker with a synthetic "all" entry first.
     */
    private class GetCollectInfoTask extends HttpAsyncTask<CollectInfoResult> {
        public GetCollectInfoTask() {
            super(TaskManageActivity.this, true, true, false, false);
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public DataHull<CollectInfoResult> doInBackground() {

            DataHull<CollectInfoResult> hull = PickCollectInfoProvider.request(
                    context, uId, uToken, uWarehouse, "");
            return hull;
        }

        @Override
        public void netErr(String msg) {
            super.netErr(msg);
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(CollectInfoResult bean) {

            // 创建一个全部的数据 库位信息返回没有全部数据
            ArrayList<ShelfModel> shelfs = new ArrayList<>();

            // The response has no "all" entry, so one is built with zero counts and put first.
            ShelfModel allShelf = new ShelfModel();
            allShelf.setLocationCode("全部");
            allShelf.setDoneTaskQty(0);
            allShelf.setUndoneTaskQty(0);
            shelfs.add(allShelf);

            // 初次刷新 默认选中全部并直接获取分类
            if (TextUtils.isEmpty(mTvCollect.getText())) {
                // An empty lane label means this is the first load: "all" is selected with empty
                // ids, which the providers treat as every lane, and categories are loaded.
                mSelectedCollectId = "";
                mSelectedLocationId = mSelectedCollectId;
                mSelectedCollect = "全部";
                mTvCollect.setText(mSelectedCollect);
                getCategoryResult(null, -1, "");
                return;
            }

            if (bean != null) { // 添加剩下的数据
                shelfs.addAll(bean);

            }
            DialogManager.showLocationPopup(context, mTvCollect, shelfs, new TypeDialogAdapter.Callback() {
                @Override
                public void click(String name, String id) {

                }

                @Override
                public void setSelected(String name, String id) {
                    // Picking a lane resets the location, because a location belongs to one lane,
                    // then reloads categories.
                    mSelectedCollectId = id;
                    mSelectedLocationId = mSelectedCollectId;
                    mSelectedCollect = name;
                    mSelectedLocation = null;
                    mTvLocation.setText("");

                    mTvCollect.setText(mSelectedCollect);
                    getCategoryResult(null, -1, "");
                }

                @Override
                public void all() {
                    mSelectedCollectId = "";
                    mSelectedLocationId = mSelectedCollectId;
                    mSelectedCollect = "全部";
                    mSelectedLocation = null;
                    mTvLocation.setText("");

                    mTvCollect.setText(mSelectedCollect);
                    getCategoryResult(null, -1, "");
                }
            }, false).showAsDropDown(mTvCollect, 0, 0);

        }
    }


    /**
     * Reports a task as finished with the given quantity, then refreshes the current category's
     * tasks.
     */
    private class FinishTaskTask extends HttpAsyncTask<TaskFinishResult> {

        private String itemQty;

        private String taskIdList;

        private FinishTaskTask(String taskIdList, String data) {
            super(TaskManageActivity.this, true, true, false, false);
            this.taskIdList = taskIdList;
            this.itemQty = data;

        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public DataHull<TaskFinishResult> doInBackground() {

            DataHull<TaskFinishResult> hull = FinishTaskProvider.request(
                    context, uId, uToken, uWarehouse, taskIdList, itemQty);
            return hull;
        }

        @Override
        public void netErr(String msg) {

            // A "success." message counts as completion: a toast, then the list reloads with
            // category "0" in collection mode at the first index, otherwise mCatId.
            if (!"success.".equals(msg)) {
                super.netErr(msg);
            } else {
                ToastTool.show(context, "任务完成");

                String cid = "0";
                if (!TextUtils.isEmpty(uCollectionId) && currentCategoryIndex == 0) {
                    cid = "0";
                } else {
                    cid = mCatId;
                }
                getTaskList(cid);

            }

        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(TaskFinishResult task) {

            // When auto-allocation is on, the server's task list replaces mTasks before the
            // reload, so later requests carry the updated ids.
            if ("1".equals(BaseApplication.get().getUser_2().getIsAutoAllocDev())) {
                mTasks = task.getTasks();
            }


            ToastTool.show(context, "任务完成");

            String cid = "0";
            if (!TextUtils.isEmpty(uCollectionId) && currentCategoryIndex == 0) {
                cid = "0";
            } else {
                cid = mCatId;
            }
            getTaskList(cid);
        }

    }

    /**
     * Fetches a task by its id list; with finish set and mustScan on, a successful fetch finishes
     * mTask with quantity "1".
     */
    private class GetTaskTask extends HttpAsyncTask<ResponseState> {

        private String taskIdList;
        private boolean finish;

        private GetTaskTask(String taskIdList, boolean finish) {
            super(TaskManageActivity.this, true, true, false, false);
            this.taskIdList = taskIdList;
            this.finish = finish;

        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public DataHull<ResponseState> doInBackground() {

            DataHull<ResponseState> hull = GetTaskProvider.request(context,
                    uId, uToken, uWarehouse, taskIdList);
            return hull;
        }

        @Override
        public void netErr(String msg) {

            if (!"success.".equals(msg)) {
                super.netErr(msg);
            } else {
                // 领取成功后再去完成任务
                if (mustScan && finish) {
                    // Only the scan-driven path in doneTask sets finish; plain row selection
                    // passes false and stops after the fetch.
                    finishTask(mTask.getTaskIdList(), "1");
                }
            }

        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(ResponseState task) {
            if (mustScan && finish) {
                finishTask(mTask.getTaskIdList(), "1");
            }

        }
    }

    /**
     * Marks a task as short and reloads the current category's tasks on success.
     */
    private class LackTaskTask extends HttpAsyncTask<ResponseState> {

        private String taskIdList;

        private LackTaskTask(String taskIdList) {

            super(TaskManageActivity.this, true, true, false, false);
            this.taskIdList = taskIdList;

        }

        @Override
        protected void catchErr(int errcode, String errmsg) {
            // This override shows a dialog for error code 2061107 only; other codes get no
            // handling here.
            if (errcode == 2061107) {
                DialogTools.showOneButtonDialog(TaskManageActivity.this, "拣缺失败，外卖平台订单不允许拣缺", "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, false);
            }
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public DataHull<ResponseState> doInBackground() {
            DataHull<ResponseState> hull = LackTaskProvider.request(context,
                    uId, uToken, uWarehouse, taskIdList);
            return hull;
        }

        @Override
        public void netErr(String msg) {


            if (!"success.".equals(msg)) {
                super.netErr(msg);
            } else {

                ToastTool.show(context, "标记成功");

                String cid = "0";
                if (!TextUtils.isEmpty(uCollectionId) && currentCategoryIndex == 0) {
                    cid = "0";
                } else {
                    cid = mCatId;
                }
                getTaskList(cid);

            }

        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(ResponseState bean) {


        }
    }


    /**
     * Loads the task rows for one category with the current status, location, lane and mTasks,
     * then decides whether to move on to the scan or device screen.
     */
    private class TaskListTask extends HttpAsyncTask<GoodsTaskResult> {

        String catId, collectionIdQuery;

        private TaskListTask(String categoryId, String collectionIdQuery) {
            super(TaskManageActivity.this, true, true, false, false);
            this.catId = categoryId;
            this.collectionIdQuery = collectionIdQuery;

        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
            // On empty data or any error the list is hidden and the tip text shown, so no stale
            // rows stay clickable.
            showTips(true);
        }

        @Override
        public DataHull<GoodsTaskResult> doInBackground() {

            DataHull<GoodsTaskResult> hull = TaskListProvider.request(context,
                    uId, uToken, uWarehouse, catId, statusType,
                    TextUtils.isEmpty(mSelectedLocation) ? "" : mSelectedLocationId, mTasks, TextUtils.isEmpty(mSelectedCollect) ? "" : mSelectedCollectId);
            return hull;
        }

        @Override
        public void netErr(String msg) {
            super.netErr(msg);
            showTips(true);
        }

        @Override
        public void netNull() {
            super.netNull();
            showTips(true);
        }

        @Override
        public void onPostExecute(GoodsTaskResult result) {

            allDoneConfirm = result.isAllDoneConfirm();

            // Rows replace the list only when there are any; the selection is reset to -1 so no
            // row is preselected.
            if (result.size() > 0) {
                showTips(false);
                mTaskList.clear();
                mTaskList.addAll(result);
                // 不默认选中
                mTaskAdapter.selected(-1);
            } else {
                showTips(true);
            }
            // 全部完成需确认时跳转扫码页
            if (allDoneConfirm) {
                showScanDialog();
            } else if ("0".equals(BaseApplication.get().getUser_2().getIsAllowChangeDev()) && result.isAllDone()) {
                // When no confirm is needed, the user may not change device ("0") and every task
                // is done, the remaining-count dialog is shown instead.
                getDevInfoTask();
            }
        }

    }

    /**
     * Loads the category list for the current status and lane, restores the selection from catId
     * or index, and starts the matching task load.
     */
    private class CategoryTask extends HttpAsyncTask<CategoryInfoResult> {

        String catId, collectionIdQuery;
        int index;
        String tasks, collectionCode;

        private CategoryTask(String categoryId, String collectionIdQuery, int index,
                             String tasks, String collectionCode) {
            super(TaskManageActivity.this, true, true, false, false);
            this.catId = categoryId;
            this.collectionIdQuery = collectionIdQuery;
            this.index = index;
            this.tasks = tasks;
            this.collectionCode = collectionCode;
        }

        /**
         * Returns the position of catId in the result, or -1 when catId is empty or absent,
         * meaning that category has no tasks left.
         */
        private int get(CategoryInfoResult categoryInfoResult, String catId) {
            if (TextUtils.isEmpty(catId)) {
                return -1;
            }
            for (int i = 0; i < categoryInfoResult.size(); i++) {
                CategoryModel categoryInfo = categoryInfoResult.get(i);
                if (catId.equals(categoryInfo.getCatId())) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
            showPage(true);
            mTvPage.setText("暂无任务");
        }

        @Override
        public DataHull<CategoryInfoResult> doInBackground() {

            DataHull<CategoryInfoResult> hull = TaskCategoryProvider.request(
                    context, uId, uToken, uWarehouse, statusType, collectionIdQuery, tasks, collectionCode);
            return hull;
        }

        @Override
        public void netErr(String msg) {
            super.netErr(msg);
            // Riders still get a task load for category "0" even when the category request fails;
            // the error text is shown on the page.
            if (mustScan) {
                getTaskList("0");
            }
            showPage(true);
            mTvPage.setText(msg);
        }

        @Override
        public void netNull() {
            super.netNull();
            showPage(true);
            mTvPage.setText("没有网络");
        }

        @Override
        public void onPostExecute(CategoryInfoResult result) {
            try {
                // Old task rows and the row selection are cleared before anything else, so a
                // failed lookup below leaves an empty list.
                mTaskList.clear();
                mTaskAdapter.selected(-1);

                categoryInfoResult = result;
                if (result.size() > 0) {
                    mCategoryList.clear();
                    mCategoryList.addAll(result);
                    // With no category and no task list nothing is selected and the tip text is
                    // shown until the user picks a category.
                    if (TextUtils.isEmpty(catId) && TextUtils.isEmpty(mTasks)) {
                        mCategoryAdapter.selected(-1);
                        showTips(true);
                    } else {
                        // In collection mode with index 0 the first category is selected and tasks
                        // load with category "0" rather than that category's id.
                        if (!TextUtils.isEmpty(mTasks) && (index == 0)) {
                            // 抢单进来 选中第一个
                            mCategoryAdapter.selected(0);
                            // 展示商品
                            if (result.size() >= 1) {
                                getTaskList("0");
                            }
                            showTips(false);
                        } else {
                            // 根据前面的分类id找到分类后面的商品进行刷新
                            int selectIndex = get(result, catId);
                            // The earlier category is found again, selected and reloaded; in
                            // browse mode the tip stays visible over the list.
                            if (selectIndex >= 0) {
                                mCategoryAdapter.selected(selectIndex);
                                showTips(TextUtils.isEmpty(uCollectionId) ? true : false);
                                getTaskList(catId);
                            } else {
                                // 根据分类id找不到，说明该分类已完成
                                mCategoryAdapter.notifyDataSetChanged();
                                ToastTool.show(TaskManageActivity.this, "该分类已完成");
                                showTips(true);
                            }
                        }

                    }

                    showPage(false);
                } else {
                    showPage(true);
                    mTvPage.setText("暂无任务");

                }
            } catch (Exception e) {
                // Any exception while applying the result replaces the content with a data-error
                // message.
                showPage(true);
                mTvPage.setText("数据异常，退出刷新！");
            }
        }
    }
}
