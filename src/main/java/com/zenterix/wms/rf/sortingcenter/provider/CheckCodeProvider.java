/*
 * Sends one universal code to the sorting pick check endpoint and returns the reply parsed by
 * ResponseStateParser as a ResponseState.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.ResponseState;
import com.zenterix.wms.rf.sortingcenter.parser.ResponseStateParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class CheckCodeProvider {
    private static final String _function = "/sorting/pick/checkUniversalCode";

    public static DataHull<ResponseState> request(Context context, String token, String priberixUid, String priberixToken, String universalCode) {
        String url = Url.getUrl() + _function;
        // HeaderHolder builds the header list from the context and the three credential strings.
        // Every provider here builds its headers the same way.
        List header = HeaderHolder.getHeader(context, token, priberixUid, priberixToken);
        List params = new ArrayList<>();
        // Only the code goes in the parameters; token, priberixUid and priberixToken reach the server
        // only through the header list.
        params.add(new DefaultKVPBean("universalCode", universalCode));
        // A new parser and a new handler are created on each call, so nothing is shared between
        // requests. The DataHull from requestData is returned unchanged.
        HttpDynamicParameter<ResponseState> parameter = new HttpDynamicParameter<>(url, header, params, 1, new ResponseStateParser(), 0);
        return new OkHttpHandler<ResponseState>().requestData(parameter);
    }
}
