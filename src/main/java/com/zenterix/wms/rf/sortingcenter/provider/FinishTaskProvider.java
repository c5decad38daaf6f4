/*
 * Marks picking tasks as done with a picked quantity. request appends the fixed path to
 * Url.getUrl(), reuses the HeaderHolder headers and sends taskIdList and pickQty.
 * FinishedResultParser turns the reply into a TaskFinishResult.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.TaskFinishResult;
import com.zenterix.wms.rf.sortingcenter.parser.FinishedResultParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class FinishTaskProvider {

    private static final String _function = "/sorting/pick/donePickTask";

    public static DataHull<TaskFinishResult> request(final Context context, String uId, String uToken, String warehouseCode, String taskIdList, String pickQty) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uId, uToken, warehouseCode);
        List params = new ArrayList<>();
        // taskIdList is a single string, so several task ids must already be joined by the caller.
        // FinishWeightProvider.requestLack instead sends one pair per id.
        params.add(new DefaultKVPBean("taskIdList", taskIdList));
        params.add(new DefaultKVPBean("pickQty", pickQty));
        HttpDynamicParameter<TaskFinishResult> p = new HttpDynamicParameter<>(url, header, params, 1, new FinishedResultParser(), 0);
        OkHttpHandler<TaskFinishResult> mOkHttpHandler = new OkHttpHandler<>();
        return mOkHttpHandler.requestData(p);
    }

}
