/*
 * Shows the signed-in user's name and links to the performance and settings screens, forwarding
 * the same session extras it was started with. It closes itself when uId, uToken or uWarehouse is
 * missing.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenterix.wms.rf.R;

public class UserActivity extends BaseActivity implements View.OnClickListener {

    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;


    public static void launch(Activity activity,
                              String uId,
                              String uToken,
                              String uWarehouse,
                              String uName) {

        Intent intent = new Intent(activity, UserActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uName);
        activity.startActivity(intent);
    }

    private void findViews(){
        findViewById(R.id.tv_performance_user_act).setOnClickListener(this);
        findViewById(R.id.tv_setting_user_act).setOnClickListener(this);
        findViewById(R.id.tv_message_user_act).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_user_user_act)).setText(uName);
    }

    private boolean readExtras() {
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uWarehouse = intent.getStringExtra("uWarehouse");
        uName = intent.getStringExtra("uName");
        // An empty or missing value for any of the three session fields ends the activity at once;
        // uName may be empty.
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Each destination gets the unchanged session values that this screen received in its
        // extras.
        if (vId == R.id.tv_performance_user_act) {
            PerformanceActivity.launch(this, uId, uToken, uWarehouse, uName);
        } else if (vId == R.id.tv_setting_user_act) {
            SettingActivity.launch(this, uId, uToken, uWarehouse, uName);
        } else if (vId == R.id.tv_message_user_act) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_user);

        // Returning before findViews means no listeners are attached when the activity is already
        // finishing.
        if (!readExtras()) return;

        findViews();
    }
}
