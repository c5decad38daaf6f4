/*
 * Produces a fresh, empty ResponseState for any non-null input without reading any of its keys,
 * and null for a null input.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.ResponseState;

import org.json.JSONObject;

public class ResponseParser extends MasterParser<ResponseState> {

    @Override
    public ResponseState parse(JSONObject p) {
        if (p==null)
            return null;
        ResponseState responseState = new ResponseState();

        return responseState;
    }
}
