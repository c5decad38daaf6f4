/*
 * Wraps the "count" key of a response in an OutTimeCountBean, read with JSONObject.optString so a
 * missing key yields an empty string; a null input yields null.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.OutTimeCountBean;

import org.json.JSONObject;

public class OutTimeTaskParser extends MasterParser<OutTimeCountBean> {
    @Override
    public OutTimeCountBean parse(JSONObject jo) {
        OutTimeCountBean result = null;
        if(jo != null){
            result = new OutTimeCountBean();
            result.setCount(jo.optString("count"));
        }

        return result;
    }


}
