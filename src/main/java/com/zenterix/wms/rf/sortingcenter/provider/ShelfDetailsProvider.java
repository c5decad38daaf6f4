/*
 * Loads the sow information for a shelf location and a set of items. The request method sends
 * three action parameters with the common session headers to getSowInfoByLocation. SowInfoParser
 * reads the reply into a SowInfoResult, which comes back in the DataHull from OkHttpHandler.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.SowInfoResult;
import com.zenterix.wms.rf.sortingcenter.parser.SowInfoParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class ShelfDetailsProvider {
    private static final String _function = "/sorting/sow/getSowInfoByLocation";

    public static DataHull<SowInfoResult> request(Context context, String userId, String sessionId, String warehouseCode, String locationId, String goodsId, String packMode) {
        String url = Url.getUrl() + _function;
        List headerParams = HeaderHolder.getHeader(context, userId, sessionId, warehouseCode);
        List actionParams = new ArrayList<>();
        actionParams.add(new DefaultKVPBean("locationId", locationId));
        // The Java name and the wire key differ: goodsId is sent as "itemIds", so a caller passing
        // a single id still fills a plural field.
        actionParams.add(new DefaultKVPBean("itemIds", goodsId));
        // packMode is sent under "isSplitPack" as a string, exactly as given, so the caller must
        // pass the format the server expects.
        actionParams.add(new DefaultKVPBean("isSplitPack", packMode));
        HttpDynamicParameter<SowInfoResult> parameter = new HttpDynamicParameter<>(url, headerParams, actionParams, 1,
                new SowInfoParser(), 0);
        return new OkHttpHandler<SowInfoResult>().requestData(parameter);
    }
}
