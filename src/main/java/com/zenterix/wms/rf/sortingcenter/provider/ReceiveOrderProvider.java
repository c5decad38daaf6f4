/*
 * Fetches goods information for a purchase order line identified by a scanned bar code. Unlike the
 * other providers in this package, it builds its address from Url.getPSIUrl() and adds
 * warehouseCode both as a header and as a body field. It passes an extra trailing true to
 * HttpDynamicParameter, then returns the parsed ReceiveOrderResult inside the DataHull from
 * OkHttpHandler.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.ReceiveOrderResult;
import com.zenterix.wms.rf.sortingcenter.parser.ReceiveOrderParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class ReceiveOrderProvider {

    private static final String _function = "/api/rf/getGoodsInfo";

    public static DataHull<ReceiveOrderResult> request(Context context, String userId, String sessionId, String warehouseCode, String poId,
                                                       String skuCode) {
        // Uses Url.getPSIUrl(), not Url.getUrl(), so this call goes to a different base address
        // than the sorting endpoints.
        String url = Url.getPSIUrl() + _function;
        List headerParams = HeaderHolder.getHeader(context, userId, sessionId, warehouseCode);
        // Appending to the list from getHeader relies on it being modifiable; the extra header
        // sits after the common session headers.
        headerParams.add(new DefaultKVPBean("warehouseCode", warehouseCode));
        List actionParams = new ArrayList<>();
        // Body keys use snake_case (po_id, bar_code, warehouse_code), unlike the camelCase keys
        // the sorting endpoints use; skuCode is sent under bar_code.
        actionParams.add(new DefaultKVPBean("po_id", poId));
        actionParams.add(new DefaultKVPBean("bar_code", skuCode));
        actionParams.add(new DefaultKVPBean("warehouse_code", warehouseCode));
        HttpDynamicParameter<ReceiveOrderResult> parameter = new HttpDynamicParameter<>(url, headerParams, actionParams, 1,
                new ReceiveOrderParser(), 0, true);
        return new OkHttpHandler<ReceiveOrderResult>().requestData(parameter);


    }

}
