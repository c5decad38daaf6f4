/*
 * Builds a CollectInfoResult from a "locationList" array, one ShelfModel per entry with location
 * id, code, status and done and undone task counts. A null input gives null, and a missing or
 * empty array adds no shelves.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.CollectInfoResult;
import com.zenterix.wms.rf.sortingcenter.bean.ShelfModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectInfoParser extends MasterParser<CollectInfoResult> {

    private ShelfModel parseShelf(JSONObject object) {
        if (object == null) return null;
        ShelfModel m = new ShelfModel();
        // These reads use JSONObject's own optString and optInt, so a missing key becomes "" or 0
        // without going through the MasterParser helpers.
        m.setLocationId(object.optString("locationId"));
        m.setLocationCode(object.optString("locationCode"));
        m.setStatus(object.optString("status"));
        m.setUndoneTaskQty(object.optInt("undoneTaskQty"));
        m.setDoneTaskQty(object.optInt("doneTaskQty"));
        return m;
    }

    @Override
    public CollectInfoResult parse(JSONObject jsonObject) throws JSONException {
        CollectInfoResult cr = null;
        if (jsonObject != null) {
            cr = new CollectInfoResult();
            JSONArray locationList = optJSONArray(jsonObject, "locationList");
            if (locationList != null && locationList.length() > 0) {
                for (int i = 0; i < locationList.length(); i++) {
                    ShelfModel sm = parseShelf(locationList.optJSONObject(i));
                    // Entries that are not objects come back null from optJSONObject and are
                    // dropped.
                    if (sm != null) {
                        cr.add(sm);
                    }
                }
            }
        }
        return cr;
    }

}
