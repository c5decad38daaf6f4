/*
 * Maps one JSON object onto an ExceptionDetailsResult by copying sixteen keys, each read as a
 * string through the inherited optString helper, and returns null for a null input.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.ExceptionDetailsResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionDetailsParser extends MasterParser<ExceptionDetailsResult> {
    @Override
    public ExceptionDetailsResult parse(JSONObject jo) throws JSONException {
        // Null is the result for a null input, so callers never receive a half-filled object in
        // that case.
        ExceptionDetailsResult exceptionDetailsResult = null;
        if (jo != null){
            exceptionDetailsResult = new ExceptionDetailsResult();
            exceptionDetailsResult.setExceptionMessage(optString(jo,"exceptionMessage"));
            exceptionDetailsResult.setExceptionId(optString(jo,"exceptionId"));
            exceptionDetailsResult.setExceptionType(optString(jo,"exceptionType"));
            exceptionDetailsResult.setStatus(optString(jo,"status"));
            exceptionDetailsResult.setFinishOperator(optString(jo,"finishOperator"));
            exceptionDetailsResult.setOperator(optString(jo,"operator"));
            exceptionDetailsResult.setConfigId(optString(jo,"configId"));
            // Timestamps such as updatedAt, createdAt and createDate are kept as raw strings; no
            // date parsing happens here, so formatting is left to whoever reads the result.
            exceptionDetailsResult.setUpdatedAt(optString(jo,"updatedAt"));
            exceptionDetailsResult.setId(optString(jo,"id"));
            exceptionDetailsResult.setOperatorName(optString(jo,"operatorName"));
            exceptionDetailsResult.setCreatedAt(optString(jo,"createdAt"));
            exceptionDetailsResult.setBusinessId(optString(jo,"businessId"));
            exceptionDetailsResult.setCreateDate(optString(jo,"createDate"));
            exceptionDetailsResult.setTransPlanId(optString(jo,"transPlanId"));
            exceptionDetailsResult.setTransPlanName(optString(jo,"transPlanName"));
            // Key lookups are case-sensitive, so this reads the all-lowercase "extinfo" and not an
            // "extInfo" spelling.
            exceptionDetailsResult.setExtinfo(optString(jo,"extinfo"));
        }
        return exceptionDetailsResult;
    }
}
