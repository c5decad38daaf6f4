/*
 * Maps a JSON object onto a DoneResult holding a sow-done flag and a collect location, and returns
 * null when no object is given.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.DoneResult;

import org.json.JSONException;
import org.json.JSONObject;

public class DoneSowParser extends MasterParser<DoneResult> {

    @Override
    public DoneResult parse(JSONObject jo) throws JSONException {
        // Stays null unless an object is supplied, so callers must handle a null result.
        DoneResult doneResult = null;
        if (jo != null) {
            doneResult = new DoneResult();
            doneResult.setSowDone(optBoolean(jo,"sowDone"));
            doneResult.setCollectLocation(optString(jo,"collectLocation"));
        }
        return doneResult;
    }
}
