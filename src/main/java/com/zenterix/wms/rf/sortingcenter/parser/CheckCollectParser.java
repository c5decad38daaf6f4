/*
 * Builds a CollectInfoResult from the "catList" array of a response, one ShelfModel per entry.
 * Each model carries location, task counts, release and print flags, and transport plan fields.
 * Each entry is parsed on its own inside a try block, so an entry that throws is printed and left
 * out while the rest are still added. A null input gives null, and a missing or empty array adds
 * nothing.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.CollectInfoResult;
import com.zenterix.wms.rf.sortingcenter.bean.ShelfModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckCollectParser extends MasterParser<CollectInfoResult> {

    private ShelfModel parseShelf(JSONObject object){
        if(object == null) return null;
        try {
            ShelfModel m = new ShelfModel();
            m.setLocationId(optString(object, "locationId"));
            m.setLocationCode(optString(object, "locationCode"));
            // The task counts use JSONObject.optInt, so a missing or non-numeric value becomes 0.
            m.setUndoneTaskQty(object.optInt("undoneTaskQty"));
            m.setDoneTaskQty(object.optInt("doneTaskQty"));
            m.setStatus(optString(object, "status"));
            m.setRate(optString(object, "rate"));
            m.setCanBeRelease(optBoolean(object, "canBeRelease"));
            m.setHadPrint(optBoolean(object, "hadPrint"));
            m.setOrderIds(optString(object, "orderIds"));
            m.setTransPlanName(optString(object, "transPlanName"));
            m.setTransPlanId(optString(object, "transPlanId"));
            return m;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public CollectInfoResult parse(JSONObject jsonObject) throws JSONException {
        CollectInfoResult cr = null;
        if(jsonObject != null){
            cr = new CollectInfoResult();
            JSONArray locationList = optJSONArray(jsonObject, "catList");
            if(locationList != null && locationList.length() > 0){
                for(int i=0;i<locationList.length();i++){
                    // optJSONObject returns null for an entry that is not an object, and
                    // parseShelf passes that null back so it is skipped here.
                    ShelfModel sm = parseShelf(locationList.optJSONObject(i));
                    if(sm != null){
                        cr.add(sm);
                    }
                }
            }
        }
        return cr;
    }

}
