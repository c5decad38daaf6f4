/*
 * Lets a plain EditText in a plugin activity receive camera scan results. The constructor
 * registers with EventBus and, in phone mode, adds a long press that opens CaptureActivity tagged
 * with the EditText's hash code; onMessageEvent copies the result into the field only when the tag
 * matches. Registration lasts until unregister is called.
 */
package com.zenterix.wms.rf.sortingcenter.widget;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenterix.dynamic.DLBasePluginActivity;
import com.lsh123.zxing.CaptureActivity;
import com.lsh123.zxing.CaptureEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanManager {
    private EditText editText;
    private DLBasePluginActivity activity;
    private String value;

    public ScanManager(final DLBasePluginActivity activity, final EditText editText){
        this.activity = activity;
        this.editText = editText;
        EventBus.getDefault().register(this);
        PreferencesManager manager = new PreferencesManager(activity.getApplicationContext());
        if(manager.isPhone()){
            editText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The intent is built and started from activity.that rather than from activity
                    // itself.
                    Intent intent = new Intent(activity.that, CaptureActivity.class);
                    value = editText.hashCode() + "";
                    intent.putExtra("scan_et", value);
                    activity.that.startActivity(intent);
                    return false;
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CaptureEvent event) {
        // value is null until a long press has started a scan, so earlier events are ignored.
        if(value != null && value.equals(event.getTag())){
            editText.setText(event.getResult());
        }
    }

    public void unregister(){
        EventBus.getDefault().unregister(this);
    }
}
