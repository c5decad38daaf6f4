/*
 * Requests task assignment by device: the category id list, group id list and transport plan id
 * are sent to the assign-by-device path, and the reply is parsed into a ResponseState. It shares
 * its header building and parser with GetTaskProvider and differs only in path and fields.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.ResponseState;
import com.zenterix.wms.rf.sortingcenter.parser.ResponseStateParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class GetTaskProviderByDev {
    private final static String _function = "/sorting/pick/assignTaskByDev";

    public static DataHull<ResponseState> request(Context context,
                                                  String uid,
                                                  String token,
                                                  String warehouseCode,
                                                  String catIdList,
                                                  String groupIdList,
                                                  String transPlanId
    ) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uid, token, warehouseCode);
        List params = new ArrayList<>();
        // All three fields are always added, even when a value is null or empty, so the server
        // sees every key; the list strings are passed through unsplit.
        params.add(new DefaultKVPBean("catIdList", catIdList));
        params.add(new DefaultKVPBean("groupIdList", groupIdList));
        params.add(new DefaultKVPBean("transPlanId", transPlanId));

        HttpDynamicParameter<ResponseState> parameter = new HttpDynamicParameter<ResponseState>(
                url,
                header,
                params,
                1,
                new ResponseStateParser(),
                0);

        OkHttpHandler<ResponseState> handler = new OkHttpHandler<ResponseState>();
        return handler.requestData(parameter);
    }

}
