/*
 * Fetches pick collection information for sowing through two overloads that share one path, and
 * returns it parsed by CollectInfoParser. The short overload can filter by location only, while
 * the longer one also sends category and group id lists. Both leave out the locationId field when
 * TextUtils.isEmpty reports the value null or empty.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;
import android.text.TextUtils;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.CollectInfoResult;
import com.zenterix.wms.rf.sortingcenter.parser.CollectInfoParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class PickCollectInfoProvider {
    private final static String _function = "/sorting/pick/getSowPickCollectInfo";

    public static DataHull<CollectInfoResult> request(Context context, String uid, String token, String warehouseCode, String locationId) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uid, token, warehouseCode);
        // With no location id the parameter list stays null rather than empty, so the request
        // carries headers only.
        List params = null;
        if (!TextUtils.isEmpty(locationId)) {
            params = new ArrayList<>();
            params.add(new DefaultKVPBean("locationId", locationId));
        }

        HttpDynamicParameter<CollectInfoResult> parameter = new HttpDynamicParameter<CollectInfoResult>(
                url,
                header,
                params,
                1,
                new CollectInfoParser(),
                0);

        OkHttpHandler<CollectInfoResult> handler = new OkHttpHandler<CollectInfoResult>();
        return handler.requestData(parameter);
    }

    public static DataHull<CollectInfoResult> request(Context context, String uid, String token, String warehouseCode,
                                                      String locationId, String catIdList, String groupIdList) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uid, token, warehouseCode);

        // Here the list is always created because the two id list fields follow; for an empty
        // locationId the request holds just catIdList and groupIdList.
        List params = new ArrayList<>();
        if (!TextUtils.isEmpty(locationId)) {
           params.add(new DefaultKVPBean("locationId", locationId));
        }
        // The id lists are added unconditionally, including null values.
        params.add(new DefaultKVPBean("catIdList", catIdList));
        params.add(new DefaultKVPBean("groupIdList", groupIdList));

        HttpDynamicParameter<CollectInfoResult> parameter = new HttpDynamicParameter<CollectInfoResult>(
                url,
                header,
                params,
                1,
                new CollectInfoParser(),
                0);

        OkHttpHandler<CollectInfoResult> handler = new OkHttpHandler<CollectInfoResult>();
        return handler.requestData(parameter);
    }
}
