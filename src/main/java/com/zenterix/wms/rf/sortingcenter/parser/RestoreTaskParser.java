/*
 * Reads sowDone and sowType first. Only when sowDone is false does sowType choose which parser
 * reads the same object again. Types 1 and 2 go through forceSow to SowInfoParser and fill
 * shelfTask, while types 3 and 4 go to SowTaskParser and fill sowTask. Any other type leaves both
 * unset.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.RestoreTaskResult;

import org.json.JSONException;
import org.json.JSONObject;

public class RestoreTaskParser extends MasterParser<RestoreTaskResult> {
    @Override
    public RestoreTaskResult parse(JSONObject p) throws JSONException {
        if (p == null)
            return null;

        RestoreTaskResult restoreTaskResult=new RestoreTaskResult();

        restoreTaskResult.setSowDone(optBoolean(p,"sowDone"));
        restoreTaskResult.setSowType(optString(p,"sowType"));

        if(!restoreTaskResult.isSowDone()){
            SowTaskParser sowTaskParser;

            // Each branch hands the whole object p, not a nested one, to the sub-parser, so the
            // keys that parser reads sit at the top level of this response.
            switch (restoreTaskResult.getSowType()){
                case "1":
                case "2":
                    forceSow(p, restoreTaskResult);
                    break;
                case "3":
                case "4":
                    sowTaskParser=new SowTaskParser();
                    restoreTaskResult.setSowTask(sowTaskParser.parse(p));
                    break;
            }

        }

        return restoreTaskResult;
    }

    private void forceSow(JSONObject p, RestoreTaskResult restoreTaskResult) throws JSONException {
        SowInfoParser sowInfoParser;
        sowInfoParser=new SowInfoParser();
        restoreTaskResult.setShelfTask(sowInfoParser.parse(p));
    }
}
