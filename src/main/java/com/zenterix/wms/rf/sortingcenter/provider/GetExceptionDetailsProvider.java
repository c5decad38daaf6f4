/*
 * Fetches the details of one sorting exception by its id. request builds the URL from Url.getUrl()
 * plus the fixed path and takes headers from HeaderHolder. It sends exceptionId as the only
 * parameter and parses the reply with ExceptionDetailsParser into an ExceptionDetailsResult.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.ExceptionDetailsResult;
import com.zenterix.wms.rf.sortingcenter.parser.ExceptionDetailsParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class GetExceptionDetailsProvider {

    private static final String _function = "/sorting/exception/getSortingExceptionInfo";

    public static DataHull<ExceptionDetailsResult> request(final Context context, String uId, String uToken, String warehouseCode, String exceptionId) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uId, uToken, warehouseCode);
        List params = new ArrayList<>();
        params.add(new DefaultKVPBean("exceptionId", exceptionId));
        // Every call creates a fresh parser and handler; the class holds no state beyond its path
        // constant.
        HttpDynamicParameter<ExceptionDetailsResult> p = new HttpDynamicParameter<>(url, header, params, 1, new ExceptionDetailsParser(), 0);
        OkHttpHandler<ExceptionDetailsResult> mOkHttpHandler = new OkHttpHandler<>();
        return mOkHttpHandler.requestData(p);
    }

}
