/*
 * Builds the key/value headers sent with requests: device id, platform, client version, API
 * version, the user id and token when present, the warehouse code, and a fresh random trace id.
 */
package com.zenterix.wms.rf.sortingcenter.widget;

import android.content.Context;
import android.text.TextUtils;

import com.zenterix.tools.DeviceTool;
import com.xue.http.hook.BaseKVP;
import com.xue.http.impl.DefaultKVPBean;

import java.util.ArrayList;
import java.util.List;

public class HeaderHolder {

    private static final String uId = "uid";//本地用户id

    private static final String uToken = "utoken";//本地用户token

    private static final String version = "app-version"; //客户端版本号

    private static final String platform = "platform";

    private static final String app_key = "app-key"; //手机唯一ID IMEI

    private static final String WAREHOUSE_CODE = "warehouseCode";//切换仓库头信息


    private static final String api_version = "api-version";

    private static final String UUID = "X-Local-Trace-Id";


    public static List<BaseKVP> getHeader(Context context, String userId, String token, String warhouseCode) {
        List<BaseKVP> list = new ArrayList<>();
        list.add(new DefaultKVPBean(app_key, DeviceTool.getIMEI(context)));

        list.add(new DefaultKVPBean(platform, "2"));

        list.add(new DefaultKVPBean(version, DeviceTool.getClientVersionName(context)));

        list.add(new DefaultKVPBean(api_version,"2.27"));

        // TextUtils.isEmpty is true for both null and "", so a caller with no user or token simply
        // omits these keys.
        if (!TextUtils.isEmpty(userId)) {
            list.add(new DefaultKVPBean(uId, userId));
        }

        if (!TextUtils.isEmpty(token)) {
            list.add(new DefaultKVPBean(uToken, token));
        }

        // Added unconditionally, even when the code is null or empty.
        list.add(new DefaultKVPBean(WAREHOUSE_CODE, warhouseCode));

        // A new UUID on each call, so every header list carries its own trace id.
        list.add(new DefaultKVPBean(UUID, java.util.UUID.randomUUID().toString()));

        return list;
    }
}
