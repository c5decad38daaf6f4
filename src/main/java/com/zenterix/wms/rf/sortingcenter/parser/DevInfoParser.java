/*
 * Wraps the "devNum" integer of a response in a DevResult, and returns null when the input is
 * null.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.DevResult;

import org.json.JSONException;
import org.json.JSONObject;

public class DevInfoParser extends MasterParser<DevResult> {

    @Override
    public DevResult parse(JSONObject jsonObject) throws JSONException {
        DevResult r = null;
        if(jsonObject != null){
            r = new DevResult();
            r.setDevNum(optInt(jsonObject, "devNum"));
        }
        return r;
    }
}
