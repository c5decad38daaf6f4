/*
 * Requests the remaining pick device count for the given tasks and parses the reply with
 * DevInfoParser into a DevResult.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.DevResult;
import com.zenterix.wms.rf.sortingcenter.parser.DevInfoParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class DevInfoProvider {
    private static final String _function = "/sorting/pick/getRemainPickDevNum";

    public static DataHull<DevResult> request(Context context, String token, String priberixUid, String priberixToken, String deliverySequence) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, token, priberixUid, priberixToken);
        List params = new ArrayList<>();
        // deliverySequence is sent as a single "tasks" string, as given. Any joining of several
        // tasks must be done by the caller.
        params.add(new DefaultKVPBean("tasks", deliverySequence));
        HttpDynamicParameter<DevResult> parameter = new HttpDynamicParameter<>(url, header, params, 1, new DevInfoParser(), 0);
        return new OkHttpHandler<DevResult>().requestData(parameter);
    }
}
