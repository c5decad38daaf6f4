/*
 * Requests the collection list for one code and parses it with CheckOrderListParser into a
 * CheckOrderListResult.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.CheckOrderListResult;
import com.zenterix.wms.rf.sortingcenter.parser.CheckOrderListParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class CheckOrderListProvider {
    private static final String _function = "/sorting/dmallship/getCollectList";

    public static DataHull<CheckOrderListResult> request(Context context, String token, String priberixUid, String priberixToken, String preWarehouseCode) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, token, priberixUid, priberixToken);
        List params = new ArrayList<>();
        // preWarehouseCode is sent under the key roadCode rather than a location key. Changing the
        // key here changes which server field receives the value.
        params.add(new DefaultKVPBean("roadCode", preWarehouseCode));
        HttpDynamicParameter<CheckOrderListResult> parameter = new HttpDynamicParameter<>(url, header, params, 1, new CheckOrderListParser(), 0);
        return new OkHttpHandler<CheckOrderListResult>().requestData(parameter);
    }
}
