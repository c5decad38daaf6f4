/*
 * Searches item information by a free-text query and returns it parsed by BoxGoodsResultParser.
 * The query string is the only field sent with the HeaderHolder headers.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.BoxGoodsResult;
import com.zenterix.wms.rf.sortingcenter.parser.BoxGoodsResultParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class QueryGoodsProvider {
    private final static String _function = "/sorting/search/getItemInfo";

    public static DataHull<BoxGoodsResult> request(Context context, String uid, String token, String warehouseCode, String query) {

        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uid, token, warehouseCode);
        List params = new ArrayList<>();
        // The query is passed as given, with no trimming or empty check, so an empty or null query
        // still produces a request.
        params.add(new DefaultKVPBean("query", query));

        HttpDynamicParameter<BoxGoodsResult> parameter = new HttpDynamicParameter<BoxGoodsResult>(
                url,
                header,
                params,
                1,
                new BoxGoodsResultParser(),
                0);

        OkHttpHandler<BoxGoodsResult> handler = new OkHttpHandler<BoxGoodsResult>();
        // The DataHull from requestData is returned as is.
        return handler.requestData(parameter);
    }
}
