/*
 * Android screen for setting outer box codes on goods, driven by a scanned code. A scan, either
 * through the editor's search action or through a text change of more than four characters
 * starting at index 0, starts a server lookup. The lookup result is kept in mGoodsResult, and each
 * returned item gets a BoxGoodsHolder row, held in mHolderList. commit() then gathers each
 * holder's goods into BoxParam objects and serialises them with Gson. It asks for confirmation
 * when existing codes would be replaced, then sends the update. A lookup must succeed before
 * commit() sends anything, and clear() resets the shared state between rounds.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.bridge.tool.DialogTools;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.adapter.BoxGoodsHolder;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.BoxGoodBean;
import com.zenterix.wms.rf.sortingcenter.bean.BoxGoodsResult;
import com.zenterix.wms.rf.sortingcenter.bean.BoxParam;
import com.zenterix.wms.rf.sortingcenter.bean.ResponseState;
import com.zenterix.wms.rf.sortingcenter.provider.QueryGoodsProvider;
import com.zenterix.wms.rf.sortingcenter.provider.UpdatePackCodeProvider;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.zenterix.wms.rf.sortingcenter.widget.EditTextTool;
import com.zenterix.wms.rf.sortingcenter.widget.ScanEditText;
import com.google.gson.Gson;
import com.xue.http.impl.DataHull;

import java.util.ArrayList;
import java.util.List;

//录入外箱码
public class InputBoxcodeActivity extends BaseActivity implements View.OnClickListener {
    private ScanEditText mEtBarcode;
    private LinearLayout mLlContent;

    /**
     * Session values read from the intent extras and passed to every provider request.
     */
    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;

    /**
     * Result of the last successful lookup; it is null after clear(), which makes commit() do
     * nothing.
     */
    private BoxGoodsResult mGoodsResult;
    /**
     * One holder per item of the last lookup, in item order; commit() reads the edited goods back
     * from these.
     */
    private List<BoxGoodsHolder> mHolderList = new ArrayList<>();

    /**
     * uId,uToken,uWarehouse,uName
     */
    public static void launch(Activity context, String uId, String uToken, String uWarehouse, String uName) {
        Intent intent = new Intent(context, InputBoxcodeActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_input_boxcode);
        // When extras are missing, the activity is already finishing, so no views or listeners are
        // wired.
        if (readExtras()){
            findViews();
        }
    }

    private boolean readExtras() {
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uWarehouse = intent.getStringExtra("uWarehouse");
        uName = intent.getStringExtra("uName");
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)){
            finish();
            return false;
        }
        return true;
    }

    private void findViews() {
        ToolbarHolder toolbarHolder = new ToolbarHolder(findViewById(R.id.rl_toolbar));
        toolbarHolder.init(this, uName);

        mEtBarcode = (ScanEditText)findViewById(R.id.et_barcode_input_code_act);
        mLlContent = (LinearLayout)findViewById(R.id.ll_content_input_boxcode_act);
        // 扫描枪扫描完毕触发会触发此键盘操作
        mEtBarcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A blank or whitespace-only code is ignored, and the trimmed text is what gets
                // looked up.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        && !TextUtils.isEmpty(v.getText().toString().trim())) {
                    getGoodsInfo(v.getText().toString().trim());
                    // Returning true consumes the action so it is not handled further.
                    return true;
                }
                return false;
            }
        });

        mEtBarcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Selecting all the text makes the next scan replace the old code instead of
                    // appending to it.
                    mEtBarcode.setSelection(0, mEtBarcode.getText().length());
                }
            }
        });

        mEtBarcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Catches a block of text inserted at once from the start, such as a scan into an
                // empty field: inserting "ABCDE" gives start 0 and count 5, so a lookup runs.
                // Typing one character at a time gives count 1, so no lookup runs.
                if (start == 0 && count > 4) {
                    getGoodsInfo(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        EditTextTool.putCursorNoKeyBoard(this, mEtBarcode);
        mEtBarcode.init(this);
        mEtBarcode.requestFocus();

        findViewById(R.id.btn_next).setOnClickListener(new DoubleClickProxy(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next){
            commit();
        }
    }

    /**
     * Passing false keeps the scanned code visible for a new lookup; true also empties the field
     * after a successful update.
     */
    private void clear(boolean isClearBardcode) {
        if (isClearBardcode) {
            mEtBarcode.setText("");
        }
        mLlContent.removeAllViews();
        mGoodsResult = null;
        mHolderList.clear();
    }

    private void getGoodsInfo(String code) {
        new GetGoodsTask(code).start();
    }

    //查找商品
    private class GetGoodsTask extends HttpAsyncTask<BoxGoodsResult> {
        private String query;

        public GetGoodsTask(String query) {
            super(InputBoxcodeActivity.this, true, true, false, false);
            this.query = query;
        }

        @Override
        public DataHull<BoxGoodsResult> doInBackground() {
            return QueryGoodsProvider.request(context, uId, uToken, uWarehouse, query);
        }

        @Override
        public void onPostExecute(BoxGoodsResult result) {
            // Clearing before storing removes the previous rows even when the new result has no
            // items.
            clear(false);
            mGoodsResult = result;
            refreshUI();
        }

        @Override
        public void dataNull(String message) {
            super.dataNull(message);
            // On failure the old rows and mGoodsResult stay as they were, and only the code is
            // selected so the next scan overwrites it.
            mEtBarcode.setSelection(0, mEtBarcode.getText().length());
        }

        @Override
        public void netErr(String message) {
            super.netErr(message);
            mEtBarcode.setSelection(0, mEtBarcode.getText().length());
        }

        @Override
        public void netNull() {
            super.netNull();
            mEtBarcode.setSelection(0, mEtBarcode.getText().length());
        }

        @Override
        protected void catchErr(int code, String msg) {
            super.catchErr(code, msg);
            mEtBarcode.setSelection(0, mEtBarcode.getText().length());
        }
    }

    private void commit() {
        // Nothing is sent until a lookup has found goods since the last reset.
        if (mGoodsResult == null || mHolderList.isEmpty()) {
            return;
        }
        String json = null;
        StringBuffer hint = new StringBuffer();
        if (mHolderList.size() > 0) {
            ArrayList<BoxParam> params = new ArrayList<>();
            for (BoxGoodsHolder holder : mHolderList) {
                BoxGoodBean boxBean = holder.getGoods();
                // A single holder without goods aborts the whole commit silently, with no request
                // and no message.
                if (boxBean==null){
                    return;
                }
                BoxParam param = new BoxParam(boxBean);
                params.add(param);

                // Only goods that already have a pack code and are given a new one add a line, so
                // first-time codes need no confirmation. Two such goods give two paragraphs
                // separated by a blank line.
                if (!TextUtils.isEmpty(boxBean.getPackCode()) && !TextUtils.isEmpty(boxBean.getNewPackCode())) {
                    if (!TextUtils.isEmpty(hint)) {
                        hint.append("\n");
                        hint.append("\n");
                    }
                    hint.append(boxBean.getOwnerName()).append("商品原外箱码").append(boxBean.getPackCode());
                    hint.append("将修改为").append(boxBean.getNewPackCode());
                }
            }
            // At least one param must carry a pack code; otherwise a toast reports that the box
            // code cannot be empty.
            if (!valid(params)){
                ToastTool.show(this, "外箱码不能为空");
                return;
            }
            json = new Gson().toJson(params);
        }

        // When any code would be replaced, nothing is sent until the user confirms, and cancelling
        // only closes the dialog.
        if (!TextUtils.isEmpty(hint)) {
            // The anonymous listener needs an effectively final copy of the serialised list.
            final String finalJson = json;

            DialogTools.showTwoButtonDialog(this,
                    hint.toString(),
                    "取消",
                    "确认",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new UpdatePackCode(finalJson).start();
                            dialog.dismiss();
                        }
                    }, false);
        } else {
            new UpdatePackCode(json).start();
        }
    }

    /**
     * Returns true on the first non-empty pack code, so an empty list or a list with all codes
     * empty gives false.
     */
    private boolean valid(ArrayList<BoxParam> params) {
        for (BoxParam param : params){
            if (!TextUtils.isEmpty(param.getPackCode())){
                return true;
            }
        }
        return false;
    }

    private class UpdatePackCode extends HttpAsyncTask<ResponseState> {
        String json;

        public UpdatePackCode(String json) {
            super(InputBoxcodeActivity.this, true, true, false, false);
            this.json = json;
        }

        @Override
        public DataHull<ResponseState> doInBackground() {
            // The Gson-serialised BoxParam list is sent along with the session values.
            return UpdatePackCodeProvider.request(context, uId, uToken, uWarehouse, json);
        }

        @Override
        public void onPostExecute(ResponseState responseState) {
            ToastTool.show(context, "修改成功");
            // A full reset, so the next commit needs a new lookup first.
            clear(true);
        }

        @Override
        public void dataNull(String message) {
            super.dataNull(message);
        }

        @Override
        public void netErr(String message) {
            // A message exactly equal to "success." is handled the same way as onPostExecute. Any
            // other non-empty message is shown in a dialog, and an empty one falls back to the
            // base handling.
            if ("success.".equals(message)) {
                ToastTool.show(context, "修改成功");
                clear(true);
            } else if (!TextUtils.isEmpty(message)) {
                DialogTools.showOneButtonDialog((Activity)context,
                        message, "知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, false);
            } else {
                super.netErr(message);
            }
        }

        @Override
        public void netNull() {
            super.netNull();
        }
    }

    /**
     * Builds one holder per returned item, giving each the content layout and its goods. The
     * holders are recorded in the same order for commit().
     */
    private void refreshUI() {
        if (mGoodsResult != null) {
            ArrayList<BoxGoodBean> itemList = mGoodsResult.getItemList();
            if (itemList != null && itemList.size() > 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    BoxGoodBean good = itemList.get(i);
                    BoxGoodsHolder holder = new BoxGoodsHolder(this, mLlContent, good);
                    mHolderList.add(holder);
                }
            }else {
                // A null or empty item list is reported as goods not found, and the content stays
                // empty after the earlier clear. The code is selected for the next scan.
                ToastTool.show(this, "商品不存在");
                mEtBarcode.setSelection(0, mEtBarcode.getText().length());
            }
        }
    }
}
