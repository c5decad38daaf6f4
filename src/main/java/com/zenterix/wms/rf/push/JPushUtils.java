/*
 * Static helpers that bind the logged-in user to a JPush alias, query it or remove it. Every call
 * uses the context held by BaseApplication. Registration retries itself after a delay when JPush
 * reports result 6002.
 */
package com.zenterix.wms.rf.push;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zenterix.wms.rf.BaseApplication;

import java.util.Set;

public class JPushUtils {

    private static final String TAG = "JPushUtils";

    public static void unregisterUser() {

        Log.i(TAG, "注销用户推送");
        // Uses sequence 0. The call returns nothing, and the library reports the outcome through
        // its callbacks.
        JPushInterface.deleteAlias(BaseApplication.get().getContext(), 0);
    }


    public static void getUserInfo() {

        int sequence = 0;
        // Only asks JPush for the current alias; the answer comes back through the library's
        // callbacks, not as a return value.
        JPushInterface.getAlias(BaseApplication.get().getContext(), sequence);
    }

    public static void registerUser() {

        // The alias is the warehouse and the uid joined by an underscore, so warehouse "WH01" with
        // uid "42" gives "WH01_42". getUser_2 must return a user here.
        final String tag = BaseApplication.get().getWarehouse() + "_" + BaseApplication.get().getUser_2().getUid();
        Log.i(TAG, "registerUser:  注册用户推送 " + tag);
        JPushInterface.setAlias(BaseApplication.get().getContext(), tag, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String s, Set<String> set) {

                if (responseCode == 0) {
                    Log.i(TAG, "registerUser:  注册成功 " + tag);
                } else if (responseCode == 6002) {
                    Log.i(TAG, "registerUser:  注册失败 " + tag);

                    // 注册失败后延时重试
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                                JPushUtils.registerUser();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                }
            }
        });
    }
}
