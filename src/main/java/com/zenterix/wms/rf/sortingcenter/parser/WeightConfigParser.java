/*
 * Reads a response into a WeightConfigResult: two flags whose JSON keys carry an is prefix, and
 * limitValue as a double through optDouble. A null input gives null.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.WeightConfigResult;

import org.json.JSONException;
import org.json.JSONObject;

public class WeightConfigParser extends MasterParser<WeightConfigResult> {
    @Override
    public WeightConfigResult parse(JSONObject p) throws JSONException {
        if(p==null) return null;
        WeightConfigResult result=new WeightConfigResult();
        result.setAllowedToExceedLimit(optBoolean(p,"isAllowedToExceedLimit"));
        result.setLackTaskContinueDo(optBoolean(p,"isLackTaskContinueDo"));
        result.setLimitValue(optDouble(p,"limitValue"));

        return result;
    }
}
