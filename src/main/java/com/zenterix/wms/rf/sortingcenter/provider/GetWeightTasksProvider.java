/*
 * Fetches weighing task details for a category, item and weight and returns the result parsed by
 * WeightTaskParser. Each task id is sent as its own repeated parameter. The fixed fields are added
 * first and the JSON array in taskIds is then expanded one entry at a time, so the parameter order
 * is catId, itemId, weight, then the ids.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.WeightTaskResult;
import com.zenterix.wms.rf.sortingcenter.parser.WeightTaskParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GetWeightTasksProvider {
    private final static String _function = "/weight-task/getTaskInfos";

    public static DataHull<WeightTaskResult> request(Context context,
                                                     String uid,
                                                     String token,
                                                     String warehouseCode,
                                                     String taskIds,
                                                     String catId,
                                                     String itemId,
                                                     String weight
    ) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uid, token, warehouseCode);
        List params = new ArrayList<>();
        params.add(new DefaultKVPBean("catId", catId));
        params.add(new DefaultKVPBean("itemId", itemId));
        params.add(new DefaultKVPBean("weight", weight));

        // each id of the JSON array is sent as its own "taskIds" parameter
        try {
            // A null taskIds is treated as an empty array, so no taskIds parameter is sent; for
            // "[12,34]" the loop adds taskIds=12 and then taskIds=34.
            JSONArray array = new JSONArray(taskIds == null ? "[]" : taskIds);
            for (int i = 0; i < array.length(); i++) {
                String value = array.optString(i);
                params.add(new DefaultKVPBean("taskIds", value));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpDynamicParameter<WeightTaskResult> parameter = new HttpDynamicParameter<WeightTaskResult>(
                url,
                header,
                params,
                1,
                new WeightTaskParser(),
                0);

        OkHttpHandler<WeightTaskResult> handler = new OkHttpHandler<WeightTaskResult>();
        return handler.requestData(parameter);
    }

}
