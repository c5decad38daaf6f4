/*
 * Queries a goods count, either by code or by device id, and parses the reply with QueryBeanParser
 * into a CollectionCountBean.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;
import android.text.TextUtils;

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

public class CheckProvider {
    private static final String _function = "/sorting/ship/getDeviceGoodsCount";

    public static DataHull<CollectionCountBean> request(Context context, String token, String priberixUid, String priberixToken, String logic, String code) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, token, priberixUid, priberixToken);
        List params = new ArrayList<>();
        // Exactly one parameter is sent. When code is null or empty, logic goes as "code";
        // otherwise code goes as "devId" and logic is dropped. For example, logic "A1" with code
        // "" sends code=A1, while logic "A1" with code "D7" sends devId=D7.
        params.add(TextUtils.isEmpty(code) ? new DefaultKVPBean("code", logic) : new DefaultKVPBean("devId", code));
        HttpDynamicParameter<CollectionCountBean> parameter = new HttpDynamicParameter<>(url, header, params, 1, new QueryBeanParser(), 0);
        return new OkHttpHandler<CollectionCountBean>().requestData(parameter);
    }
}
