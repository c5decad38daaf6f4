/*
 * Returns a new ResponseState only when the response key reads true through getBoolean. A false
 * value, or a null input, gives null, so callers can test the result for null.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.ResponseState;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseStateParser extends MasterParser<ResponseState> {

    @Override
    public ResponseState parse(JSONObject p) throws JSONException {
        if(p==null) return null;
        ResponseState responseState = null;
        if (getBoolean(p, "response")) {
            responseState = new ResponseState();
        }
        return responseState;
    }

}
