/*
 * Fetches the sow work detail list for one transPlan value. request builds the URL from
 * Url.getUrl() plus the fixed path and takes headers from HeaderHolder. It sends transPlan and
 * parses the reply with PerfSowDetaislParser into a PerfDetailsSowResult.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.PerfDetailsSowResult;
import com.zenterix.wms.rf.sortingcenter.parser.PerfSowDetaislParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class GetPerfSowDetailsProvider {

    private static final String _function = "/sorting/performance/getSowWorkDetailList";

    public static DataHull<PerfDetailsSowResult> request(final Context context, String uId, String uToken, String warehouseCode, String transPlan) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uId, uToken, warehouseCode);
        List params = new ArrayList<>();
        // transPlan is sent as given, with no check for empty input. It uses the same key that
        // GetPerfPickDetailsProvider sends to its pick counterpart.
        params.add(new DefaultKVPBean("transPlan", transPlan));
        HttpDynamicParameter<PerfDetailsSowResult> p = new HttpDynamicParameter<>(url, header, params, 1, new PerfSowDetaislParser(), 0);
        OkHttpHandler<PerfDetailsSowResult> mOkHttpHandler = new OkHttpHandler<>();
        return mOkHttpHandler.requestData(p);
    }

}
