/*
 * Fetches the pick group list from the sorting service. The request method decides from the
 * logged-in user, read through BaseApplication.get().getUser_2(), whether to send any action
 * parameter at all. The reply is parsed by SortGroupParser into a SortGroupResult and returned in
 * the DataHull from OkHttpHandler.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.BaseApplication;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.SortGroupResult;
import com.zenterix.wms.rf.sortingcenter.parser.SortGroupParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class SortGroupProvider {

    private static final String _function = "/sorting/pick/getPickGroupInfo";

    public static DataHull<SortGroupResult> request(Context context, String userId, String sessionId, String warehouseCode) {

        String url = Url.getUrl() + _function;
        List headerParams = HeaderHolder.getHeader(context, userId, sessionId, warehouseCode);
        // Stays null unless the flag check below sets it, so in the default case no body list is
        // handed over.
        List actionParams = null;
        // "1".equals(...) avoids a NullPointerException when getIsAutoAllocDev() is null; for
        // example, a flag of "1" sends statusType=1, while "0" or null leaves actionParams null.
        if ("1".equals(BaseApplication.get().getUser_2().getIsAutoAllocDev())) {
            actionParams = new ArrayList<>();
            actionParams.add(new DefaultKVPBean("statusType", "1"));
        }
        HttpDynamicParameter<SortGroupResult> parameter = new HttpDynamicParameter<>(url, headerParams, actionParams, 1,
                new SortGroupParser(), 0);
        return new OkHttpHandler<SortGroupResult>().requestData(parameter);
    }

}
