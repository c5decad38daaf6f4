/*
 * Fetches the pick work detail list for one transPlan value. request builds the URL from
 * Url.getUrl() plus the fixed path and takes headers from HeaderHolder. It sends transPlan and
 * parses the reply with PerfPickDetaislParser into a PerfDetailsResult.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.PerfDetailsResult;
import com.zenterix.wms.rf.sortingcenter.parser.PerfPickDetaislParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class GetPerfPickDetailsProvider {

    private static final String _function = "/sorting/performance/getPickWorkDetailList";

    public static DataHull<PerfDetailsResult> request(final Context context, String uId, String uToken, String warehouseCode, String transPlan) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uId, uToken, warehouseCode);
        List params = new ArrayList<>();
        // GetPerfSowDetailsProvider has the same shape except for its path, parser and result
        // type. A change to the transPlan parameter may need to be made in both.
        params.add(new DefaultKVPBean("transPlan", transPlan));
        HttpDynamicParameter<PerfDetailsResult> p = new HttpDynamicParameter<>(url, header, params, 1, new PerfPickDetaislParser(), 0);
        OkHttpHandler<PerfDetailsResult> mOkHttpHandler = new OkHttpHandler<>();
        return mOkHttpHandler.requestData(p);
    }

}
