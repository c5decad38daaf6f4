/*
 * Looks up sow information for scanned items by sort type and parses the reply with SowTaskParser
 * into a SowTaskResult.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.SowTaskResult;
import com.zenterix.wms.rf.sortingcenter.parser.SowTaskParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class CommitSowProvider {
    private static final String _function = "/sorting/sow/getSowInfoByItemCode";

    public static DataHull<SowTaskResult> request(Context context, String token, String priberixUid, String priberixToken, String posCode, String itemCode) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, token, priberixUid, priberixToken);
        List params = new ArrayList<>();
        // posCode is sent as sortType and itemCode as items. Because the argument names differ
        // from the keys, match on the keys when changing either side.
        params.add(new DefaultKVPBean("sortType", posCode));
        params.add(new DefaultKVPBean("items", itemCode));
        HttpDynamicParameter<SowTaskResult> parameter = new HttpDynamicParameter<>(url, header, params, 1, new SowTaskParser(), 0);
        return new OkHttpHandler<SowTaskResult>().requestData(parameter);
    }
}
