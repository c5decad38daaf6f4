/*
 * Parses a sowing performance response into a PerfDetailsSowResult that holds one
 * PerfDetailsResult per element of "catList". parse walks that array. parseResult reads each
 * element's item count, create date and order ids plus its own "list". parseBean turns each list
 * entry into a SKU name and quantity. Unlike the picking parser, each result here carries order
 * ids instead of a transport plan.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.PerfDetailsBean;
import com.zenterix.wms.rf.sortingcenter.bean.PerfDetailsResult;
import com.zenterix.wms.rf.sortingcenter.bean.PerfDetailsSowResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerfSowDetaislParser extends MasterParser<PerfDetailsSowResult> {

    private PerfDetailsBean parseBean(JSONObject jo) throws JSONException {
        if (jo == null) {
            return null;
        }
        PerfDetailsBean bean = new PerfDetailsBean();
        bean.setSkuName(optString(jo, "skuName"));
        bean.setItemQty(optString(jo, "itemQty"));
        return bean;
    }

    /**
     * Receives the raw array element without a null check, so the outcome for a catList entry that
     * is not an object depends on how the inherited opt helpers treat null.
     */
    private PerfDetailsResult parseResult(JSONObject jo) throws JSONException {
        PerfDetailsResult perfDetailsResult = new PerfDetailsResult();
        perfDetailsResult.setItemNum(optString(jo, "itemNum"));
        perfDetailsResult.setCreateDate(optString(jo, "createDate"));
        perfDetailsResult.setOrderIds(optString(jo, "orderIds"));
        JSONArray array = optJSONArray(jo, "list");
        // As in the outer loop, nested entries that are not objects are dropped, and an empty list
        // leaves setList uncalled.
        if (array != null && array.length() > 0) {
            ArrayList<PerfDetailsBean> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                PerfDetailsBean bean = parseBean(array.optJSONObject(i));
                if (bean != null) {
                    list.add(bean);
                }
            }
            perfDetailsResult.setList(list);
        }
        return perfDetailsResult;
    }

    @Override
    public PerfDetailsSowResult parse(JSONObject jo) throws JSONException {
        PerfDetailsSowResult perfDetailsResult = null;
        if(jo != null){
            perfDetailsResult = new PerfDetailsSowResult();
            JSONArray array = optJSONArray(jo, "catList");
            if (array != null && array.length() > 0) {
                for(int i = 0;i < array.length();i++){
                    PerfDetailsResult result = parseResult(array.optJSONObject(i));
                    if(result != null){
                        perfDetailsResult.add(result);
                    }
                }
            }
        }
        return perfDetailsResult;
    }
}
