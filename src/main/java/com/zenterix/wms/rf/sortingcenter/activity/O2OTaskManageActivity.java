/*
 * Runs a picking screen where a worker filters by collection lane and location, browses task
 * categories, then selects or scans a goods task. From there the worker completes the task, marks
 * it short, or releases all held tasks when leaving. Each server call is an inner HttpAsyncTask
 * subclass started by a small private helper, and each reply updates shared fields and the lists
 * behind the two RecyclerView adapters. The usual path runs from collect info on startup, to
 * categories, to one category's task list, to per-task calls whose success reloads that list. The
 * filters (statusType, chosen lane and location, mTasks) live in activity fields that each request
 * reads, so changing a field and starting CategoryTask again is how the screen refreshes. A
 * Handler redraws a 15-minute countdown label once per second until the activity is destroyed.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.bridge.tool.DialogTools;
import com.zenterix.tools.DateTool;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.adapter.CategoryAdapter;
import com.zenterix.wms.rf.sortingcenter.adapter.TaskListAdapter;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.adapter.TypeDialogAdapter;
import com.zenterix.wms.rf.sortingcenter.bean.CategoryInfoResult;
import com.zenterix.wms.rf.sortingcenter.bean.CategoryModel;
import com.zenterix.wms.rf.sortingcenter.bean.CollectInfoResult;
import com.zenterix.wms.rf.sortingcenter.bean.GoodsTaskResult;
import com.zenterix.wms.rf.sortingcenter.bean.ResponseState;
import com.zenterix.wms.rf.sortingcenter.bean.ShelfModel;
import com.zenterix.wms.rf.sortingcenter.bean.TaskBean;
import com.zenterix.wms.rf.sortingcenter.bean.TaskFinishResult;
import com.zenterix.wms.rf.sortingcenter.provider.FinishTaskProvider;
import com.zenterix.wms.rf.sortingcenter.provider.GetTaskProvider;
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
import com.xue.http.impl.DataHull;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listener interfaces itself, so the finish, next, lane and location controls and
 * the two status radio buttons all dispatch into onClick and onCheckedChanged below, directly or
 * through DoubleClickProxy.
 */
