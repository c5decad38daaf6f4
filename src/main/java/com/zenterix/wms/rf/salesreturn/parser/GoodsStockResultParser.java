/*
 * Builds a GoodsStockResult from a reply that holds a head object and a list array. HeadParser
 * reads the head, and each list entry becomes a GoodsInfoBean with seven string fields.
 * QueryInventoryProvider and ReturnDetailsProvider both read their replies with this parser.
 */
package com.zenterix.wms.rf.salesreturn.parser;

import com.zenterix.bridge.parser.MasterParser2;
import com.zenterix.wms.rf.salesreturn.bean.GoodsInfoBean;
import com.zenterix.wms.rf.salesreturn.bean.GoodsStockResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可退库存id
 */
public class GoodsStockResultParser extends MasterParser2<GoodsStockResult>{

	@Override
	public GoodsStockResult parse(JSONObject jsonObject) throws JSONException {
		GoodsStockResult goodsStockResult = null;
		if(jsonObject!=null){
			goodsStockResult = new GoodsStockResult();
			// If optJSONObject gives null here, HeadParser returns null and the result's head is
			// set to null.
			goodsStockResult.setHead(new HeadParser().parse(optJSONObject(jsonObject, "head")));
			JSONArray listArray = optJSONArray(jsonObject, "list");
			// When the array is missing or empty, setList is never called, so the result keeps
			// whatever list the bean starts with.
			if(listArray!=null&&listArray.length()>0){
				ArrayList<GoodsInfoBean> list = new ArrayList<>();
				goodsStockResult.setList(list);
				for(int i=0;i<listArray.length();i++){
					JSONObject item = optJSONObject(listArray, i);
					GoodsInfoBean bean = new GoodsInfoBean();
					list.add(bean);
					bean.setGoods_name(optString(item, "goods_name"));
					bean.setGoods_id(optString(item, "goods_id"));
					bean.setPack_unit(optString(item, "pack_unit"));
					bean.setTotal_qty(optString(item, "total_qty"));
					bean.setGoods_id_num(optString(item, "goods_id_num"));
					bean.setReal_ea_qty(optString(item, "real_ea_qty"));
					bean.setPack_unit_format(optString(item, "pack_unit_format"));
				}
			}
		}
		return goodsStockResult;
	}


	

}
