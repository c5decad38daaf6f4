/*
 * Queries a pick goods count for one device and parses the reply with QueryBeanParser into a
 * CollectionCountBean.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.CollectionCountBean;
import com.zenterix.wms.rf.sortingcenter.parser.QueryBeanParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class CheckScanProvider {
    private static final String _function = "/sorting/ship/getDevicePickGoodsCount";

    public static DataHull<CollectionCountBean> request(Context context, String token, String priberixUid, String priberixToken, String posTag) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, token, priberixUid, priberixToken);
        List params = new ArrayList<>();
        // posTag is sent as devId, the same key CheckProvider uses when its code argument is
        // non-empty. The value is passed through unchecked.
        params.add(new DefaultKVPBean("devId", posTag));
        HttpDynamicParameter<CollectionCountBean> parameter = new HttpDynamicParameter<>(url, header, params, 1, new QueryBeanParser(), 0);
        return new OkHttpHandler<CollectionCountBean>().requestData(parameter);
    }
}
