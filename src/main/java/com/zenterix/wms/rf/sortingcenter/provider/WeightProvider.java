/*
 * Fetches pick device information for a set of categories and groups. The request method sends
 * catIdList and groupIdList as plain string parameters to getPickDevInfo, along with the session
 * headers. WeightParser reads the reply into a WeightResult, which is returned in the DataHull
 * from OkHttpHandler.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.WeightResult;
import com.zenterix.wms.rf.sortingcenter.parser.WeightParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class WeightProvider {

    private static final String _function = "/sorting/pick/getPickDevInfo";

    public static DataHull<WeightResult> request(Context context, String userId, String sessionId, String warehouseCode, String catIdList, String groupIdList) {
        String url = Url.getUrl() + _function;
        List headerParams = HeaderHolder.getHeader(context, userId, sessionId, warehouseCode);
        List actionParams = new ArrayList<>();
        // Both lists travel as single strings in whatever joined form the caller built; both keys
        // are sent even when a value is empty or null.
        actionParams.add(new DefaultKVPBean("catIdList", catIdList));
        actionParams.add(new DefaultKVPBean("groupIdList", groupIdList));
        HttpDynamicParameter<WeightResult> parameter = new HttpDynamicParameter<>(url, headerParams, actionParams, 1,
                new WeightParser(), 0);
        return new OkHttpHandler<WeightResult>().requestData(parameter);
    }
}
