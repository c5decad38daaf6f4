/*
 * Returns a new, empty QueryOrderResult for any non-null object without reading a single key, and
 * null when the object is null.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.QueryOrderResult;

import org.json.JSONObject;

public class QueryReceiverParser extends MasterParser<QueryOrderResult> {
    @Override
    public QueryOrderResult parse(JSONObject jo) {
        QueryOrderResult result = null;
        if (jo != null) {
            result = new QueryOrderResult();
        }
        return result;
    }
}
