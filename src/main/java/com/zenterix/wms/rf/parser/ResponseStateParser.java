/*
 * Returns an empty ResponseState when the JSON has a response key, otherwise null. The key's value
 * is never read.
 */
package com.zenterix.wms.rf.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.bean.ResponseState;

import org.json.JSONObject;

public class ResponseStateParser extends MasterParser<ResponseState> {

    @Override
    public ResponseState parse(JSONObject object) {
        ResponseState responseState = null;
        if (object != null && has(object, "response")) {
            responseState = new ResponseState();
        }
        return responseState;
    }

}
