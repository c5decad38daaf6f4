/*
 * Fetches the pick category information for a collection. The request method always sends
 * statusType and collectionIdQuery. It adds tasks only when the logged-in user's
 * getIsAutoAllocDev() flag is "1", and adds collectionCode only when that value is non-empty. It
 * returns the DataHull from OkHttpHandler with CategoryInfoParser producing the
 * CategoryInfoResult.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;
import android.text.TextUtils;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.BaseApplication;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.CategoryInfoResult;
import com.zenterix.wms.rf.sortingcenter.parser.CategoryInfoParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class TaskCategoryProvider {
    private static final String _function = "/sorting/pick/getPickCategoryInfo";

    public static DataHull<CategoryInfoResult> request(Context context, String userId, String sessionId, String warehouseCode,
                                                       String statusType, String collectionIdQuery, String tasks, String collectionCode) {
        String url = Url.getUrl() + _function;
        List headerParams = HeaderHolder.getHeader(context, userId, sessionId, warehouseCode);
        List actionParams = new ArrayList<>();
        // These two keys are added on every call, even when their values are null.
        actionParams.add(new DefaultKVPBean("statusType", statusType));
        actionParams.add(new DefaultKVPBean("collectionIdQuery", collectionIdQuery));
        // tasks depends only on the user flag, not on its own value; with the flag "1" an empty
        // tasks string is still sent, unlike in TaskListProvider.
        if ("1".equals(BaseApplication.get().getUser_2().getIsAutoAllocDev())) {
            actionParams.add(new DefaultKVPBean("tasks", tasks));
        }
        // TextUtils.isEmpty is true for both null and "", so for example collectionCode "C01" adds
        // a fourth field while "" or null leaves it out.
        if (!TextUtils.isEmpty(collectionCode)) {
            actionParams.add(new DefaultKVPBean("collectionCode", collectionCode));
        }
        HttpDynamicParameter<CategoryInfoResult> parameter = new HttpDynamicParameter<>(url, headerParams, actionParams, 1,
                new CategoryInfoParser(), 0);
        return new OkHttpHandler<CategoryInfoResult>().requestData(parameter);
    }
}
