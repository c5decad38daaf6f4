/*
 * Builds a CheckCollectionDetailsResult from the "catList" array, one CheckGoodsBean per entry
 * carrying the SKU name, task ids and the sow, pick and lack values. Quantities are kept as the
 * strings the helper returns, with no number parsing. A null input gives null, and a missing or
 * empty array adds nothing.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.CheckCollectionDetailsResult;
import com.zenterix.wms.rf.sortingcenter.bean.CheckGoodsBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckCollectionDetailsParser extends MasterParser<CheckCollectionDetailsResult> {

    /**
     * Unlike CheckCollectParser there is no per-entry catch, so a JSONException from a helper
     * leaves parse and discards the whole result.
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
    public CheckCollectionDetailsResult parse(JSONObject jsonObject) throws JSONException {
        CheckCollectionDetailsResult cr = null;
        if (jsonObject != null) {
            cr = new CheckCollectionDetailsResult();
            JSONArray locationList = optJSONArray(jsonObject, "catList");
            if (locationList != null && locationList.length() > 0) {
                for (int i = 0; i < locationList.length(); i++) {
                    // Entries that are not objects come back null from optJSONObject and are
                    // skipped.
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
