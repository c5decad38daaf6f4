/*
 * Loads the weighing task configuration for the warehouse and returns it parsed by
 * WeightConfigParser. Only the HeaderHolder headers are sent, with no parameter list.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.WeightConfigResult;
import com.zenterix.wms.rf.sortingcenter.parser.WeightConfigParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.List;

public class GetWeightConfigProvider {
    private final static String _function = "/weight-task/getWeightTaskConfig";

    public static DataHull<WeightConfigResult> request(Context context, String uid, String token, String warehouseCode) {

        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uid, token, warehouseCode);

        // The fourth constructor argument is 2 here, unlike the 1 passed by every other provider
        // in this package, so copying a sibling's construction would change it.
        HttpDynamicParameter<WeightConfigResult> parameter = new HttpDynamicParameter<WeightConfigResult>(
                url,
                header,
                null,
                2,
                new WeightConfigParser(),
                0);

        OkHttpHandler<WeightConfigResult> handler = new OkHttpHandler<WeightConfigResult>();
        return handler.requestData(parameter);
    }
}
