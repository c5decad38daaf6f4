/*
 * Copies nine performance values from one JSON object into a PerformanceInfoResult: pick and sow
 * work totals by month, week and day, and overtime pick counts for today, the week and the month.
 * Each value is kept as a string.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.PerformanceInfoResult;

import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceInfoParser extends MasterParser<PerformanceInfoResult> {
    @Override
    public PerformanceInfoResult parse(JSONObject jo) throws JSONException {
        PerformanceInfoResult result = null;
        if(jo != null){
            result = new PerformanceInfoResult();
            result.setPickWorkTotalByMonth(optString(jo,"pickWorkTotalByMonth"));
            // The key is read verbatim as "pickWorkTotalByByWeek", so the response must use that
            // exact spelling for the weekly pick total to be filled.
            result.setPickWorkTotalByByWeek(optString(jo,"pickWorkTotalByByWeek"));
            result.setPickWorkTotalByDay(optString(jo,"pickWorkTotalByDay"));
            result.setSowWorkTotalByMonth(optString(jo,"sowWorkTotalByMonth"));
            result.setSowWorkTotalByWeek(optString(jo,"sowWorkTotalByWeek"));
            result.setSowWorkTotalByDay(optString(jo,"sowWorkTotalByDay"));
            result.setOutTimePickCountToday(optString(jo,"outTimePickCountToday"));
            result.setOutTimePickCountWeek(optString(jo,"outTimePickCountWeek"));
            result.setOutTimePickCountMonth(optString(jo,"outTimePickCountMonth"));
        }

        return result;
    }
}
