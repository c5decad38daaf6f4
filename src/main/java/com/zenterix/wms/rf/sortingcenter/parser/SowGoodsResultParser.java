/*
 * Copies a sow-goods response into a SowGoodsResult. Eight keys are read as text, while only eaQty
 * and packQty are read through optDouble, so they reach the bean as doubles. A null input gives
 * null.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.SowGoodsResult;

import org.json.JSONException;
import org.json.JSONObject;

public class SowGoodsResultParser extends MasterParser<SowGoodsResult> {
    @Override
    public SowGoodsResult parse(JSONObject p) throws JSONException {
        if(p==null) return null;
        SowGoodsResult result=new SowGoodsResult();
        result.setCode(optString(p,"code"));
        result.setNeedQty(optString(p,"needQty"));
        result.setNeedQtyStr(optString(p,"needQtyStr"));
        result.setIdCode(optString(p,"idCode"));

        result.setWareWeightStr(optString(p,"wareWeightStr"));
        result.setName(optString(p,"name"));
        result.setIdCodeType(optString(p,"idCodeType"));
        result.setPackName(optString(p,"packName"));

        result.setEaQty(optDouble(p,"eaQty"));
        result.setPackQty(optDouble(p,"packQty"));

        return result;
    }
}
