/*
 * Copies four task identifiers from a weighing-finish response into a WeightFinishResult as
 * strings, and returns null when the JSON object is absent.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.WeightFinishResult;

import org.json.JSONException;
import org.json.JSONObject;

public class FinishedWeightResultParser extends MasterParser<WeightFinishResult> {
    @Override
    public WeightFinishResult parse(JSONObject jo) throws JSONException {
        WeightFinishResult weightFinishResult = null;
        if (jo != null) {
            weightFinishResult = new WeightFinishResult();
            weightFinishResult.setTaskId(optString(jo,"taskId"));
            // lackTaskId and lackTaskIds are separate keys; the plural one is kept as a single
            // string and is not split into a list here.
            weightFinishResult.setLackTaskId(optString(jo,"lackTaskId"));
            weightFinishResult.setLackTaskIds(optString(jo,"lackTaskIds"));
            weightFinishResult.setNewTaskId(optString(jo,"newTaskId"));
        }

        return weightFinishResult;
    }
}
