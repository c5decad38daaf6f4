/*
 * Collects entries from the catList array into a WeightResult, adding one WeightBean per element
 * through result.add. parseWeight copies devName, devId, collectionId, collectionCode,
 * operatorNames and transPlanId as text with org.json's optString, so a missing key becomes an
 * empty string. Elements that are not JSON objects arrive as null and are skipped, and a missing
 * or empty catList adds nothing.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.WeightBean;
import com.zenterix.wms.rf.sortingcenter.bean.WeightResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeightParser extends MasterParser<WeightResult> {

    private WeightBean parseWeight(JSONObject p) {
        if (p == null)
            return null;
        WeightBean bean = new WeightBean();

        bean.setDevName(p.optString("devName"));
        bean.setDevId(p.optString("devId"));
        bean.setCollectionId(p.optString("collectionId"));
        bean.setCollectionCode(p.optString("collectionCode"));
        bean.setOperatorNames(p.optString("operatorNames"));
        bean.setTransPlanId(p.optString("transPlanId"));

        return bean;
    }


    @Override
    public WeightResult parse(JSONObject p) throws JSONException {
        if (p == null)
            return null;
        WeightResult result = new WeightResult();


        JSONArray arr2 = optJSONArray(p, "catList");
        {
            if (arr2 != null && arr2.length() > 0) {

                for (int i = 0; i < arr2.length(); i++) {
                    WeightBean sg = parseWeight(arr2.optJSONObject(i));
                    if (sg != null) {
                        result.add(sg);
                    }
                }
            }
        }


        return result;
    }
}
