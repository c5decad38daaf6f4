/*
 * Builds a CategoryInfoResult from a response with a "locationId" and a "catList" array, turning
 * each entry into a CategoryModel and filtering out entries with catId "0" by position. A null
 * input gives null. A missing or empty array gives a result carrying only the location id.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.CategoryInfoResult;
import com.zenterix.wms.rf.sortingcenter.bean.CategoryModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryInfoParser extends MasterParser<CategoryInfoResult> {

    /**
     * Returns null both for a null array and for an empty one; otherwise it returns every element
     * as a string, in order.
     */
    private List<String> parseItems(JSONArray array) {
        if (array == null) return null;
        List<String> l = null;
        if (array.length() > 0) {
            l = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                l.add(array.optString(i));
            }
        }
        return l;
    }

    private CategoryModel parseShelf(JSONObject object) {
        if (object == null) return null;
        CategoryModel m = new CategoryModel();
        m.setCatId(object.optString("catId"));
        m.setCatName(object.optString("catName"));
        m.setStatus(object.optString("status"));
        JSONArray array = object.optJSONArray("itemIds");
        // The item ids are stored as the array's JSON text, so [12,34] becomes "[12,34]". Without
        // the key, the field stays unset.
        if (array != null) {
            m.setItemIds(array.toString());
        }
        return m;
    }

    @Override
    public CategoryInfoResult parse(JSONObject jsonObject) throws JSONException {
        CategoryInfoResult cr = null;
        if (jsonObject != null) {
            cr = new CategoryInfoResult();
            JSONArray catList = optJSONArray(jsonObject, "catList");
            cr.setLocationId(optString(jsonObject, "locationId"));
            if (catList != null && catList.length() > 0) {
                for (int i = 0; i < catList.length(); i++) {
                    CategoryModel sm = parseShelf(catList.optJSONObject(i));
                    // only the first entry may carry catId "0"
                    if (sm != null && (i == 0 || !"0".equals(sm.getCatId()))) {
                        cr.add(sm);
                    }
                }
            }
        }
        return cr;
    }

}
