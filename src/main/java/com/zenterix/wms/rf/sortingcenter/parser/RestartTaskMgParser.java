/*
 * Flattens a restart-task response into a RestartTaskMgResult by copying eight keys as text.
 * catIdList is the only key read as an array: its JSON text is stored, so [3,7] becomes "[3,7]". A
 * missing catIdList leaves that field unset.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.RestartTaskMgResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestartTaskMgParser extends MasterParser<RestartTaskMgResult> {
    @Override
    public RestartTaskMgResult parse(JSONObject p) throws JSONException {
        if(p==null) return null;

        RestartTaskMgResult restartTaskMgResult=new RestartTaskMgResult();
        restartTaskMgResult.setTransPlanId(optString(p,"transPlanId"));
        restartTaskMgResult.setCollectionId(optString(p,"collectionId"));
        restartTaskMgResult.setCollectionCode(optString(p,"collectionCode"));
        // groupIdList and tasks go through the string helper, so whatever JSON they hold reaches
        // the result only as text.
        restartTaskMgResult.setGroupIdList(optString(p,"groupIdList"));
        restartTaskMgResult.setTasks(optString(p,"tasks"));

        restartTaskMgResult.setCatNames(optString(p,"catNames"));
        restartTaskMgResult.setDevId(optString(p,"devId"));
        restartTaskMgResult.setDevName(optString(p,"devName"));

        JSONArray arr2=optJSONArray(p,"catIdList");
        if(arr2!=null){
            restartTaskMgResult.setCatIdList(arr2.toString());
        }
        return restartTaskMgResult;
    }
}
