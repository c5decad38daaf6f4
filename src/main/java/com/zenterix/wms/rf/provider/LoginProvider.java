/*
 * Sends a username and password login for the given warehouse. It parses the reply into a User and
 * returns it in a DataHull.
 */
package com.zenterix.wms.rf.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.bean.User;
import com.zenterix.wms.rf.parser.UserParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class LoginProvider {

    private static final String _function = "/user/login";

    private static final String userName = "userName";
    private static final String passwd = "passwd";

    public static DataHull<User> request(Context context, String username, String password,String warehouseCode) {
        String url = Url.getUrl() + _function;
        // No session exists yet, so token and user number are empty and only the warehouse code is
        // a real header value.
        List headerParams = HeaderHolder.getHeader(context, "", "", warehouseCode);
        List bodyParams= new ArrayList<>();
        // Credentials go in the request body under the keys userName and passwd, not in the
        // headers.
        bodyParams.add(new DefaultKVPBean(userName, username));
        bodyParams.add(new DefaultKVPBean(passwd, password));
        HttpDynamicParameter<User> parameter = new HttpDynamicParameter<>(url, headerParams, bodyParams, 1, new UserParser(), 0);
        OkHttpHandler<User> okHttpHandler = new OkHttpHandler<>();
        return okHttpHandler.requestData(parameter);
    }


}
