/*
 * Fetches the collection status list, using only the credential headers, and parses it with
 * CheckCollectParser into a CollectInfoResult.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.CollectInfoResult;
import com.zenterix.wms.rf.sortingcenter.parser.CheckCollectParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.List;

public class CheckCollectsProvider {
    private static final String _function = "/sorting/dmallship/getCollectStatusList";

    public static DataHull<CollectInfoResult> request(Context context, String token, String priberixUid, String priberixToken) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, token, priberixUid, priberixToken);
        // null is passed where the other providers pass a parameter list, so no parameters are
        // sent and the request depends only on the headers.
        HttpDynamicParameter<CollectInfoResult> parameter = new HttpDynamicParameter<>(url, header, null, 1, new CheckCollectParser(), 0);
        return new OkHttpHandler<CollectInfoResult>().requestData(parameter);
    }
}
