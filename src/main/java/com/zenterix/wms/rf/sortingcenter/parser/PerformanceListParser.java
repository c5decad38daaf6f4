/*
 * Parses a performance list response into a PerformanceListResult. parse copies the list total,
 * overtime pick count and work total, then maps each "list" element to a nested ListBean through
 * parseBean, keeping only elements that are JSON objects.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.PerformanceListResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceListParser extends MasterParser<PerformanceListResult> {
    private PerformanceListResult.ListBean parseBean(JSONObject jo) throws JSONException {
        if (jo == null) {
            return null;
        }
        PerformanceListResult.ListBean bean = new PerformanceListResult.ListBean();
        // This key is the snake-case "trans_plan", while createDate and worktotal in the same
        // entry are not, so each must match the server's spelling exactly.
        bean.setTransPlan(optString(jo, "trans_plan"));
        bean.setCreateDate(optString(jo, "createDate"));
        bean.setWorktotal(optString(jo, "worktotal"));
        return bean;
    }

    @Override
    public PerformanceListResult parse(JSONObject jo) throws JSONException {
        PerformanceListResult result = null;
        if(jo != null){
            result = new PerformanceListResult();
            result.setListtotal(optString(jo,"listtotal"));
            result.setOutTimePickCount(optString(jo,"outTimePickCount"));
            result.setWorktotal(optString(jo,"worktotal"));
            JSONArray array = optJSONArray(jo, "list");
            // An absent or empty array leaves setList uncalled rather than storing an empty list.
            if (array != null && array.length() > 0) {
                ArrayList<PerformanceListResult.ListBean> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    PerformanceListResult.ListBean bean = parseBean(array.optJSONObject(i));
                    if (bean != null) {
                        list.add(bean);
                    }
                }
                result.setList(list);
            }

        }
        return result;
    }
}
