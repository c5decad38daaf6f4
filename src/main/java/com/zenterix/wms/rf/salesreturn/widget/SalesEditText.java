/*
 * EditText that takes barcode input, either typed or from a camera scan. It registers on the
 * default EventBus when constructed and unregisters when detached, so it can receive CaptureEvent
 * results while attached. init must be called to add the clear icon and, on phone devices, a
 * long-press that opens CaptureActivity tagged with this view's hash code; only events carrying
 * that tag are applied. When isDuodian is true, an 8-character value starting with "2" loses its
 * first and last characters, whether it was typed or scanned.
 */
package com.zenterix.wms.rf.salesreturn.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.widget.DrawableUtil;
import com.zenterix.wms.rf.sortingcenter.widget.PreferencesManager;
import com.lsh123.zxing.CaptureActivity;
import com.lsh123.zxing.CaptureEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SalesEditText extends EditText {
    /**
     * Set only by init; setOnLongClick does nothing while this is still null.
     */
    private Context activity;
    /**
     * Tag of the pending scan; it stays null until the first long press, so onMessageEvent ignores
     * every event before that.
     */
    private String value;
    /**
     * Overwritten from the is_duodian attribute of the ScanEditText styleable, which also defaults
     * to true.
     */
    private boolean isDuodian = true;

    public SalesEditText(Context context) {
        super(context);
        in(null);
    }

    public SalesEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        in(attrs);
    }

    public SalesEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        in(attrs);
    }

    private void in(AttributeSet attrs) {
        EventBus.getDefault().register(this);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ScanEditText);
        isDuodian = array.getBoolean(R.styleable.ScanEditText_is_duodian, true);
    }

    private void setOnLongClick() {
        if (this.activity == null)
            return;
        setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                // tag the scan so only this field picks up the result
                value = "" + SalesEditText.this.hashCode();
                intent.putExtra("scan_et", value);
                getContext().startActivity(intent);
                // Returning false leaves the long click unconsumed, so the view's own long-press
                // handling can still run.
                return false;
            }
        });
    }

    /**
     * Every watcher added here is wrapped. When the trim rule matches, onTextChanged calls setText
     * with the shortened text and skips the caller's onTextChanged for that change. The
     * 6-character text then triggers a new round of callbacks, and the rule does not match it
     * again. The caller's beforeTextChanged and afterTextChanged are forwarded unchanged.
     */
    @Override
    public void addTextChangedListener(final TextWatcher watcher) {
        super.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(android.text.Editable s) {
                watcher.afterTextChanged(s);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                watcher.beforeTextChanged(s, start, count, after);
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: "21234567" has length 8 and starts with "2", so subSequence(1, 7) gives
                // "123456".
                if (isDuodian && s.length() == 8 && s.toString().startsWith("2")) {
                    CharSequence tempSequence = s.subSequence(1, s.length() - 1);
                    setText(tempSequence);
                    return;
                }
                watcher.onTextChanged(s, start, before, count);
            }
        });
    }

    public void init(final Context activity) {
        this.activity = activity;
        // A tap on the right drawable clears the field; a tap on the left one does nothing.
        new DrawableUtil(this, new DrawableUtil.OnDrawableListener() {
            @Override
            public void onLeft(View v, Drawable left) {

            }

            @Override
            public void onRight(View v, Drawable right) {
                setText("");
            }
        });
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity, R.drawable.ic_clear), null);
        PreferencesManager manager = new PreferencesManager(activity.getApplicationContext());
        boolean isPhone = manager.isPhone();
        // Scanning by long press is only wired when PreferencesManager reports a phone device.
        if (isPhone) {
            setOnLongClick();
        }
        // This watcher does nothing itself, but adding it installs the wrapper above, so the trim
        // rule applies even if no other watcher is ever added.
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
        // Matches the registration in the constructors; it must come before the view is gone so
        // the bus no longer delivers events to it.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CaptureEvent result) {
        // Only the scan started by this field's own long press matches; other fields have
        // different hash-code tags.
        if (value != null && value.equals(result.getTag())) {
            String str = result.getResult();
            // Same trim rule as typed input, for example "29876543" becomes "987654". The later
            // setText passes through the wrapped watchers, but a 6-character value is left alone.
            if (isDuodian && !TextUtils.isEmpty(str) && str.length() == 8 && str.toString().startsWith("2")) {
                str = str.substring(1, str.length() - 1);
            }
            setText(str);
        }
    }
}
