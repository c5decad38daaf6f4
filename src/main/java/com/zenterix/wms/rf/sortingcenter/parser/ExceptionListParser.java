/*
 * Converts a paged exception list response into an ExceptionListResult. parse copies the total
 * count, then walks the "list" array and hands each element to parseBean, adding each bean that
 * comes back. Each bean carries only an operator name, message, id and exception id.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.ExceptionListBean;
import com.zenterix.wms.rf.sortingcenter.bean.ExceptionListResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionListParser extends MasterParser<ExceptionListResult> {

    /**
     * Returns null for a missing element so the caller can skip it instead of adding an empty row.
     */
    private ExceptionListBean parseBean(JSONObject jo) throws JSONException {
        if (jo == null) {
            return null;
        }

        ExceptionListBean exceptionListBean = new ExceptionListBean();
        exceptionListBean.setOperatorName(optString(jo, "operatorName"));
        exceptionListBean.setExceptionMessage(optString(jo, "exceptionMessage"));
        exceptionListBean.setId(optString(jo,"id"));
        exceptionListBean.setExceptionId(optString(jo,"exceptionId"));
        return exceptionListBean;
    }

    @Override
    public ExceptionListResult parse(JSONObject jo) throws JSONException {
        ExceptionListResult exceptionListResult = null;
        if (jo != null) {
            exceptionListResult = new ExceptionListResult();
            // The total is stored as reported and not recomputed, so it can exceed the number of
            // beans added when entries are skipped or the page holds only part of the list.
            exceptionListResult.setTotal(optInt(jo, "total"));
            JSONArray array = optJSONArray(jo, "list");
            ExceptionListBean exceptionListBean;
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject yields null for an element that is not an object, such as a
                    // bare number; parseBean then returns null and the entry is dropped.
                    exceptionListBean = parseBean(array.optJSONObject(i));
                    if (exceptionListBean != null) {
                        exceptionListResult.add(exceptionListBean);
                    }
                }
            }
        }
        return exceptionListResult;
    }
}
