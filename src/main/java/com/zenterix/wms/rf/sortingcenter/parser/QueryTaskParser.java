/*
 * Maps a task query response to a CheckOrderBean and returns null for a null input.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.CheckOrderBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryTaskParser extends MasterParser<CheckOrderBean> {
    @Override
    public CheckOrderBean parse(JSONObject o) throws JSONException {
        CheckOrderBean bean = null;
        if (o == null)
            return bean;

        bean = new CheckOrderBean();
        bean.setLocationId(optString(o,"locationId"));
        JSONArray orderIds = optJSONArray(o,"orderIds");
        // orderIds is stored as the array's JSON text, so [12,34] becomes "[12,34]". When the
        // array is absent, the bean's orderIds is left unset.
        if (orderIds != null)
            bean.setOrderIds(orderIds.toString());
        bean.setIsPrint(optInt(o,"isPrint"));
        bean.setLocationCode(optString(o,"locationCode"));


        return bean;
    }
}
