/*
 * Reduces a response to one flag: a GetFSDTaskResult whose task flag is true only when the
 * "catList" array is present and non-empty.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.GetFSDTaskResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFSDTaskParser extends MasterParser<GetFSDTaskResult> {
    @Override
    public GetFSDTaskResult parse(JSONObject jo) throws JSONException {
        GetFSDTaskResult result = null;
        if (jo != null){
            result = new GetFSDTaskResult();
            boolean isTaskRUnning = false;
            // The array's contents are never read; only its presence and length matter, so an
            // array holding one empty object still sets the flag to true.
            JSONArray catList = optJSONArray(jo, "catList");
            if (catList != null && catList.length() > 0){
                isTaskRUnning = true;
            }
            result.setTask(isTaskRUnning);
        }

        return result;
    }
}
