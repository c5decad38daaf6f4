/*
 * Reads the single "tasks" key of a task-finish response into a TaskFinishResult as a string, or
 * returns null when no JSON object is given.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.TaskFinishResult;

import org.json.JSONException;
import org.json.JSONObject;

public class FinishedResultParser extends MasterParser<TaskFinishResult> {
    @Override
    public TaskFinishResult parse(JSONObject jo) throws JSONException {
        TaskFinishResult taskFinishResult = null;
        if (jo != null) {
            taskFinishResult = new TaskFinishResult();
            taskFinishResult.setTasks(optString(jo,"tasks"));
        }

        return taskFinishResult;
    }
}
