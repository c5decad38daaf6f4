/*
 * Submits weight-task results to one endpoint in two shapes. request sends a single taskId with
 * its weight, while requestLack sends only a set of task ids with no weight. Both build the URL
 * from Url.getUrl() plus the same path and take headers from HeaderHolder. Both parse the reply
 * with FinishedWeightResultParser into a WeightFinishResult.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.WeightFinishResult;
import com.zenterix.wms.rf.sortingcenter.parser.FinishedWeightResultParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class FinishWeightProvider {

    private static final String _function = "/weight-task/submitWeightTask";

    public static DataHull<WeightFinishResult> request(final Context context, String uId, String uToken, String warehouseCode, String taskId, String weight) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uId, uToken, warehouseCode);
        List params = new ArrayList<>();
        params.add(new DefaultKVPBean("taskId", taskId));
        params.add(new DefaultKVPBean("weight", weight));
        HttpDynamicParameter<WeightFinishResult> p = new HttpDynamicParameter<>(url, header, params, 1, new FinishedWeightResultParser(), 0);
        OkHttpHandler<WeightFinishResult> mOkHttpHandler = new OkHttpHandler<>();
        return mOkHttpHandler.requestData(p);
    }

    /**
     * Uses the same path as request; the two calls differ only in what they send: taskIds here,
     * taskId and weight there.
     */
    public static DataHull<WeightFinishResult> requestLack(final Context context, String uId, String uToken, String warehouseCode, List<String> taskIds) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uId, uToken, warehouseCode);
        List params = new ArrayList<>();
        // Each id becomes its own "taskIds" pair, so ["A","B"] gives taskIds=A and taskIds=B. An
        // empty list leaves params empty rather than null, and a null list throws
        // NullPointerException in this loop.
        for (String taskId : taskIds) {
            params.add(new DefaultKVPBean("taskIds", taskId));
        }
        HttpDynamicParameter<WeightFinishResult> p = new HttpDynamicParameter<>(url, header, params, 1, new FinishedWeightResultParser(), 0);
        OkHttpHandler<WeightFinishResult> mOkHttpHandler = new OkHttpHandler<>();
        return mOkHttpHandler.requestData(p);
    }

}
