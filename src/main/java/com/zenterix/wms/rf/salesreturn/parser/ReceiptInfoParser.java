/*
 * Turns a JSON object into a ReceiptInfoBean holding handover_id and owner_name;
 * GetReceiptInfoProvider reads its reply with it.
 */
package com.zenterix.wms.rf.salesreturn.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.salesreturn.bean.ReceiptInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptInfoParser extends MasterParser<ReceiptInfoBean>{

	@Override
	public ReceiptInfoBean parse(JSONObject jsonObject) throws JSONException {
		ReceiptInfoBean receiptInfo = null;
		// A null object returns null instead of an empty bean.
		if(jsonObject!=null){
			receiptInfo = new ReceiptInfoBean();
			receiptInfo.setHandover_id(optString(jsonObject, "handover_id"));
			receiptInfo.setOwner_name(optString(jsonObject, "owner_name"));
		}
		return receiptInfo;
	}

}
