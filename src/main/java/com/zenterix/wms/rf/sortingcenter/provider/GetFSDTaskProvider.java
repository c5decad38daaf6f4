/*
 * Queries the FSD assembled-item endpoint with a fixed status filter and parses the reply with
 * GetFSDTaskParser into a GetFSDTaskResult. It uses Url.getUrl() for the base address and
 * HeaderHolder for headers.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.GetFSDTaskResult;
import com.zenterix.wms.rf.sortingcenter.parser.GetFSDTaskParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class GetFSDTaskProvider {

    private static final String _function = "/fsd/query-assembled-item";

    public static DataHull<GetFSDTaskResult> request(final Context context, String uId, String uToken, String warehouseCode) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uId, uToken, warehouseCode);
        List params = new ArrayList<>();
        // The status value is fixed in code, so callers cannot choose it.
        params.add(new DefaultKVPBean("status", "2"));
        // This call passes 2 where every other provider here passes 1 as the fourth constructor
        // argument.
        HttpDynamicParameter<GetFSDTaskResult> p = new HttpDynamicParameter<>(url, header, params, 2, new GetFSDTaskParser(), 0);
        OkHttpHandler<GetFSDTaskResult> mOkHttpHandler = new OkHttpHandler<>();
        return mOkHttpHandler.requestData(p);
    }

}
