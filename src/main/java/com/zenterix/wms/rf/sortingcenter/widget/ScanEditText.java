/*
 * Edit field that takes barcode input either typed or from the camera scanner screen. Each
 * instance registers with EventBus when built and unregisters on detach; init(context) must be
 * called to add the scan icon and long press in phone mode and to install the text filter.
 * Starting a scan tags the intent with this field's hash code, and onMessageEvent accepts only a
 * CaptureEvent carrying that tag. When isDuodian is set, typed and scanned 8-character values
 * starting with "2" lose their first and last characters.
 */
package com.zenterix.wms.rf.sortingcenter.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.zenterix.wms.rf.R;
import com.lsh123.zxing.CaptureActivity;
import com.lsh123.zxing.CaptureEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanEditText extends AppCompatEditText {

    private boolean isDuodian;//是否为多点扫描
    private boolean isScattered;//是否为散件扫描
    /**
     * Tag of the last scan this field started; null until then.
     */
    private String value;
    /**
     * Set by init; the long-press handler is installed only once this is non-null.
     */
    private Context activity;
    public ScanEditText(Context context) {
        super(context);
        in(null);
    }

    public ScanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        in(attrs);
    }

    public ScanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        in(attrs);
    }

    /**
     * isDuodian defaults to true and isScattered to false when the attributes are absent.
     */
    private void in(AttributeSet attrs){
        EventBus.getDefault().register(this);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ScanEditText);
        isDuodian = ta.getBoolean(R.styleable.ScanEditText_is_duodian, true);
        isScattered = ta.getBoolean(R.styleable.ScanEditText_is_scattered, false);
    }

    /**
     * Long press clears the field and opens CaptureActivity with the tag; returning false leaves
     * the long click unconsumed.
     */
    private void setOnLongClick(){
        if(activity == null){
            return;
        }
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setText("");
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                value = "" + ScanEditText.this.hashCode();
                intent.putExtra("scan_et", value);
                getContext().startActivity(intent);
                return false;
            }
        });
    }

    /**
     * Every watcher is wrapped, so in onTextChanged it sees the text with newlines removed and
     * trimmed.
     */
    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                watcher.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if (!TextUtils.isEmpty(s)) {
                    str = s.toString().replace("\n", "").trim();
                }
                // For "21234567" this sets "123456"; that setText fires onTextChanged again with 6
                // characters, which then reaches the watcher, so the watcher never sees the
                // 8-character form.
                if (isDuodian && (str.length() == 8) && str.startsWith("2")) {
                    setText(str.subSequence(1, str.length() - 1));
                } else {
                    watcher.onTextChanged(str, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                watcher.afterTextChanged(s);
            }
        });
    }

    public void init(Context context) {
        this.activity = context;
        // A tap on the right compound drawable starts a scan the same way as a long press.
        new DrawableUtil(this, new DrawableUtil.OnDrawableListener() {
            @Override
            public void onLeft(View v, Drawable left) {

            }

            @Override
            public void onRight(View v, Drawable right) {
                setText("");
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                value = "" + ScanEditText.this.hashCode();
                intent.putExtra("scan_et", value);
                getContext().startActivity(intent);
            }
        });

        PreferencesManager manager = new PreferencesManager(activity.getApplicationContext());
        // Only in phone mode does the field show the scan icon and react to a long press.
        if(manager.isPhone()){
            setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(activity, R.drawable.ic_max_scan),
                    null);
            setOnLongClick();
        }
        // This empty watcher still installs the wrapper, so the 8-character trimming works even
        // when no other watcher is added.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CaptureEvent event) {
        // value stays null until this field has started a scan itself
        if(value != null && value.equals(event.getTag())){
            String result = event.getResult();
            if(!TextUtils.isEmpty(result)){
                result = result.trim();
            }
            // Same 8-character rule as the text wrapper, applied to the trimmed scan result.
            setText((isDuodian && !TextUtils.isEmpty(result) && (result.length() == 8) && result.startsWith("2")) ? result.substring(1, result.length() - 1) : result);
        }
    }

}
