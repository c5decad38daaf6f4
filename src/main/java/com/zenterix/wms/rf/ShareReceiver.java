/*
 * Turns the user-active broadcast into a fresh activity timestamp on the current user, via
 * BaseApplication.
 */
package com.zenterix.wms.rf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ShareReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        String action = intent.getAction();
        // Other actions and null intents are ignored.
        if ("com.zenterix.max.user.active".equals(action)) {
            BaseApplication.get().activeUser();
        }
    }

}
