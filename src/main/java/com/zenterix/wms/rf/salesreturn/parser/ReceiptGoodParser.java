/*
 * Maps one JSON object for a scanned item on a receipt handover into a ReceiptGoodBean for
 * GetReceiptGoodProvider. It mirrors DeliveryGoodParser but reads to_handover_qty instead of
 * to_return_qty.
 */
package com.zenterix.wms.rf.salesreturn.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.salesreturn.bean.ReceiptGoodBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptGoodParser extends MasterParser<ReceiptGoodBean>{

	@Override
	public ReceiptGoodBean parse(JSONObject jsonObject) throws JSONException {
		ReceiptGoodBean receiptGood = null;
		// Null input yields null, so a caller must check the result before reading its fields.
		if(jsonObject!=null){
			receiptGood = new ReceiptGoodBean();
			receiptGood.setBar_code(optString(jsonObject, "bar_code"));
			receiptGood.setGoods_name(optString(jsonObject, "goods_name"));
			receiptGood.setPack_unit(optString(jsonObject, "pack_unit"));
			receiptGood.setPack_unit_num(optString(jsonObject, "pack_unit_num"));
			receiptGood.setTo_handover_qty(optString(jsonObject, "to_handover_qty"));
			receiptGood.setItem_id(optString(jsonObject, "item_id"));
		}
		return receiptGood;
	}

}
