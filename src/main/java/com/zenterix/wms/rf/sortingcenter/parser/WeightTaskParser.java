/*
 * Converts a JSON response into a WeightTaskResult. parse reads the "catList" array and passes
 * each element to parseTask. parseTask copies the task fields and a remarks list into a
 * CustomBean, and parse adds each non-null bean to the result in array order.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.WeightTaskResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeightTaskParser extends MasterParser<WeightTaskResult> {
    @Override
    public WeightTaskResult parse(JSONObject response) throws JSONException {
        // This stays null only when response is null. A response whose "catList" is missing or
        // empty gives an empty result, not null.
        WeightTaskResult customBeenList;
        if (response != null) {
            customBeenList = new WeightTaskResult();
            JSONArray array = optJSONArray(response, "catList");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject gives null for an element that is not a JSON object, and
                    // parseTask then returns null, so such entries are skipped rather than added.
                    WeightTaskResult.CustomBean customBean = this.parseTask(array.optJSONObject(i));
                    if (customBean != null) {
                        customBeenList.add(customBean);
                    }
                }
            }
        } else {
            customBeenList = null;
        }
        return customBeenList;
    }

    public WeightTaskResult.CustomBean parseTask(JSONObject response) {
        if (response == null) {
            return null;
        }
        WeightTaskResult.CustomBean customBean = new WeightTaskResult.CustomBean();
        // optString falls back to its default for a missing key instead of throwing, so a bean is
        // still built when fields are absent.
        customBean.setTaskId(response.optString("taskId"));
        customBean.setPriberixUser(response.optString("priberixUser"));
        customBean.setPackUnit(response.optString("packUnit"));
        customBean.setOrderQty(response.optString("orderQty"));
        JSONArray array = response.optJSONArray("remarks");
        // The bean always gets a list, even when "remarks" is absent or empty. optString turns
        // non-string entries into text, so ["late", 3] becomes "late", "3".
        ArrayList<String> remarks = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                remarks.add(array.optString(i));
            }
        }
        customBean.setRemarks(remarks);
        customBean.setIsGoodCustomer(response.optString("isGoodCustomer"));
        return customBean;
    }
}
