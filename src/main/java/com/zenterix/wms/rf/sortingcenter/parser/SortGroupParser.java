/*
 * Collects sort groups from the catList array into a SortGroupResult, adding one SortGroupModel
 * per element through result.add. parseShelf copies id, name, tasks and type as text with
 * org.json's optString, where a missing key becomes an empty string. Elements that are not objects
 * arrive as null and are skipped. A missing or empty catList leaves the result with nothing added.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.SortGroupModel;
import com.zenterix.wms.rf.sortingcenter.bean.SortGroupResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SortGroupParser extends MasterParser<SortGroupResult> {

    private SortGroupModel parseShelf(JSONObject p) {
        if (p==null)
            return null;
        
        SortGroupModel sortGroupModel = new SortGroupModel();
        sortGroupModel.setId(p.optString("id"));
        sortGroupModel.setName(p.optString("name"));
        sortGroupModel.setTasks(p.optString("tasks"));
        sortGroupModel.setType(p.optString("type"));

        return sortGroupModel;
    }


    @Override
    public SortGroupResult parse(JSONObject p) throws JSONException {
        if (p == null)
            return null;
        SortGroupResult result = new SortGroupResult();


        JSONArray arr2 = optJSONArray(p, "catList");
        {
            if (arr2 != null && arr2.length() > 0) {

                for (int i = 0; i < arr2.length(); i++) {
                    SortGroupModel sg = parseShelf(arr2.optJSONObject(i));
                    if (sg != null) {
                        result.add(sg);
                    }
                }
            }
        }


        return result;
    }
}
