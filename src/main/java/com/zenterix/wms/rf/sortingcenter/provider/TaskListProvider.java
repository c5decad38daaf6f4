/*
 * Fetches the order items of one category for the pick task list. The request method always sends
 * statusType, catId and collectionIdQuery. It adds tasks and collectionCode only under conditions
 * described below. It returns the DataHull from OkHttpHandler, with TaskListParser turning the
 * reply into a GoodsTaskResult.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;
import android.text.TextUtils;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.BaseApplication;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.GoodsTaskResult;
import com.zenterix.wms.rf.sortingcenter.parser.TaskListParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class TaskListProvider {
    private static final String _function = "/sorting/search/getOrderItemInfo";

    public static DataHull<GoodsTaskResult> request(Context context, String userId, String sessionId, String warehouseCode, String catId,
                                                   String statusType, String collectionIdQuery, String tasks, String collectionCode) {
        String url = Url.getUrl() + _function;
        List headerParams = HeaderHolder.getHeader(context, userId, sessionId, warehouseCode);
        List actionParams = new ArrayList<>();
        // The order of the list is statusType, catId, collectionIdQuery, then the optional fields;
        // these three fields go out on every call, even when their values are null.
        actionParams.add(new DefaultKVPBean("statusType", statusType));
        actionParams.add(new DefaultKVPBean("catId", catId));
        actionParams.add(new DefaultKVPBean("collectionIdQuery", collectionIdQuery));
        // Both conditions must hold. Because && stops at the first false test, an empty tasks
        // value means the user object is never consulted. For example, tasks "T1" with the flag
        // "1" sends tasks, while tasks "" or the flag "0" omits it.
        if (!TextUtils.isEmpty(tasks) && "1".equals(BaseApplication.get().getUser_2().getIsAutoAllocDev())) {
            actionParams.add(new DefaultKVPBean("tasks", tasks));
        }
        // collectionCode is omitted when it is null or "", so the server sees the field only when
        // the caller has a code.
        if (!TextUtils.isEmpty(collectionCode)) {
            actionParams.add(new DefaultKVPBean("collectionCode", collectionCode));
        }
        HttpDynamicParameter<GoodsTaskResult> parameter = new HttpDynamicParameter<>(url, headerParams, actionParams, 1,
                new TaskListParser(), 0);
        return new OkHttpHandler<GoodsTaskResult>().requestData(parameter);
    }
}
