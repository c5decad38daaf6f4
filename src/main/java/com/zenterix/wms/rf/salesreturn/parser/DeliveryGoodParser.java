/*
 * Maps one JSON object for a scanned item on a delivery return into a ReturnGoodBean, copying six
 * fields by key; GetDeliveryGoodProvider reads its reply with this parser.
 */
package com.zenterix.wms.rf.salesreturn.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.salesreturn.bean.ReturnGoodBean;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryGoodParser extends MasterParser<ReturnGoodBean>{

	@Override
	public ReturnGoodBean parse(JSONObject jsonObject) throws JSONException {
		ReturnGoodBean returnGood = null;
		// A null object yields null rather than an empty bean, so callers must null-check the
		// result before reading fields.
		if(jsonObject!=null){
			returnGood = new ReturnGoodBean();
			returnGood.setBar_code(optString(jsonObject, "bar_code"));
			returnGood.setGoods_name(optString(jsonObject, "goods_name"));
			returnGood.setPack_unit(optString(jsonObject, "pack_unit"));
			returnGood.setPack_unit_num(optString(jsonObject, "pack_unit_num"));
			returnGood.setTo_return_qty(optString(jsonObject, "to_return_qty"));
			returnGood.setItem_id(optString(jsonObject, "item_id"));
		}
		return returnGood;
	}

}
