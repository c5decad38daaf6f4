/*
 * Sends an app login that is based on an existing token and user number instead of a password. It
 * builds its headers by hand rather than through HeaderHolder. The parsed User is returned in a
 * DataHull.
 */
package com.zenterix.wms.rf.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.tools.DeviceTool;
import com.zenterix.wms.rf.bean.User;
import com.zenterix.wms.rf.parser.UserParser;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class LoginPriberixProvider {

    private static final String _function = "/user/appLogin";

    private static final String app_key = "app-key";
    private static final String version = "app-version";
    private static final String api_version = "api-version";
    private static final String platform = "platform";
    private static final String token = "token";
    private static final String userNo = "userNo";
    private static final String appTypeEnum = "appTypeEnum";

    /**
     * Inside this method the token and userNo parameters hide the class constants of the same
     * names, so those names refer to the caller's values.
     */
    public static DataHull<User> request(Context context,String token,String userNo,String warehouseCode) {
        String url = Url.getUrl() + _function;
        List headerParams = new ArrayList<>();
        // The app-key header carries the value from DeviceTool.getIMEI, and the platform and
        // api-version headers carry fixed values.
        headerParams.add(new DefaultKVPBean(app_key, DeviceTool.getIMEI(context)));
        headerParams.add(new DefaultKVPBean(platform, "2"));
        headerParams.add(new DefaultKVPBean(version, DeviceTool.getClientVersionName(context)));
        headerParams.add(new DefaultKVPBean(api_version, "2.27"));
        headerParams.add(new DefaultKVPBean("warehouseCode", warehouseCode));

        // The body keys are written as string literals, and appTypeEnum is always sent as "1".
        List bodyParams= new ArrayList<>();
        bodyParams.add(new DefaultKVPBean("token", token));
        bodyParams.add(new DefaultKVPBean("userNo", userNo));
        bodyParams.add(new DefaultKVPBean("appTypeEnum", "1"));


        HttpDynamicParameter<User> parameter = new HttpDynamicParameter<>(url, headerParams, bodyParams, 1, new UserParser(), 0);
        OkHttpHandler<User> okHttpHandler = new OkHttpHandler<>();
        return okHttpHandler.requestData(parameter);
    }


}
