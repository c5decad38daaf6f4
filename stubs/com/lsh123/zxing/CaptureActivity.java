// Stand-in for the maker's private zxing capture screen (not served; it needs the camera): the
// code is typed in instead, and "确定" posts it on EventBus as a CaptureEvent tagged with the
// caller's "scan_et" extra, as the camera screen does with what it decodes.
package com.lsh123.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.greenrobot.eventbus.EventBus;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText code = new EditText(this);
        code.setHint("条码");
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            EventBus.getDefault().post(new CaptureEvent(getIntent().getStringExtra("scan_et"), code.getText().toString()));
            finish();
        });
        layout.addView(code);
        layout.addView(ok);
        setContentView(layout);
    }
}
