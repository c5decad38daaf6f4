/*
 * Copies nine snake_case fields of a receive-order response, one to one, into a
 * ReceiveOrderResult, reading each through the optString helper of MasterParser2. A null input
 * yields null. Both the purchase unit and quantity and their _new counterparts are carried as
 * text, and nothing is computed here.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser2;
import com.zenterix.wms.rf.sortingcenter.bean.ReceiveOrderResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveOrderParser extends MasterParser2<ReceiveOrderResult> {
    @Override
    public ReceiveOrderResult parse(JSONObject x) throws JSONException {
        if(x==null) return null;
        ReceiveOrderResult result=new ReceiveOrderResult();
        result.setPo_id(optString(x,"po_id"));
        result.setGoods_id(optString(x,"goods_id"));
        result.setGoods_name(optString(x,"goods_name"));
        result.setBar_code(optString(x,"bar_code"));
        result.setPurchase_unit(optString(x,"purchase_unit"));
        result.setQty(optString(x,"qty"));
        result.setPurchase_unit_new(optString(x,"purchase_unit_new"));
        result.setQty_new(optString(x,"qty_new"));
        result.setEa_qty_new(optString(x,"ea_qty_new"));

        return result;
    }

}