public class O2OTaskManageActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Session values copied from the launching Intent. readExtras requires the first three to be
     * non-empty, and those three go into every provider request; uName only labels the toolbar.
     */
    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;
    /**
     * Tasks string sent with category and task-list requests. It starts from the Intent and is
     * replaced by the tasks value of each FinishTaskTask data reply.
     */
    private String mTasks;

    private RecyclerView mRecyclerGoods, mRecyclerCategory;
    private View mLlOperation, mContent;

    /**
     * Backing lists handed to the adapters in initUI. They are changed in place with clear and
     * addAll, so the adapters keep holding the same list objects.
     */
    private List<CategoryModel> mCategoryList = new ArrayList<>();
    private CategoryAdapter mCategoryAdapter;
    private TaskListAdapter mTaskAdapter;
    private List<TaskBean> mTaskList = new ArrayList<>();

    private TextView mTvPage, mTvTips, mTvCollect, mTvLocation, mTvCountTime;
    private ScanEditText mEtBarcode;
    private RadioButton mRbtnDoing, mRbtnDone;
    /**
     * Lane label. Requests send mSelectedCollectId only while this is non-empty, and getTaskList
     * returns without a request while it is empty.
     */
    private String mSelectedCollect;
    /**
     * Location label. While it is empty, requests send an empty location id even if
     * mSelectedLocationId holds a value.
     */
    private String mSelectedLocation;
    /**
     * Both ids start empty, which the location button treats as no lane chosen.
     */
    private String mSelectedCollectId = "";
    private String mSelectedLocationId = "";
    /**
     * Passed unchanged from the Intent to PickCollectInfoProvider for both the lane lookup and the
     * location lookup.
     */
    private String mGroupIdList;
    private String mCatIdList;

    /**
     * Task picked by tap or scan. While it is null, the edit-quantity and next buttons return at
     * once and the mark-short long press only shows a toast.
     */
    private TaskBean mTask = null;
    /**
     * Category last chosen in the category list. It is reused to reload the task list after a
     * finish or a mark-short success.
     */
    private String mCatId = null;
    /**
     * Holds "1" while the doing radio button is checked and "2" while the done one is, and is sent
     * with every category and task-list request.
     */
    private String statusType = "1";


    /**
     * Packs session and filter values as extras under the same keys readExtras reads back, so any
     * key renamed on one side must be renamed on the other.
     */
    public static void launch(Activity mActivity, String uId, String uToken, String uWarehouse, String uName, String tasks, String groupIdList, String catIdList) {
        Intent intent = new Intent(mActivity, O2OTaskManageActivity.class);
        intent.putExtra("groupIdList", groupIdList).putExtra("catIdList", catIdList);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uName);
        intent.putExtra("tasks", tasks);
        mActivity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_o2o_task_manager);
        // Views are bound and listeners installed only when the required session extras are
        // present.
        if (readExtras()) {
            findViews();
            initUI();
        }
        //默认展示集货道
        getCollectInfo();
    }

    /**
     * Copies every extra into its field. If any of uId, uToken or uWarehouse is null or empty, it
     * closes the screen and returns false; the other extras may be absent.
     */
    private boolean readExtras() {
        Intent intent = this.getIntent();
        this.uId = intent.getStringExtra("uId");
        this.uToken = intent.getStringExtra("uToken");
        this.uWarehouse = intent.getStringExtra("uWarehouse");
        this.uName = intent.getStringExtra("uName");
        this.mTasks = intent.getStringExtra("tasks");
        this.mGroupIdList = intent.getStringExtra("groupIdList");
        this.mCatIdList = intent.getStringExtra("catIdList");
        if (TextUtils.isEmpty(this.uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    /**
     * Binds the view fields that initUI and the async replies use later, so it must run before
     * initUI.
     */
    private void findViews() {
        ToolbarHolder toolbarHolder = new ToolbarHolder(this.findViewById(R.id.rl_toolbar));
        toolbarHolder.init(this, "提总任务", this.uName);
        mEtBarcode = (ScanEditText) findViewById(R.id.et_code_query_act);
        mRecyclerCategory = (RecyclerView) this.findViewById(R.id.recycler_category);
        mRecyclerGoods = (RecyclerView) this.findViewById(R.id.recycler_tasks);
        this.mTvPage = (TextView) this.findViewById(R.id.tv_tips_page);
        this.mTvTips = (TextView) this.findViewById(R.id.tv_tips_info);
        this.mTvCollect = (TextView) this.findViewById(R.id.tv_collect_manage_task);
        this.mTvLocation = (TextView) this.findViewById(R.id.tv_location_manage_task);
        this.mRbtnDoing = (RadioButton) this.findViewById(R.id.rbtn_doing_task);
        this.mRbtnDone = (RadioButton) this.findViewById(R.id.rbtn_done_task);
        this.mContent = this.findViewById(R.id.ll_content);
        this.mLlOperation = this.findViewById(R.id.ll_operation);
        this.mTvCountTime = (TextView) this.findViewById(R.id.tv_countTime);
        // The page message appears for empty results and errors, and tapping it retries by
        // reloading categories with no category preselected.
        mTvPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCategoryResult(null);
            }
        });
    }

    private void initUI() {
        ToolbarHolder toolbarHolder = new ToolbarHolder(this.findViewById(R.id.rl_toolbar));
        toolbarHolder.init(this, "提总任务", this.uName);
        // Only btn_next goes through DoubleClickProxy; the edit-quantity button calls onClick
        // directly.
        findViewById(R.id.btn_next).setOnClickListener(new DoubleClickProxy(this));
        findViewById(R.id.btn_update_finish).setOnClickListener(this);
        mTvCollect.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
        mRecyclerCategory.setLayoutManager(new FullyLinearLayoutManager(this));
        mCategoryAdapter = new CategoryAdapter(mCategoryList, new CategoryAdapter.SelectCallBack() {
            @Override
            public void select(int position, CategoryModel cat) {
                // Choosing a category reloads the categories with its id, so CategoryTask can
                // select it again and then fetch its tasks. The current task is dropped because it
                // belonged to the previous list.
                mCatId = cat.getCatId();
                O2OTaskManageActivity.this.getCategoryResult(mCatId);
                mTask = null;
                mRecyclerCategory.scrollToPosition(position);
            }
        });
        mRecyclerCategory.setAdapter(mCategoryAdapter);
        mRecyclerGoods.setLayoutManager(new FullyLinearLayoutManager(this));
        mTaskAdapter = new TaskListAdapter(mTaskList, new TaskListAdapter.SelectCallBack() {
            @Override
            public void photoClick(int position, TaskBean goods) {

            }

            @Override
            public void select(int position, final TaskBean task) {
                // A tapped row becomes the current task, the scan field is cleared and refocused,
                // and the row's task ids are sent through GetTaskTask. Clearing with setText("")
                // inserts no characters, so the text watcher does not fire.
                mTask = task;
                mEtBarcode.setText("");
                mEtBarcode.requestFocus();
                O2OTaskManageActivity.this.getTask(task.getTaskIdList());
            }

            @Override
            public void onLongClick(int position, final TaskBean goods) {
                // Marking short is allowed only for the currently selected task, matched by equal
                // task id lists, and only after the user confirms in a dialog.
                if (mTask != null && mTask.getTaskIdList().equals(goods.getTaskIdList())) {
                    DialogTools.showTwoButtonDialog(O2OTaskManageActivity.this, "确认标记拣缺:" + goods.getSkuName() + "?", "确认", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            O2OTaskManageActivity.this.lackTask(goods.getTaskIdList());
                        }
                    }, null, true);
                } else {
                    ToastTool.show(O2OTaskManageActivity.this, "请先选中任务");
                }
            }
        }, 0, false);
        mRecyclerGoods.setAdapter(mTaskAdapter);
        mRbtnDoing.setOnCheckedChangeListener(this);
        mRbtnDone.setOnCheckedChangeListener(this);
        mEtBarcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(v.getText().toString().trim())) {
                    O2OTaskManageActivity.this.doneTask(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        // On focus the whole text is selected, so the next scan or keystroke overwrites the
        // previous code.
        mEtBarcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mEtBarcode.setSelection(0, mEtBarcode.getText().length());
            }
        });
        EditTextTool.putCursorNoKeyBoard(this, mEtBarcode);
        mEtBarcode.init(this);
        // Pressing the search action with non-blank text matches the trimmed text against the task
        // list and hides the soft keyboard. Blank text returns false, leaving the action
        // unhandled.
        mEtBarcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(v.getText().toString().trim())) {
                    O2OTaskManageActivity.this.doneTask(v.getText().toString().trim());
                    closeKeybord(O2OTaskManageActivity.this);
                    return true;
                }
                return false;
            }
        });
        mEtBarcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when more than four characters land at position 0 in one change, as
                // when a scanner or setText inserts a whole code. Typing gives count 1 and does
                // nothing. Example: setText("12345") on an empty field gives start 0 and count 5,
                // so doneTask runs with "12345".
                if (start == 0 && count > 4) {
                    O2OTaskManageActivity.this.doneTask(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Starts the once-per-second countdown, which is stopped only in onDestroy.
        startCountDown();
    }

    /**
     * Hides the soft keyboard for the activity's decor view window, and does nothing when the
     * input method service is unavailable.
     */
    public static void closeKeybord(Activity mActivity) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * true shows the tip text in place of the task list; false shows the list and hides the tip.
     */
    private void showTips(Boolean b) {
        mTvTips.setVisibility(b ? View.VISIBLE : View.GONE);
        mRecyclerGoods.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    /**
     * catId names the category to select again once categories arrive; null means none is
     * preselected.
     */
    private void getCategoryResult(String catId) {
        new CategoryTask(catId, mSelectedLocationId).start();
    }

    /**
     * true replaces the whole content area with the page message, such as no tasks or a network
     * error; false shows the content again.
     */
    private void showPage(boolean b) {
        mTvPage.setVisibility(b ? View.VISIBLE : View.GONE);
        mContent.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    /**
     * Skips the request until a lane label exists, which the first collect-info reply or a picker
     * choice sets.
     */
    private void getTaskList(String mCatId) {
        if (TextUtils.isEmpty(mSelectedCollect)) return;
        new TaskListTask(mCatId, mSelectedLocationId).start();
    }

    private void getCollectInfo() {
        new GetCollectInfoTask().start();
    }

    private void getLocationInfo() {
        new GetLocationInfoTask().start();
    }

    private void lackTask(String taskId) {
        new LackTaskTask(taskId).start();
    }

    private void getTask(String taskId) {
        new GetTaskTask(taskId).start();
    }

    private void finishTask(String taskId, String num) {
        new FinishTaskTask(taskId, num).start();
    }

    //扫码匹配商品
    private void doneTask(String barcode) {
        // On a match, the row is selected, scrolled into view and sent to GetTaskTask, the same as
        // a tap. For no match or empty input, hasTask has already shown a toast. Focus returns to
        // the scan field in every case.
        int hasTask = hasTask(barcode);
        if (hasTask >= 0) {
            mTask = mTaskList.get(hasTask);
            mTaskAdapter.selected(hasTask);
            mRecyclerGoods.scrollToPosition(hasTask);
            getTask(mTask.getTaskIdList());
        }
        mEtBarcode.requestFocus();
    }


    /**
     * Returns the index of the first task whose code or pack code equals the barcode, or whose
     * isThis accepts it. It returns -1 with a toast when nothing matches and -99 with a toast for
     * empty input; callers only test for a non-negative result. Example: with three tasks where
     * the second task's pack code equals the scan, it returns 1.
     */
    private int hasTask(String barcode) {
        if (TextUtils.isEmpty(barcode)) {
            ToastTool.show(this, "请输入商品码");
            return -99;
        }
        for (int i = 0; i < mTaskList.size(); i++) {
            TaskBean task = mTaskList.get(i);
            if (barcode.equals(task.getCode()) || barcode.equals(task.getPackCode()) || task.isThis(barcode)) {
                return i;
            }
        }
        ToastTool.show(this, "该分类没有该商品");
        return -1;
    }

    @Override
    public void onBackPressed() {
        // Never reassigned, so the anonymous listener can capture it. Its true value tells
        // ReleaseTaskTask to close the screen on success.
        Boolean flag = true;
        DialogInterface.OnClickListener callBackOk = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming does not close the screen here; ReleaseTaskTask closes it only when
                // its reply arrives as the "success." message.
                new ReleaseTaskTask(flag).start();
            }
        };

        DialogInterface.OnClickListener callBackCancel = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        DialogTools.showTwoButtonDialog(this, "返回后将释放所领取任务。", "确认", "取消", callBackOk, callBackCancel, true).show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (buttonView.getId() == R.id.rbtn_doing_task) {
                this.statusType = "1";
                getCategoryResult(null);
                mLlOperation.setVisibility(View.VISIBLE);
                mEtBarcode.setVisibility(View.VISIBLE);
            } else if (buttonView.getId() == R.id.rbtn_done_task) {
                this.statusType = "2";
                getCategoryResult(null);
                mLlOperation.setVisibility(View.GONE);
                mEtBarcode.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_update_finish) {
            // The dialog opens prefilled with the task's itemQty, and the input is validated only
            // when the positive button is pressed.
            if (mTask == null) return;
            DialogTools.showEditViewDialog(this, "修改商品数量", mTask.getItemQty(), "取消", "确认", null,
                    new DialogTools.OnEditViewPositiveButtonClick() {
                        @Override
                        public void onClick(String result) {
                            // Checks run in order: weighed goods cannot be edited, then the input
                            // must parse as an integer, be at least 1, and not exceed the task's
                            // itemQty. Only then is the entered value sent. Example: with itemQty
                            // "5", input "7" shows the over-maximum toast, while input "3"
                            // finishes the task with quantity "3".
                            if (mTask.isWeightGood()) {
                                ToastTool.show(O2OTaskManageActivity.this, "称重品无法直接修改数量");
                            } else if (TextUtils.isEmpty(result) || parseQty(result) == null) {
                                ToastTool.show(O2OTaskManageActivity.this, "请输入数量");
                            } else if (Integer.valueOf(result.trim()) < 1) {
                                ToastTool.show(O2OTaskManageActivity.this, "数量不能小于1");
                            } else if (Integer.valueOf(result.trim()) > Integer.valueOf(mTask.getItemQty())) {
                                ToastTool.show(O2OTaskManageActivity.this, "超出最大数量");
                            } else {
                                finishTask(mTask.getTaskIdList(), result);
                            }
                        }
                    });
        } else if (v.getId() == R.id.btn_next) {
            if (mTask == null) return;
            // Next finishes the current task with its full itemQty.
            finishTask(mTask.getTaskIdList(), mTask.getItemQty());
        } else if (v.getId() == R.id.tv_collect_manage_task) {
            getCollectInfo();
        } else if (v.getId() == R.id.tv_location_manage_task) {
            // Locations are looked up within one lane, so an empty lane id, which the all choice
            // sets, blocks the location picker with a toast.
            if (TextUtils.isEmpty(mSelectedCollectId)) {
                ToastTool.show(this, "请选择集货道");
                return;
            }
            getLocationInfo();
        }
    }


    /**
     * Loads categories for the current status and filters. Its reply decides whether the content
     * or a page message shows, and may chain into TaskListTask for a preselected category.
     */
    private class CategoryTask extends HttpAsyncTask<CategoryInfoResult> {
        String catId;
        String collectionIdQuery;

        private CategoryTask(String catId, String collectionIdQuery) {
            super(O2OTaskManageActivity.this, true, true, false, false);
            this.catId = catId;
            this.collectionIdQuery = collectionIdQuery;
        }

        /**
         * Every failure path here replaces the content with a page message, which can be tapped to
         * retry.
         */
        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
            showPage(true);
            mTvPage.setText("暂无任务");
        }

        @Override
        public DataHull<CategoryInfoResult> doInBackground() {
            return TaskCategoryProvider.request(this.context, uId, uToken, uWarehouse, statusType,
                    !TextUtils.isEmpty(mSelectedLocation) ? mSelectedLocationId : "",
                    mTasks,
                    !TextUtils.isEmpty(mSelectedCollect) ? mSelectedCollectId : ""
            );
        }

        @Override
        public void netNull() {
            super.netNull();
            showPage(true);
            mTvPage.setText("没有网络");
        }

        @Override
        public void netErr(String msg) {
            super.netErr(msg);
            showPage(true);
            mTvPage.setText(msg);
        }

        @Override
        public void onPostExecute(CategoryInfoResult data) {
            // The task rows and task selection are cleared before the reply is examined, whatever
            // it holds.
            mTaskList.clear();
            mTaskAdapter.selected(-1);
            if (data.size() > 0) {
                mCategoryList.clear();
                mCategoryList.addAll(data);
                // With a requested catId, the category is selected and its tasks loaded if the
                // reply still contains it. If it is absent, the list is only redrawn and a toast
                // is shown.
                if (!TextUtils.isEmpty(catId)) {
                    int index = get(data, catId);
                    if (index >= 0) {
                        mCategoryAdapter.selected(index);
                        O2OTaskManageActivity.this.getTaskList(catId);
                    } else {
                        mCategoryAdapter.notifyDataSetChanged();
                        //显示选中分类已完成
                        ToastTool.show(O2OTaskManageActivity.this, "该分类已完成");
                    }
                } else {
                    mCategoryAdapter.selected(-1);
                }
                // The task list stays hidden behind the tip text until TaskListTask returns rows.
                showPage(false);
                showTips(true);
            } else {
                showPage(true);
                mTvPage.setText("暂无任务");
            }
        }

        /**
         * Linear search comparing catId by equality; returns the first matching index, or -1 when
         * absent.
         */
        private int get(CategoryInfoResult cats, String catId) {
            for (int i = 0; i < cats.size(); i++) {
                if (catId.equals(cats.get(i).getCatId())) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Loads the tasks of one category. Empty replies, no network and errors all show the tip text
     * instead of the list.
     */
    private class TaskListTask extends HttpAsyncTask<GoodsTaskResult> {
        private String catId;
        private String collectionIdQuery;

        private TaskListTask(String mCatId, String collectionIdQuery) {
            super(O2OTaskManageActivity.this, true, true, false, false);
            this.catId = mCatId;
            this.collectionIdQuery = collectionIdQuery;
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
            O2OTaskManageActivity.this.showTips(true);
        }

        @Override
        public void netNull() {
            super.netNull();
            O2OTaskManageActivity.this.showTips(true);
        }

        @Override
        public void netErr(String msg) {
            super.netErr(msg);
            O2OTaskManageActivity.this.showTips(true);
        }

        @Override
        public DataHull<GoodsTaskResult> doInBackground() {
            return TaskListProvider.request(this.context, uId, uToken, uWarehouse, catId, O2OTaskManageActivity.this.statusType,
                    !TextUtils.isEmpty(mSelectedLocation) ? mSelectedLocationId : "",
                    mTasks,
                    !TextUtils.isEmpty(mSelectedCollect) ? mSelectedCollectId : ""
            );
        }

        @Override
        public void onPostExecute(GoodsTaskResult data) {
            // A non-empty reply replaces mTaskList in place and clears the row selection. An empty
            // reply leaves the rows that CategoryTask already cleared.
            if (data.size() > 0) {
                O2OTaskManageActivity.this.showTips(false);
                O2OTaskManageActivity.this.mTaskList.clear();
                O2OTaskManageActivity.this.mTaskList.addAll(data);
                O2OTaskManageActivity.this.mTaskAdapter.selected(-1);
            } else {
                O2OTaskManageActivity.this.showTips(true);
            }
        }
    }


    /**
     * Fetches collection lanes with an empty lane id. A reply seen while the lane label is empty
     * sets defaults without a popup; later replies open the lane picker.
     */
    private class GetCollectInfoTask extends HttpAsyncTask<CollectInfoResult> {
        public GetCollectInfoTask() {
            super(O2OTaskManageActivity.this, true, true, false, false);
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void netErr(String msg) {
            super.netErr(msg);
        }

        @Override
        public DataHull<CollectInfoResult> doInBackground() {
            return PickCollectInfoProvider.request(context, uId, uToken, uWarehouse, "", mCatIdList, mGroupIdList);
        }

        @Override
        public void onPostExecute(CollectInfoResult data) {
            // The picker list starts with a built-in all row with zero done and undone counts,
            // followed by the server's lanes when the reply is non-null.
            ArrayList<ShelfModel> list = new ArrayList<>();
            ShelfModel shelfModel = new ShelfModel();
            shelfModel.setLocationCode("全部");
            shelfModel.setDoneTaskQty(0);
            shelfModel.setUndoneTaskQty(0);
            list.add(shelfModel);
            // While the lane label is empty, the reply only selects all lanes and loads
            // categories, so no popup appears.
            if (TextUtils.isEmpty(mTvCollect.getText())) {
                mSelectedCollectId = "";
                // The location id mirrors the lane id whenever a lane is chosen. It is sent as a
                // location only while mSelectedLocation is set.
                mSelectedLocationId = mSelectedCollectId;
                mSelectedCollect = "全部";
                mTvCollect.setText(mSelectedCollect);
                getCategoryResult(null);
            } else {
                if (data != null) {
                    list.addAll(data);
                }
                // Every choice in this picker clears the location label and reloads categories.
                // click and setSelected also null mSelectedLocation, so requests stop sending a
                // location id.
                DialogManager.showLocationPopup(context, mTvCollect, list, new TypeDialogAdapter.Callback() {
                            @Override
                            public void all() {
                                mSelectedCollectId = "";
                                mSelectedLocationId = mSelectedCollectId;
                                mSelectedCollect = "全部";
                                mTvLocation.setText("");
                                mTvCollect.setText(mSelectedCollect);
                                getCategoryResult(null);
                            }

                            @Override
                            public void click(String collectCode, String id) {
                                mSelectedCollectId = id;
                                mSelectedLocationId = mSelectedCollectId;
                                mSelectedCollect = collectCode;
                                mSelectedLocation = null;
                                mTvLocation.setText("");
                                mTvCollect.setText(mSelectedCollect);
                                getCategoryResult(null);
                            }

                            @Override
                            public void setSelected(String collectCode, String id) {
                                mSelectedCollectId = id;
                                mSelectedLocationId = mSelectedCollectId;
                                mSelectedCollect = collectCode;
                                mTvLocation.setText("");
                                mSelectedLocation = null;
                                mTvCollect.setText(mSelectedCollect);
                                getCategoryResult(null);
                            }
                        }, true)
                        .showAsDropDown(mTvCollect, 0, 0);
            }
        }
    }

    /**
     * Fetches the locations under the chosen lane and shows them in a popup dropped below the
     * location label.
     */
    private class GetLocationInfoTask extends HttpAsyncTask<CollectInfoResult> {
        public GetLocationInfoTask() {
            super(O2OTaskManageActivity.this, true, true, false, false);
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void netErr(String msg) {
            super.netErr(msg);
        }

        @Override
        public DataHull<CollectInfoResult> doInBackground() {
            return PickCollectInfoProvider.request(context, uId, uToken, uWarehouse, mSelectedCollectId, mCatIdList, mGroupIdList);
        }

        @Override
        public void onPostExecute(CollectInfoResult data) {
            ArrayList<ShelfModel> list = new ArrayList<>();
            // No built-in all row is added here, and a null reply produces an empty popup list.
            if (data != null) {
                list.addAll(data);
            }
            DialogManager.showLocationPopup(context, mTvCollect, list, new TypeDialogAdapter.Callback() {
                        @Override
                        public void all() {
                            mSelectedCollectId = "";
                            mSelectedLocationId = mSelectedCollectId;
                            mSelectedCollect = "全部";
                            mTvLocation.setText("");
                            mTvCollect.setText(mSelectedCollect);
                            getCategoryResult(null);
                        }

                        @Override
                        public void click(String collectCode, String id) {
                            mSelectedCollectId = id;
                            mSelectedLocationId = mSelectedCollectId;
                            mSelectedCollect = collectCode;
                            mTvLocation.setText("");
                            mTvCollect.setText(mSelectedCollect);
                            getCategoryResult(null);
                        }

                        @Override
                        public void setSelected(String location, String id) {
                            mSelectedLocationId = id;
                            mSelectedLocation = location;
                            mTvLocation.setText(mSelectedLocation);
                            getCategoryResult(null);
                        }
                    }, true)
                    .showAsDropDown(mTvLocation, 0, 0);
        }
    }

    /**
     * Marks the given task ids short through LackTaskProvider. Its data reply is ignored; success
     * is recognised in netErr.
     */
    private class LackTaskTask extends HttpAsyncTask<ResponseState> {
        private String taskIdList;

        private LackTaskTask(String taskIdList) {
            super(O2OTaskManageActivity.this, true, true, false, false);
            this.taskIdList = taskIdList;
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        /**
         * A "success." message arriving here counts as success: a toast confirms it and the task
         * list for mCatId reloads. Any other message goes to the default error handling.
         */
        @Override
        public void netErr(String msg) {
            if (!"success.".equals(msg)) {
                super.netErr(msg);
            } else {
                ToastTool.show(this.context, "标记成功");
                O2OTaskManageActivity.this.getTaskList(mCatId);
            }
        }

        @Override
        public void onPostExecute(ResponseState data) {

        }

        @Override
        public DataHull<ResponseState> doInBackground() {
            return LackTaskProvider.request(context, uId, uToken, uWarehouse, taskIdList);
        }
    }

    /**
     * Sends the selected task's ids to GetTaskProvider. The reply changes nothing on screen, and
     * only messages other than "success." reach the default error handling.
     */
    private class GetTaskTask extends HttpAsyncTask<ResponseState> {
        private String taskIdList;

        private GetTaskTask(String taskIdList) {
            super(O2OTaskManageActivity.this, true, true, false, false);
            this.taskIdList = taskIdList;
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void netErr(String msg) {
            if (!"success.".equals(msg)) {
                super.netErr(msg);
            }
        }

        @Override
        public void onPostExecute(ResponseState data) {

        }

        @Override
        public DataHull<ResponseState> doInBackground() {
            return GetTaskProvider.request(context, uId, uToken, uWarehouse, taskIdList);
        }
    }


    /**
     * Finishes the given task ids with pickQty, which is either the full itemQty from the next
     * button or the validated quantity from the edit dialog.
     */
    private class FinishTaskTask extends HttpAsyncTask<TaskFinishResult> {
        private String taskIdList;
        private String pickQty;

        private FinishTaskTask(String taskId, String num) {
            super(O2OTaskManageActivity.this, true, true, false, false);
            this.taskIdList = taskId;
            this.pickQty = num;
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        /**
         * A "success." message here confirms with a toast and reloads the task list for mCatId
         * without touching mTasks. Other messages get the default error handling.
         */
        @Override
        public void netErr(String msg) {
            if (!"success.".equals(msg)) {
                super.netErr(msg);
            } else {
                ToastTool.show(this.context, "任务完成");
                O2OTaskManageActivity.this.getTaskList(mCatId);
            }
        }

        /**
         * A data reply replaces mTasks with the returned tasks value, which later category and
         * task-list requests send. It then confirms with a toast and reloads the current
         * category's tasks.
         */
        @Override
        public void onPostExecute(TaskFinishResult data) {
            mTasks = data.getTasks();
            ToastTool.show(this.context, "任务完成");
            O2OTaskManageActivity.this.getTaskList(mCatId);
        }

        @Override
        public DataHull<TaskFinishResult> doInBackground() {
            return FinishTaskProvider.request(context, uId, uToken, uWarehouse, taskIdList, pickQty);
        }
    }


    /**
     * Releases the session's tasks. The screen closes only when isFinish is true and the reply
     * arrives as the "success." message.
     */
    private class ReleaseTaskTask extends HttpAsyncTask<ResponseState> {
        Boolean isFinish;

        private ReleaseTaskTask(Boolean isFinish) {
            super(O2OTaskManageActivity.this, true, true, false, false);
            this.isFinish = isFinish;
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void netErr(String msg) {
            if (!"success.".equals(msg)) {
                super.netErr(msg);
            } else {
                if (this.isFinish) {
                    O2OTaskManageActivity.this.finish();
                }
            }
        }

        @Override
        public void onPostExecute(ResponseState data) {

        }

        @Override
        public DataHull<ResponseState> doInBackground() {
            return ReleaseTaskProvider.request(context, uId, uToken, uWarehouse);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so the posted ticks run there
     * and may update views.
     */
    private Handler mHander = new Handler();
    /**
     * Seconds left, starting at 15 × 60 = 900. The value keeps decreasing below zero once the time
     * is up.
     */
    private long mTimeCount = 15 * 60;

    /**
     * Posts the first tick immediately; each tick then schedules the next one itself.
     */
    private void startCountDown() {
        mHander.post(mRunnable);
    }

    @Override
    public void onDestroy() {
        // Removing the pending tick ends the self-reposting loop, so the label is no longer
        // updated after the activity is gone.
        mHander.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    /**
     * Returns null instead of throwing for text that is not an integer, so "3" and " 3 " give 3,
     * while "3.5" or "abc" give null.
     */
    private static Integer parseQty(String s) {
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Decrements before drawing, so the first tick shows 899 seconds through the mm:ss pattern. At
     * zero or above the label is drawn in the text_black color. Below zero it shows a minus sign
     * and the absolute value in red, so -5 is drawn as 5 seconds after the minus. A formatting
     * exception is printed, and the tick still reposts itself 1000 ms later.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mTimeCount--;
            try {
                if (mTimeCount < 0) {
                    mTvCountTime.setText("倒计时 -" + DateTool.longToString(Math.abs(mTimeCount) * 1000, "mm:ss"));
                    mTvCountTime.setTextColor(Color.RED);
                } else {
                    mTvCountTime.setText("倒计时 " + DateTool.longToString(mTimeCount * 1000, "mm:ss"));
                    mTvCountTime.setTextColor(getResources().getColor(R.color.text_black));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHander.postDelayed(this, 1000);
        }
    };
}
