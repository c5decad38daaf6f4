/*
 * Parses the taskList array of a sow-task response into SowTaskModel objects gathered in a
 * SowTaskResult. parseTask is public, so a single task object can be read without its list. It
 * copies thirteen keys as text with org.json's optString, including needeaQty and needpackQty next
 * to needQty. Elements that are not objects arrive as null and are left out, and a missing or
 * empty array leaves taskList unset.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.SowTaskModel;
import com.zenterix.wms.rf.sortingcenter.bean.SowTaskResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SowTaskParser extends MasterParser<SowTaskResult> {


    public SowTaskModel parseTask(JSONObject p) {
        if (p == null)
            return null;

        SowTaskModel taskModel = new SowTaskModel();
        taskModel.setNeedeaQty(p.optString("needeaQty"));
        taskModel.setNeedQty(p.optString("needQty"));
        taskModel.setNeedQtyStr(p.optString("needQtyStr"));
        taskModel.setName(p.optString("name"));
        taskModel.setDeliveryName(p.optString("deliveryName"));
        taskModel.setTaskId(p.optString("taskId"));
        taskModel.setTaskOrder(p.optString("taskOrder"));
        taskModel.setSowLocationId(p.optString("sowLocationId"));
        taskModel.setSowLocationCode(p.optString("sowLocationCode"));
        taskModel.setNeedpackQty(p.optString("needpackQty"));
        taskModel.setIdCode(p.optString("idCode"));
        taskModel.setIdCodeType(p.optString("idCodeType"));
        taskModel.setWareWeightStr(p.optString("wareWeightStr"));

        return taskModel;
    }

    @Override
    public SowTaskResult parse(JSONObject p) throws JSONException {
        if (p == null)
            return null;
        SowTaskResult result = new SowTaskResult();

        JSONArray arr2 = optJSONArray(p, "taskList");
        {
            if (arr2 != null && arr2.length() > 0) {
                ArrayList<SowTaskModel> list = new ArrayList<>();

                for (int i = 0; i < arr2.length(); i++) {
                    SowTaskModel taskModel = parseTask(arr2.optJSONObject(i));
                    if (taskModel != null) {
                        list.add(taskModel);
                    }
                }

                // The list is attached only after the loop, so it holds just the non-null models.
                // It can still be empty when no element of taskList was an object.
                result.setTaskList(list);
            }
        }


        return result;
    }
}
