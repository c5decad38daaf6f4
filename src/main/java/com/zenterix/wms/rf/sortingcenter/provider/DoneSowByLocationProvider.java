/*
 * Reports a completed sow for a whole location. request builds the endpoint URL from Url.getUrl()
 * and gets headers from HeaderHolder. It sends locationId, items and taskIds as parameters and
 * lets DoneSowParser turn the reply into a DoneResult.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.DoneResult;
import com.zenterix.wms.rf.sortingcenter.parser.DoneSowParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class DoneSowByLocationProvider {

    private static final String _function = "/sorting/sow/doneSowByLocation";

    public static DataHull<DoneResult> request(final Context context, String uId, String uToken, String warehouseCode, String locationId, String items, String taskIds) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uId, uToken, warehouseCode);
        List params = new ArrayList<>();
        params.add(new DefaultKVPBean("locationId", locationId));
        // items and taskIds are passed on as single strings, so the caller must already have
        // packed any list into one value. No value is checked or dropped here, even when empty.
        params.add(new DefaultKVPBean("items", items));
        params.add(new DefaultKVPBean("taskIds", taskIds));

        HttpDynamicParameter<DoneResult> p = new HttpDynamicParameter<>(url, header, params, 1, new DoneSowParser(), 0);
        OkHttpHandler<DoneResult> mOkHttpHandler = new OkHttpHandler<>();
        return mOkHttpHandler.requestData(p);
    }

}
