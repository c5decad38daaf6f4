/*
 * Builds a ReturnListResult from a reply with a head object and a list array. HeadParser reads the
 * head, and each list entry becomes a ReturnOrderBean carrying r_po_id, created_at and
 * count_total. Its shape matches GoodsStockResultParser apart from the item type.
 */
package com.zenterix.wms.rf.salesreturn.parser;

import com.zenterix.bridge.parser.MasterParser2;
import com.zenterix.wms.rf.salesreturn.bean.ReturnListResult;
import com.zenterix.wms.rf.salesreturn.bean.ReturnOrderBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退订单列表
 */
public class ReturnListResultParser extends MasterParser2<ReturnListResult>{

	@Override
	public ReturnListResult parse(JSONObject jsonObject) throws JSONException {
		ReturnListResult returnListResult = null;
		if(jsonObject!=null){
			returnListResult = new ReturnListResult();
			returnListResult.setHead(new HeadParser().parse(optJSONObject(jsonObject, "head")));
			JSONArray listArray = optJSONArray(jsonObject, "list");
			// setList runs only for a non-empty array; with no entries the result keeps the bean's
			// initial list.
			if(listArray!=null&&listArray.length()>0){
				ArrayList<ReturnOrderBean> list = new ArrayList<>();
				returnListResult.setList(list);
				for(int i=0;i<listArray.length();i++){
					JSONObject item = optJSONObject(listArray, i);
					ReturnOrderBean bean = new ReturnOrderBean();
					list.add(bean);
					bean.setR_po_id(optString(item, "r_po_id"));
					bean.setCreated_at(optString(item, "created_at"));
					bean.setCount_total(optString(item, "count_total"));
				}
			}
		}
		return returnListResult;
	}


	

}
