/*
 * Copies eight header fields from a JSON object into a HeadBean: vender_id, vender_name, warehouse
 * code and name, query_time, r_po_id, created_at and owner_id. GoodsStockResultParser and
 * ReturnListResultParser call it for their head object.
 */
package com.zenterix.wms.rf.salesreturn.parser;

import com.zenterix.bridge.parser.MasterParser2;
import com.zenterix.wms.rf.salesreturn.bean.HeadBean;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadParser extends MasterParser2<HeadBean>{

	@Override
	public HeadBean parse(JSONObject jsonObject) throws JSONException {
		HeadBean head = null;
		// Null in gives null out, and the calling parsers store that null unchanged as the result
		// head.
		if(jsonObject!=null){
			head = new HeadBean();
			head.setVender_id(optString(jsonObject, "vender_id"));
			head.setVender_name(optString(jsonObject, "vender_name"));
			head.setWarehouse_code(optString(jsonObject, "warehouse_code"));
			head.setWarehouse_name(optString(jsonObject, "warehouse_name"));
			head.setQuery_time(optString(jsonObject, "query_time"));
			head.setR_po_id(optString(jsonObject, "r_po_id"));
			head.setCreated_at(optString(jsonObject, "created_at"));
			head.setOwner_id(optString(jsonObject, "owner_id"));
		}
		return head;
	}

}
