/*
 * Sends one transport plan id to the sortingShip endpoint and returns the reply parsed by
 * PrintResultParser as a PrintResult.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.PrintResult;
import com.zenterix.wms.rf.sortingcenter.parser.PrintResultParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class DispatchByIdProvider {
    private static final String _function = "/sorting/ship/sortingShip";

    public static DataHull<PrintResult> request(Context context, String token, String priberixUid, String priberixToken, String transNo) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, token, priberixUid, priberixToken);
        List params = new ArrayList<>();
        // transNo is sent under the key transPlanId and is the only parameter.
        params.add(new DefaultKVPBean("transPlanId", transNo));
        // This passes 2 as the fourth constructor argument where every other provider here passes
        // 1. It is the only difference in how this request is built.
        HttpDynamicParameter<PrintResult> parameter = new HttpDynamicParameter<>(url, header, params, 2, new PrintResultParser(), 0);
        return new OkHttpHandler<PrintResult>().requestData(parameter);
    }
}
