/*
 * Turns a JSON object into a DeliveryInfoBean holding do_id and owner_name;
 * GetDeliveryInfoProvider reads its reply with it.
 */
package com.zenterix.wms.rf.salesreturn.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.salesreturn.bean.DeliveryInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryInfoParser extends MasterParser<DeliveryInfoBean>{

	@Override
	public DeliveryInfoBean parse(JSONObject jsonObject) throws JSONException {
		DeliveryInfoBean deliveryInfo = null;
		// Null input returns null, not an empty bean.
		if(jsonObject!=null){
			deliveryInfo = new DeliveryInfoBean();
			deliveryInfo.setDo_id(optString(jsonObject, "do_id"));
			deliveryInfo.setOwner_name(optString(jsonObject, "owner_name"));
		}
		return deliveryInfo;
	}

}
