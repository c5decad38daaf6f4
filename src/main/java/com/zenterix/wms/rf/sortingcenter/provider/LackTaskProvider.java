/*
 * Sends a list of pick task ids to the service's lack-pick path and returns the reply parsed as a
 * ResponseState. It is built like GetTaskProvider, with the same single taskIdList field, header
 * source and parser, so only the path decides what the server does with the ids.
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

public class LackTaskProvider {

    private final static String _function = "/sorting/pick/lackPickTask";

    public static DataHull<ResponseState> request(Context context,
                                                  String uid,
                                                  String token,
                                                  String warehouseCode,
                                                  String taskIdList
    ) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uid, token, warehouseCode);
        List params = new ArrayList<>();
        // The id list string is forwarded unchanged. Its format must match what the server
        // expects, because nothing here checks or splits it.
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
