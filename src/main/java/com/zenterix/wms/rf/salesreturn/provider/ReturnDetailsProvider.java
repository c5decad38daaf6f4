/*
 * Fetches the detail of one return order by r_po_id from getRpoDetail and returns a
 * GoodsStockResult parsed by GoodsStockResultParser, the same shape that QueryInventoryProvider
 * gets.
 */
package com.zenterix.wms.rf.salesreturn.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.salesreturn.bean.GoodsStockResult;
import com.zenterix.wms.rf.salesreturn.parser.GoodsStockResultParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取可退库存单详情
 */
public class ReturnDetailsProvider{
	
	private static final String _function = "/api/rf/getRpoDetail";
	
	public static DataHull<GoodsStockResult> request(Context context,String uid,String uToken,String warehouseCode,String r_po_id) {
		
		String url = Url.getPSIUrl() + _function;
		List headers = HeaderHolder.getHeader(context, uid, uToken,warehouseCode);
		List<DefaultKVPBean> params = new ArrayList<>();
		// r_po_id is the same key that ReturnListResultParser reads for each order in a list; here
		// it selects a single order.
		params.add(new DefaultKVPBean("r_po_id",r_po_id));
		params.add(new DefaultKVPBean("warehouse_code",warehouseCode));
		
		// Because GoodsStockResultParser is shared, the detail reply is read with the same head
		// and list fields as the stock query.
		HttpDynamicParameter<GoodsStockResult> parameter = new HttpDynamicParameter<GoodsStockResult>(url,headers,params,1,new GoodsStockResultParser(),0,true);
		return new OkHttpHandler<GoodsStockResult>().requestData(parameter);
	}
	
	
}
