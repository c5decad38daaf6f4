/*
 * Sends a new sow quantity for one task detail to the changeSowQty endpoint and returns the reply
 * parsed by UpdateResultParser.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.UpdateResultResult;
import com.zenterix.wms.rf.sortingcenter.parser.UpdateResultParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class CheckOrderUpdateProvider {
    private static final String _function = "/sorting/dmallship/changeSowQty";

    public static DataHull<UpdateResultResult> request(Context context, String token, String priberixUid, String priberixToken, String sowTaskId, String taskDetailsId,
                                                       String normCount) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, token, priberixUid, priberixToken);
        List params = new ArrayList<>();
        // sowTaskId goes as taskId, taskDetailsId as taskDetailId, and normCount as sowQty. All
        // three are Strings passed as given, so any number formatting or validation must happen at
        // the caller.
        params.add(new DefaultKVPBean("taskId", sowTaskId));
        params.add(new DefaultKVPBean("taskDetailId", taskDetailsId));
        params.add(new DefaultKVPBean("sowQty", normCount));
        // The reply type matches CheckOrderLackProvider, so callers can handle both results the
        // same way.
        HttpDynamicParameter<UpdateResultResult> parameter = new HttpDynamicParameter<>(url, header, params, 1, new UpdateResultParser(), 0);
        return new OkHttpHandler<UpdateResultResult>().requestData(parameter);
    }
}
