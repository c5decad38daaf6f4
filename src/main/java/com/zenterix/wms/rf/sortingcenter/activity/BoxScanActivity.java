/*
 * Collects box codes by scanning or manual entry, together with a box count, and hands both to
 * DispatchActivity. Login values come in as intent extras and are passed on unchanged. Scanned
 * codes go into a list that the grid adapter shares, and addCode is the single place that checks
 * and appends a code. The next button checks that the box count is not below the number of scanned
 * codes before moving on.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.adapter.BoxCodeAdapter;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.zenterix.wms.rf.sortingcenter.widget.EditTextTool;
import com.zenterix.wms.rf.sortingcenter.widget.ScanEditText;

import java.util.ArrayList;
import java.util.List;

public class BoxScanActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvCount;
    private ScanEditText mEtBarcode;
    private RecyclerView mRecycler;

    private BoxCodeAdapter mAdapter;
    /**
     * The adapter is built on this same list instance, so addCode appends here and then calls
     * notifyDataSetChanged to show the change.
     */
    private List<String> mBoxCodes = new ArrayList<>();

    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;

    /**
     * The extra keys must match the ones readExtras reads back.
     */
    public static void launch(Activity activity, String uId, String uToken, String uWarehouse, String uName) {
        Intent i = new Intent(activity, BoxScanActivity.class);
        i.putExtra("uId", uId);
        i.putExtra("uToken", uToken);
        i.putExtra("uWarehouse", uWarehouse);
        i.putExtra("uName", uName);
        activity.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_box_scan);
        // readExtras has already called finish when extras are missing; returning here skips view
        // setup for a screen that is closing.
        if (!readExtras()) {
            return;
        }
        findViews();
        initUI();
    }

    private void findViews() {
        ToolbarHolder holder = new ToolbarHolder(findViewById(R.id.rl_toolbar));
        holder.init(this, "发车", uName);

        mTvCount = findViewById(R.id.tv_count_box_scan_act);
        mEtBarcode = findViewById(R.id.et_code_box_scan_act);
        mRecycler = findViewById(R.id.recycler_box_scan_act);

        // 条码框焦点处理
        mEtBarcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // With the whole text selected, the next scan or typed input replaces the old
                    // code instead of appending to it.
                    mEtBarcode.setSelection(0, mEtBarcode.getText().length()); // 设置文字全选
                }
            }
        });

        // 条码扫码监听
        mEtBarcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A scanner delivers the code in one insertion at the start. For example, "123456"
                // into an empty field gives start 0 and count 6, so it is added. Typing one key at
                // a time gives a count of 1 each time, so nothing is added. The setText("") in
                // addCode reports a count of 0, so clearing the field does not re-enter here.
                if (start == 0 && count > 4) {
                    String code = s.toString();
                    addCode(code);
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
        findViewById(R.id.tv_add_box_scan_act).setOnClickListener(this);
        findViewById(R.id.tv_sub_box_scan_act).setOnClickListener(this);
        findViewById(R.id.btn_add_box_scan_act).setOnClickListener(this);
    }

    private void initUI() {
        // Box codes are shown in two columns.
        mRecycler.setLayoutManager(new GridLayoutManager(this, 2));

        mAdapter = new BoxCodeAdapter(mBoxCodes);
        mRecycler.setAdapter(mAdapter);
    }

    private boolean readExtras() {
        Intent i = getIntent();
        uId = i.getStringExtra("uId");
        uToken = i.getStringExtra("uToken");
        uWarehouse = i.getStringExtra("uWarehouse");
        uName = i.getStringExtra("uName");
        // uName is not required; it is only shown in the toolbar and forwarded.
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            // The count may exceed the scanned codes, but it may not be lower. For example, a
            // count of 2 with three codes shows a toast and stays on this screen.
            Integer quantity = Integer.valueOf(mTvCount.getText().toString());
            if (quantity < 0 || quantity < mBoxCodes.size()) {
                ToastTool.show(this, "资产箱数量与箱码不匹配");
                return;
            }
            // The codes are passed as the list's toString text, such as "[123, 456]", not as
            // separate values.
            DispatchActivity.launch(this, uId, uToken, uWarehouse, uName, mTvCount.getText().toString(), mBoxCodes.toString());
            finish();
            return;
        }

        if (v.getId() == R.id.tv_sub_box_scan_act) {
            int count = Integer.parseInt(mTvCount.getText().toString());
            count--;
            // The count never drops below 1. For example, "1" becomes 0 and is reset to "1".
            if (count < 1) {
                mTvCount.setText("1");
            } else {
                mTvCount.setText(String.valueOf(count));
            }
            return;
        }

        // There is no upper limit on the count.
        if (v.getId() == R.id.tv_add_box_scan_act) {
            int count = Integer.valueOf(mTvCount.getText().toString());
            count++;
            mTvCount.setText(String.valueOf(count));
            return;
        }

        if (v.getId() == R.id.btn_add_box_scan_act) {
            String box = mEtBarcode.getText().toString();
            if (!TextUtils.isEmpty(box)) {
                // A manually entered code goes through the same numeric and duplicate checks as a
                // scanned one.
                addCode(box);
            } else {
                ToastTool.show(this, "错误箱码");
            }
            return;
        }
    }

    private void addCode(String code) {
        try {
            // 校验箱码为数字
            Long.valueOf(code);
            // Duplicates are matched on the exact text, so "0123" and "123" count as different
            // codes.
            if (!mBoxCodes.contains(code)) {
                mBoxCodes.add(code);
                mAdapter.notifyDataSetChanged();
                mEtBarcode.setText("");
                mEtBarcode.requestFocus();
            } else {
                ToastTool.show(this, "重复录入");
            }
        } catch (NumberFormatException e) {
            ToastTool.show(this, "箱码仅支持数字");
        }
    }
}
