/*
 * Base activity that reports each resume and pause to MobclickAgent for session analytics, and
 * passes permission request results on to EasyPermissions after the platform's own handling.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zenterix.tools.EasyPermissions;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity {
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] gr) {
        super.onRequestPermissionsResult(requestCode, permissions, gr);
        // Runs after super, so EasyPermissions sees the same request code, permissions and grant
        // results.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, gr, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }
}
