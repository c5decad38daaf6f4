/*
 * Closes one sorting exception by id and returns the reply parsed by ResponseParser as a
 * ResponseState.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.ResponseState;
import com.zenterix.wms.rf.sortingcenter.parser.ResponseParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class CloseExceptionProvider {
    private static final String _function = "/sorting/exception/closeSortingException";

    public static DataHull<ResponseState> request(Context context, String token, String priberixUid, String priberixToken, String recordId) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, token, priberixUid, priberixToken);
        List params = new ArrayList<>();
        // recordId is sent under the key exceptionId, which is the only parameter.
        params.add(new DefaultKVPBean("exceptionId", recordId));
        // This uses ResponseParser rather than the ResponseStateParser that CheckCodeProvider
        // uses, although both produce a ResponseState.
        HttpDynamicParameter<ResponseState> parameter = new HttpDynamicParameter<>(url, header, params, 1, new ResponseParser(), 0);
        return new OkHttpHandler<ResponseState>().requestData(parameter);
    }
}
