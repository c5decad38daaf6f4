/*
 * Returns a new, empty UpdateResultResult for any non-null response without reading any of its
 * keys, and null when the input is null.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.UpdateResultResult;

import org.json.JSONObject;

public class UpdateResultParser extends MasterParser<UpdateResultResult> {
    @Override
    public UpdateResultResult parse(JSONObject p) {
        if (p == null)
            return null;
        UpdateResultResult result = new UpdateResultResult();

        return result;
    }
}
