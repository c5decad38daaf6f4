/*
 * Maps one JSON object to a WeightBean with device, collection and transport plan fields, each
 * copied as a string. A null object yields null, and missing keys become empty strings through
 * optString.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.WeightBean;

import org.json.JSONObject;

public class AllocTaskParser extends MasterParser<WeightBean> {

    @Override
    public WeightBean parse(JSONObject jsonObject) {
        WeightBean b = null;
        if (jsonObject != null) {
            b = new WeightBean();
            b.setDevName(jsonObject.optString("devName"));
            b.setDevId(jsonObject.optString("devId"));
            b.setCollectionCode(jsonObject.optString("collectionCode"));
            b.setCollectionId(jsonObject.optString("collectionId"));
            b.setTransPlanId(jsonObject.optString("transPlanId"));
        }
        return b;
    }
}
