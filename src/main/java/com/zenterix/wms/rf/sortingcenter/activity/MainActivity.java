/*
 * Shows the sorting-center home menu as a two-column grid of text labels and sends each label, and
 * some key presses, to a work screen. launch packs the user id, token, name and warehouse into the
 * intent. onCreate reads them back and closes the screen if the id, token or warehouse is empty;
 * otherwise it builds the grid, may sign the user in, requests any unfinished sow task and runs
 * the upgrade check. The label strings are the only link between TAGS, MenuViewHolder.fillItem
 * (icon) and onClick (target), so all three must spell each label the same way. The nested
 * HttpAsyncTask subclasses each run one request and pick the next screen from its result.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.bridge.tool.DialogTools;
import com.zenterix.wms.rf.BaseApplication;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.bean.User;
import com.zenterix.wms.rf.provider.LoginPriberixProvider;
import com.zenterix.wms.rf.salesreturn.activity.ConfirmTaskActivity;
import com.zenterix.wms.rf.salesreturn.activity.ReceiptQueryActivity;
import com.zenterix.wms.rf.salesreturn.activity.ReturnQueryActivity;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.GetFSDTaskResult;
import com.zenterix.wms.rf.sortingcenter.bean.RestartTaskMgResult;
import com.zenterix.wms.rf.sortingcenter.bean.RestoreTaskResult;
import com.zenterix.wms.rf.sortingcenter.provider.GetFSDTaskProvider;
import com.zenterix.wms.rf.widget.UpgradeManager;
import com.zenterix.wms.rf.sortingcenter.provider.RestartTaskMgProvider;
import com.zenterix.wms.rf.sortingcenter.provider.RestoreTaskProvider;
import com.zenterix.wms.rf.sortingcenter.widget.ImageUtils;
import com.google.gson.Gson;
import com.xue.http.impl.DataHull;

import java.util.Arrays;
import java.util.List;

public class MainActivity extends BaseActivity {


    /**
     * Array order is display order. The grid fills rows of two, so these 17 labels make 9 rows,
     * with "我的设置" alone in the last row. Each label must equal a case string in fillItem and in
     * onClick, or its tile gets no icon and does nothing when tapped.
     */
    private String[] TAGS = new String[]{
            "按客摘果", "按道摘果", "按品播种",
            "查询", "外箱码录入", "退货",
            "扫码确认完成", "检核", "O2O播种",
            "提总任务", "补面单|发车", "未关闭异常列表",
            "发车", "收货", "FSD播种", "FSD提总", "我的设置",
    };

    /**
     * Set by readExtras and handed unchanged to every screen and provider request started from
     * here.
     */
    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;

    private RecyclerView mRecyclerView;
    private MenuAdapter adapter;

    /**
     * Must run after readExtras, because the toolbar is given uName. The adapter gets
     * Arrays.asList(TAGS), a fixed-size list backed by the array.
     */
    private void findViews() {
        ToolbarHolder toolbar = new ToolbarHolder(findViewById(R.id.rl_toolbar));
        toolbar.init(this, uName);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new MenuAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // setList only stores the reference, so the following notifyDataSetChanged is what makes
        // the RecyclerView read the new item count.
        adapter.setList(Arrays.asList(TAGS));
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes uName before uWarehouse, while the screens this activity opens take uWarehouse before
     * uName. Swapping the arguments would store each value under the other key.
     */
    public static void launch(Activity context, String uId, String uToken, String uName, String uWarehouse) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uName", uName);
        intent.putExtra("uWarehouse", uWarehouse);
        context.startActivity(intent);
    }

    /**
     * Returns false and finishes when uId, uToken or uWarehouse is null or empty; uName may be
     * missing. Example: an intent whose uWarehouse is "" makes TextUtils.isEmpty true, so the
     * activity finishes and onCreate skips all setup.
     */
    private boolean readExtras() {
        Intent intent = this.getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uName = intent.getStringExtra("uName");
        uWarehouse = intent.getStringExtra("uWarehouse");
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_main_sorting_center);
        boolean isOk = this.readExtras();
        if (isOk) {
            findViews();
            // uId is non-empty here, so calling equals on it cannot throw. The sign-in runs
            // whenever the stored id differs, including when no id is stored and getUserId_2
            // returns null.
            if (!uId.equals(BaseApplication.get().getUserId_2())) {
                new AppLoginTask().start();
            }
            // Runs on every successful create, whether or not a sign-in was started just above.
            GetSowTask task = new GetSowTask();
            task.start();
            UpgradeManager.check(this);
        }

    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {

        int parentH;
        TextView itemTextView;
        ImageView itemImage;

        /**
         * Looks up the text and image views once, so fillItem can reuse them each time the holder
         * is bound.
         */
        public MenuViewHolder(View itemView, int parentH) {
            super(itemView);
            this.parentH = parentH;
            itemTextView = itemView.findViewById(R.id.item_TextView);
            itemImage = itemView.findViewById(R.id.item_img);

        }

        /**
         * Sets the label, installs a click listener that passes the tag back to
         * MainActivity.onClick, and loads a circular icon. Some labels share a drawable, for
         * example the three sow entries.
         */
        public void fillItem(final MainActivity mainActivity, final String tag, int pos) {
            itemTextView.setText(tag);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.onClick(v, tag);
                }
            });


            // Every label in TAGS has a case here. A label without one would leave the ImageView
            // showing whatever icon a recycled holder last displayed.
            switch (tag) {
                case "按客摘果":
                    ImageUtils.loadCircleImg(itemView.getContext(), R.drawable.ic_sorting_site, itemImage);
                    break;
                case "按道摘果":
                    ImageUtils.loadCircleImg(itemView.getContext(), R.drawable.ic_sorting_shelf, itemImage);
                    break;
                case "按品播种":
                    ImageUtils.loadCircleImg(itemView.getContext(), R.drawable.ic_sorting_sow, itemImage);
                    break;
                case "外箱码录入":
                    ImageUtils.loadCircleImg(itemView.getContext(), R.drawable.ic_sorting_input, itemImage);
                    break;
                case "查询":
                    ImageUtils.loadCircleImg(itemView.getContext(), R.drawable.ic_sorting_query, itemImage);
                    break;
                case "退货":
                    ImageUtils.loadCircleImg(itemView.getContext(), R.drawable.ic_sorting_back, itemImage);
                    break;
                case "扫码确认完成":
                    ImageUtils.loadCircleImg(itemView.getContext(), R.drawable.ic_sorting_scan, itemImage);
                    break;
                case "检核":
                    ImageUtils.loadCircleImg(itemView.getContext(), R.drawable.ic_sorting_check, itemImage);
                    break;
                case "O2O播种":
                    ImageUtils.loadCircleImg(itemView.getContext(), R.drawable.ic_sorting_sow, itemImage);
                    break;
                case "提总任务":
                    ImageUtils.loadCircleImg(itemView.getContext(), R.drawable.ic_sorting_task, itemImage);
                    break;
                case "补面单|发车":
                    ImageUtils.loadCircleImg(itemView.getContext(), R.drawable.ic_sorting_print, itemImage);
                    break;
                case "未关闭异常列表":
                    ImageUtils.loadCircleImg(itemView.getContext(), R.drawable.ic_sorting_exception, itemImage);
                    break;
                case "发车":
                    ImageUtils.loadCircleImg(itemView.getContext(), R.drawable.ic_sorting_dispatch, itemImage);
                    break;
                case "收货":
                    ImageUtils.loadCircleImg(itemView.getContext(), R.drawable.ic_sorting_receipt, itemImage);
                    break;
                case "FSD播种":
                    ImageUtils.loadCircleImg(itemView.getContext(), R.drawable.ic_sorting_sow, itemImage);
                    break;
                case "FSD提总":
                    ImageUtils.loadCircleImg(itemView.getContext(), R.drawable.ic_sorting_task, itemImage);
                    break;
                case "我的设置":
                    ImageUtils.loadCircleImg(itemView.getContext(), R.drawable.ic_sorting_user, itemImage);
                    break;
            }
        }
    }

    /**
     * Keeps the activity so each bound holder can route its clicks to MainActivity.onClick.
     */
    public static class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {

        private MainActivity context;
        private List<String> list;

        MenuAdapter(MainActivity activity) {
            this.context = activity;
        }

        @Override
        public int getItemCount() {
            // Before setList is called the list is null, so the grid shows zero items.
            return list == null ? 0 : list.size();
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, int position) {
            holder.fillItem(context, list.get(position), 0);
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sorting_item, null), parent.getHeight());
        }

        public void setList(List<String> list) {
            this.list = list;
        }

    }

    /**
     * Sends each label to its screen, always with the four user values in the order uWarehouse,
     * then uName. A tag matching no case is ignored.
     */
    public void onClick(View v, String tag) {
        switch (tag) {
            case "按客摘果":
                SiteActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName);
                break;
            case "按道摘果":
                ShelfPickActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName);
                break;
            case "按品播种":
                SowActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName);
                break;
            case "查询":
                QueryActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName);
                break;
            case "外箱码录入":
                InputBoxcodeActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName);
                break;
            case "退货":
                ReturnQueryActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName);
                break;
            case "扫码确认完成":
                ConfirmTaskActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName);
                break;
            case "检核":
                CheckOrderActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName);
                break;
            case "O2O播种":
                O2OSowActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName);
                break;
            case "提总任务":
                // With isAutoAllocDev "1" the server is first asked via RestartTaskTask. Otherwise
                // isPickByGroup decides: for example, "0" and true open TaskManageO2OShipActivity.
                // Writing "1".equals(...) keeps a null flag from throwing.
                User user = BaseApplication.get().getUser_2();
                if ("1".equals(user.getIsAutoAllocDev())) {
                    RestartTaskTask restartTaskTask = new RestartTaskTask();
                    restartTaskTask.start();
                } else {
                    if (user.isPickByGroup()) {
                        TaskManageO2OShipActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName);
                    } else {
                        TaskManageActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName);
                    }
                }

                break;
            case "补面单|发车":
                PrintOrderActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName);
                break;
            case "未关闭异常列表":
                ExceptionListActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName);
                break;
            case "发车":
                // The application's rider flag picks box scanning over the plain dispatch screen.
                if (BaseApplication.get().isRider()) {
                    BoxScanActivity.launch(this, uId, uToken, uWarehouse, uName);
                } else {
                    DispatchActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName);
                }
                break;
            case "收货":
                ReceiptQueryActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName);
                break;
            case "FSD播种":
                // Opens the FSD sow page directly with mode 0, whereas the FSD summary entry first
                // asks the server through GetFSDTask.
                WebViewActivity.launch(this, "/fsd/sowList", "", 0);
                break;
            case "FSD提总":
                GetFSDTask task2 = new GetFSDTask();
                task2.start();
                break;
            case "我的设置":
                UserActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName);
                break;
        }

    }

    /**
     * Asks whether the user already holds an FSD task and opens the matching web page.
     */
    private class GetFSDTask extends HttpAsyncTask<GetFSDTaskResult> {
        public GetFSDTask() {
            super(MainActivity.this, true, true, false, false);
        }

        /**
         * This and the other pass-through overrides only delegate to HttpAsyncTask, so the base
         * class keeps handling empty data and network failures.
         */
        @Override
        public void dataNull(String dataNull) {
            super.dataNull(dataNull);
        }

        @Override
        public DataHull<GetFSDTaskResult> doInBackground() {
            return GetFSDTaskProvider.request(context, uId, uToken, uWarehouse);
        }

        @Override
        public void netErr(String netErr) {
            super.netErr(netErr);
        }

        @Override
        public void netNull() {
            super.netNull();
        }


        @Override
        public void onPostExecute(GetFSDTaskResult result) {
            Log.d("dmallmax", result.isTask() + "");
            // A true isTask opens "/fsd/doTask" with mode 2; false opens "/fsd/getTask" with mode
            // 1.
            if (result.isTask()) {
                WebViewActivity.launch(MainActivity.this, "/fsd/doTask", "", 2);
            } else {
                WebViewActivity.launch(MainActivity.this, "/fsd/getTask", "", 1);
            }

        }
    }

    /**
     * Started from onCreate when no module user is stored for the extras (the platform's route):
     * signs the platform's user in and keeps it as the module's own sign-in does.
     */
    private class AppLoginTask extends HttpAsyncTask<User> {
        public AppLoginTask() {
            super(MainActivity.this, true, true, false, false);
        }

        @Override
        public DataHull<User> doInBackground() {
            // This provider takes uToken before uId, unlike the other providers called in this
            // class.
            return LoginPriberixProvider.request(context, uToken, uId, uWarehouse);
        }

        @Override
        public void onPostExecute(User user) {
            // Replaces the user held by BaseApplication with the returned one.
            BaseApplication.get().setUser(user);
        }
    }

    /**
     * Asks the server whether a sow task was left unfinished, and offers to resume it.
     */
    private class GetSowTask extends HttpAsyncTask<RestoreTaskResult> {
        public GetSowTask() {
            super(MainActivity.this, true, true, false, false);
        }

        @Override
        public void dataNull(String dataNull) {
            super.dataNull(dataNull);
        }

        @Override
        public DataHull<RestoreTaskResult> doInBackground() {
            return RestoreTaskProvider.request(context, uId, uToken, uWarehouse);
        }

        @Override
        public void netErr(String netErr) {
            super.netErr(netErr);
        }

        @Override
        public void netNull() {
            super.netNull();
        }


        @Override
        public void onPostExecute(final RestoreTaskResult result) {
            // Nothing happens when the task is done. Otherwise navigation waits until the user
            // presses the single dialog button.
            if (!result.isSowDone()) {
                DialogTools.showOneButtonDialog(MainActivity.this, "您有未完成的任务", "去完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "1" opens ShelfDetailsActivity and "2" opens OrderDetailsActivity, both
                        // with the shelf task and its category name. "3" passes the sow task list
                        // as a Gson JSON string. Any other type closes the dialog without opening
                        // a screen.
                        switch (result.getSowType()) {
                            case "1":
                                ShelfDetailsActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName, result.getShelfTask(), result.getShelfTask().getCatName());

                                break;
                            case "2":
                                OrderDetailsActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName, result.getShelfTask(), result.getShelfTask().getCatName());
                                break;
                            case "3":
                                User user = BaseApplication.get().getUser_2();
                                // A sortingWorkUnit of "1" chooses the O2O sow screen; any other
                                // value, including null, chooses SowTaskActivity.
                                if ("1".equals(user.getSortingWorkUnit())) {
                                    SowO2OTaskActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName, new Gson().toJson(result.getSowTask().getTaskList()), "", false);
                                } else {
                                    SowTaskActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName, new Gson().toJson(result.getSowTask().getTaskList()), "", false);
                                }

                                break;
                        }
                    }
                }, false);
            }


        }
    }

    /**
     * Started only from the summary-task entry when automatic device allocation is on. It fetches
     * tasks to resume, or falls back to a fresh task screen.
     */
    private class RestartTaskTask extends HttpAsyncTask<RestartTaskMgResult> {
        public RestartTaskTask() {
            super(MainActivity.this, true, true, false, false);
        }

        @Override
        public void dataNull(String dataNull) {
            super.dataNull(dataNull);
        }

        @Override
        public DataHull<RestartTaskMgResult> doInBackground() {
            return RestartTaskMgProvider.request(context, uId, uToken, uWarehouse);
        }

        /**
         * Does not call super. A network error opens the same fallback screens as an empty task
         * list, so the user still reaches a task screen.
         */
        @Override
        public void netErr(String netErr) {
            User user = BaseApplication.get().getUser_2();
            if (user.isPickSingleAssign()) {
                AllotGroupTaskActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName);
            } else {
                TaskManage4RollShipActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName);
            }
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(RestartTaskMgResult result) {
            // Compares the tasks value as text with "[]". Any other value, including null, opens
            // TaskManageActivity with the whole result. Example: "[]" with isPickSingleAssign true
            // opens AllotGroupTaskActivity.
            if (!"[]".equals(result.getTasks())) {
                TaskManageActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName, result);
            } else {
                User user = BaseApplication.get().getUser_2();
                if (user.isPickSingleAssign()) {
                    AllotGroupTaskActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName);
                } else {
                    TaskManage4RollShipActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //设置监听figure键
        switch (keyCode) {
            // Key code 8 is handled by returning false without opening anything and without
            // calling super.
            case 8:
                return false;
            // Codes 9 to 15 open, in order, the same screens as the first seven TAGS entries. Each
            // branch returns false after launching.
            case 9:
                SiteActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName);
                return false;
            case 10:
                ShelfPickActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName);
                return false;

            case 11:
                SowActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName);
                return false;
            case 12:
                QueryActivity.launch(MainActivity.this, uId, uToken, uWarehouse, uName);
                return false;
            case 13:
                InputBoxcodeActivity.launch(this, uId, uToken, uWarehouse, uName);
                return false;
            case 14:
                ReturnQueryActivity.launch(this, uId, uToken, uWarehouse, uName);
                return false;
            case 15:
                ConfirmTaskActivity.launch(this, uId, uToken, uWarehouse, uName);
                return false;

            // Back goes through onBackPressed, and false is returned instead of passing the event
            // to super.
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return false;
        }
        // Every other key code gets the default activity handling.
        return super.onKeyDown(keyCode, event);
    }
}
