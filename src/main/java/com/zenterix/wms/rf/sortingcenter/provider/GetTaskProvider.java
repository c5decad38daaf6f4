/*
 * Asks the sorting service to assign the given pick tasks and returns its reply parsed as a
 * ResponseState. A single field, taskIdList, carries the ids. The method builds the URL, headers
 * and parameters, then runs the request through OkHttpHandler.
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

public class GetTaskProvider {
    private final static String _function = "/sorting/pick/assignTask";

    public static DataHull<ResponseState> request(Context context,
                                                  String uid,
                                                  String token,
                                                  String warehouseCode,
                                                  String taskIdList
    ) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uid, token, warehouseCode);
        List params = new ArrayList<>();
        // taskIdList is sent as one string exactly as the caller formats it; this method neither
        // splits nor validates it, and a null value is passed on as is.
        params.add(new DefaultKVPBean("taskIdList", taskIdList));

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
