// Stand-in for the JPush SDK (cn.jpush.android, a push cloud service with native parts, not on
// Maven Central): this device's alias is kept here instead of at the push cloud (no push arrives
// from outside). setAlias answers its callback; deleteAlias and getAlias answer, as the SDK
// does, with a broadcast to the app's JPushMessageReceiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;

public class JPushInterface {
    public static final String ACTION_ALIAS_RESULT = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    private static String alias;

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            callback.gotResult(0, newAlias, Collections.<String>emptySet());
        }
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        answer(context, sequence);
    }

    public static void getAlias(Context context, int sequence) {
        answer(context, sequence);
    }

    private static void answer(Context context, int sequence) {
        Intent intent = new Intent(ACTION_ALIAS_RESULT).setPackage(context.getPackageName());
        intent.putExtra("alias", alias);
        intent.putExtra("sequence", sequence);
        context.sendBroadcast(intent);
    }
}
