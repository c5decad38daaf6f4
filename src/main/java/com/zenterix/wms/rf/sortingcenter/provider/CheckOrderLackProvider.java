/*
 * Sends a location and a transport plan name to the autoDoneSowTaskByCollection endpoint and
 * returns the reply parsed by UpdateResultParser.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.UpdateResultResult;
import com.zenterix.wms.rf.sortingcenter.parser.UpdateResultParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class CheckOrderLackProvider {
    private static final String _function = "/sorting/dmallship/autoDoneSowTaskByCollection";

    public static DataHull<UpdateResultResult> request(Context context, String token, String priberixUid, String priberixToken, String logicWarehouseId, String logicWarehouseCode,
                                                       String logicPackageId) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, token, priberixUid, priberixToken);
        List params = new ArrayList<>();
        // The three keys are the same as in CheckCollectionDetailsProvider, but here
        // logicWarehouseId comes before logicWarehouseCode in the signature. Calls copied between
        // the two classes need their arguments reordered.
        params.add(new DefaultKVPBean("locationId", logicWarehouseId));
        params.add(new DefaultKVPBean("locationCode", logicWarehouseCode));
        params.add(new DefaultKVPBean("transPlanName", logicPackageId));
        // This shares UpdateResultParser with CheckOrderUpdateProvider, so both replies arrive as
        // UpdateResultResult.
        HttpDynamicParameter<UpdateResultResult> parameter = new HttpDynamicParameter<>(url, header, params, 1, new UpdateResultParser(), 0);
        return new OkHttpHandler<UpdateResultResult>().requestData(parameter);
    }
}
