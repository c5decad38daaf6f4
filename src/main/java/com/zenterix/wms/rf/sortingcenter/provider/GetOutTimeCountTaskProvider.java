/*
 * Fetches the pick timeout count for the user identified by the headers. request builds the URL
 * from Url.getUrl() plus the fixed path and takes headers from HeaderHolder. It sends no
 * parameters and parses the reply with OutTimeTaskParser into an OutTimeCountBean.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.OutTimeCountBean;
import com.zenterix.wms.rf.sortingcenter.parser.OutTimeTaskParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.List;

public class GetOutTimeCountTaskProvider {

    private static final String _function = "/sorting/search/getPickOutTimeCount";

    public static DataHull<OutTimeCountBean> request(final Context context, String uId, String uToken, String warehouseCode) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uId, uToken, warehouseCode);
        // A null parameter list is passed, so the request carries only the headers.
        HttpDynamicParameter<OutTimeCountBean> p = new HttpDynamicParameter<>(url, header, null, 1, new OutTimeTaskParser(), 0);
        OkHttpHandler<OutTimeCountBean> mOkHttpHandler = new OkHttpHandler<>();
        return mOkHttpHandler.requestData(p);
    }
}
