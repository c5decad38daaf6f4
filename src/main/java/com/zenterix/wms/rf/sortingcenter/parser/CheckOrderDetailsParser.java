/*
 * Reads the "catList" array of a response into a CheckOrderDetailsResult, adding one
 * CheckGoodsBean per object entry in array order. Every field, quantities included, is stored as a
 * string. A null input yields null, and a missing or empty array leaves the result without goods.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.CheckGoodsBean;
import com.zenterix.wms.rf.sortingcenter.bean.CheckOrderDetailsResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOrderDetailsParser extends MasterParser<CheckOrderDetailsResult> {

    /**
     * There is no catch here, so a JSONException thrown by any helper aborts the whole parse
     * rather than dropping one entry.
     */
    private CheckGoodsBean parseShelf(JSONObject object) throws JSONException {
        if (object == null) return null;
        CheckGoodsBean m = new CheckGoodsBean();
        m.setSkuName(optString(object, "skuName"));
        m.setSowQty(optString(object, "sowQty"));
        m.setTaskId(optString(object, "taskId"));
        m.setTaskDetailId(optString(object, "taskDetailId"));
        m.setWaitSowQty(optString(object, "waitSowQty"));
        m.setHadSowQty(optString(object, "hadSowQty"));
        m.setWaitPickQty(optString(object, "waitPickQty"));
        m.setIsLack(optString(object, "isLack"));
        return m;
    }

    @Override
    public CheckOrderDetailsResult parse(JSONObject jsonObject) throws JSONException {
        CheckOrderDetailsResult cr = null;
        if (jsonObject != null) {
            cr = new CheckOrderDetailsResult();
            JSONArray locationList = optJSONArray(jsonObject, "catList");
            if (locationList != null && locationList.length() > 0) {
                for (int i = 0; i < locationList.length(); i++) {
                    // A non-object entry comes back null from optJSONObject and is not added.
                    CheckGoodsBean sm = parseShelf(locationList.optJSONObject(i));
                    if (sm != null) {
                        cr.add(sm);
                    }
                }
            }
        }
        return cr;
    }

}
