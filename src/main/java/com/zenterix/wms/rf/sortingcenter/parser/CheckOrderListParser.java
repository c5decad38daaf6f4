package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.CheckOrderBean;
import com.zenterix.wms.rf.sortingcenter.bean.CheckOrderListResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The orders of a lane: each catList entry read as QueryTaskParser reads one order. */
public class CheckOrderListParser extends MasterParser<CheckOrderListResult> {
    @Override
    public CheckOrderListResult parse(JSONObject p) throws JSONException {
        if (p == null)
            return null;
        CheckOrderListResult result = new CheckOrderListResult();
        JSONArray list = optJSONArray(p, "catList");
        QueryTaskParser row = new QueryTaskParser();
        for (int i = 0; i < getLength(list); i++) {
            CheckOrderBean bean = row.parse(optJSONObject(list, i));
            if (bean != null) {
                result.add(bean);
            }
        }
        return result;
    }
}
