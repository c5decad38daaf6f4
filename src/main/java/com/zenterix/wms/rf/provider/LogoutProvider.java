/*
 * Sends a logout request with only headers and no body. It parses the reply into a ResponseState
 * returned in a DataHull.
 */
package com.zenterix.wms.rf.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.bean.ResponseState;
import com.zenterix.wms.rf.parser.ResponseStateParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.List;

public class LogoutProvider {

    private static final String _function = "/user/logout";

    public static DataHull<ResponseState> request(Context context, String uid, String token,String name) {
        String url = Url.getUrl() + _function;
        // The three caller values are passed to HeaderHolder.getHeader by position, after the
        // context, in the order uid, token, name.
        List headerParams = HeaderHolder.getHeader(context, uid, token, name);
        HttpDynamicParameter<ResponseState> parameter = new HttpDynamicParameter<>(url, headerParams, null, 1, new ResponseStateParser(), 0);
        OkHttpHandler<ResponseState> okHttpHandler = new OkHttpHandler<>();
        return okHttpHandler.requestData(parameter);
    }
}
