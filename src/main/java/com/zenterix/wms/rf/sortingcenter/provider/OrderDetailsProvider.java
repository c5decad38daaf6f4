/*
 * Looks up sowing information for a bin location and returns it parsed by SowInfoParser. The
 * location id, item ids and split-pack flag are sent as three text fields alongside the
 * HeaderHolder headers.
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

public class OrderDetailsProvider {
    private final static String _function = "/sorting/sow/getSowInfoByBinLocation";

    public static DataHull<SowInfoResult> request(Context context, String uid, String token, String warehouseCode,
                                                  String locationId, String itemIds, String isSplitPack) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uid, token, warehouseCode);
        List params = new ArrayList<>();
        params.add(new DefaultKVPBean("locationId", locationId));
        params.add(new DefaultKVPBean("itemIds", itemIds));
        // isSplitPack is a String rather than a boolean, so the caller chooses its exact text; all
        // three fields are added even when null or empty.
        params.add(new DefaultKVPBean("isSplitPack", isSplitPack));

        HttpDynamicParameter<SowInfoResult> parameter = new HttpDynamicParameter<SowInfoResult>(
                url,
                header,
                params,
                1,
                new SowInfoParser(),
                0);

        OkHttpHandler<SowInfoResult> handler = new OkHttpHandler<SowInfoResult>();
        // The handler's DataHull is returned without inspection.
        return handler.requestData(parameter);
    }
}
