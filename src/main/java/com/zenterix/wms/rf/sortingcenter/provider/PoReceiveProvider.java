/*
 * Records a purchase order receipt for one goods line on the PSI service and returns the reply
 * parsed by ResponseParser. The base URL comes from Url.getPSIUrl() rather than the sorting base.
 * The goods id and quantities come from the ReceiveGoodBean, while the order id and record id are
 * passed separately.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.ReceiveGoodBean;
import com.zenterix.wms.rf.sortingcenter.bean.ResponseState;
import com.zenterix.wms.rf.sortingcenter.parser.ResponseParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class PoReceiveProvider {
    private final static String _function = "/api/rf/poReceive";

    public static DataHull<ResponseState> request(Context context,
                                                  String uid,
                                                  String token,
                                                  String warehouseCode,
                                                  String poId,
                                                  ReceiveGoodBean bean,
                                                  String recordId
    ) {
        String url = Url.getPSIUrl() + _function;
        List header = HeaderHolder.getHeader(context, uid, token, warehouseCode);
        // The list from HeaderHolder is extended in place, so it must support add. The warehouse
        // code is sent as this header and again as the warehouse_code field.
        header.add(new DefaultKVPBean("warehouseCode", warehouseCode));
        List params = new ArrayList<>();
        params.add(new DefaultKVPBean("po_id", poId));
        // bean is dereferenced without a check, so a null bean throws NullPointerException before
        // any request is made.
        params.add(new DefaultKVPBean("goods_id", bean.getGoods_id()));
        params.add(new DefaultKVPBean("qty", bean.getQty()));
        params.add(new DefaultKVPBean("ea_qty", bean.getEa_qty()));
        params.add(new DefaultKVPBean("warehouse_code", warehouseCode));
        params.add(new DefaultKVPBean("record_id", recordId));

        // Uses the seven-argument constructor ending in true, as QueryOrderProvider does, while
        // the other providers use the six-argument form.
        HttpDynamicParameter<ResponseState> parameter = new HttpDynamicParameter<ResponseState>(
                url,
                header,
                params,
                1,
                new ResponseParser(),
                0,
                true);

        OkHttpHandler<ResponseState> handler = new OkHttpHandler<ResponseState>();
        return handler.requestData(parameter);
    }
}
