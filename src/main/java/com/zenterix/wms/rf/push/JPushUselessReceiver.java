/*
 * Logs the result of JPush alias operations, then hands the call to the library's default
 * handling.
 */
package com.zenterix.wms.rf.push;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class JPushUselessReceiver extends JPushMessageReceiver {
    /**
     * This is the same tag value JPushReceiver uses, so logs from both classes appear together
     * under one tag.
     */
    private static final String TAG = "JPushReceiver";

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.i(TAG, "onAliasOperatorResult: jdoe" + jPushMessage.getAlias());
        Log.i(TAG, "onAliasOperatorResult: jdoe" + jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }
}
