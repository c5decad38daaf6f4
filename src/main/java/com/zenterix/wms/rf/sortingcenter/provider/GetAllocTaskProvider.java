/*
 * Sends a tasks string to the autoAssignTaskByDev endpoint and parses the reply with
 * AllocTaskParser into a WeightBean. request builds the URL from Url.getUrl() plus the fixed path
 * and takes headers from HeaderHolder.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.WeightBean;
import com.zenterix.wms.rf.sortingcenter.parser.AllocTaskParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class GetAllocTaskProvider {

    private static final String _function = "/sorting/pick/autoAssignTaskByDev";

    public static DataHull<WeightBean> request(final Context context, String uId, String uToken, String warehouseCode, String tasks) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uId, uToken, warehouseCode);
        List params = new ArrayList<>();
        // tasks is added under the "tasks" key as given, with no check for empty input.
        params.add(new DefaultKVPBean("tasks", tasks));
        HttpDynamicParameter<WeightBean> p = new HttpDynamicParameter<>(url, header, params, 1, new AllocTaskParser(), 0);
        OkHttpHandler<WeightBean> mOkHttpHandler = new OkHttpHandler<>();
        return mOkHttpHandler.requestData(p);
    }

}
