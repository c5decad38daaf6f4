/*
 * Fetches storage information for the items of a collection and its tasks. The request method
 * sends collectionIdQuery and tasks with the session headers to getItemStorageInfo.
 * GoodListInfoParser reads the reply into a GoodListInfoBean, which is returned in the DataHull
 * from OkHttpHandler.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.GoodListInfoBean;
import com.zenterix.wms.rf.sortingcenter.parser.GoodListInfoParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class TaskGoodsListProvider {
    private static final String _function = "/sorting/search/getItemStorageInfo";

    public static DataHull<GoodListInfoBean> request(Context context, String userId, String sessionId, String warehouseCode, String collectionIdQuery, String tasks) {
        String url = Url.getUrl() + _function;
        List headerParams = HeaderHolder.getHeader(context, userId, sessionId, warehouseCode);
        List actionParams = new ArrayList<>();
        // Both fields are added without condition; unlike TaskCategoryProvider and
        // TaskListProvider, tasks is sent whatever the user flag or its value.
        actionParams.add(new DefaultKVPBean("collectionIdQuery", collectionIdQuery));
        actionParams.add(new DefaultKVPBean("tasks", tasks));
        HttpDynamicParameter<GoodListInfoBean> parameter = new HttpDynamicParameter<>(url, headerParams, actionParams, 1,
                new GoodListInfoParser(), 0);
        return new OkHttpHandler<GoodListInfoBean>().requestData(parameter);
    }
}
