/*
 * Requests the returnable stock for one vendor from the getGoodsStock endpoint and returns a
 * GoodsStockResult, whose head and goods list are read by GoodsStockResultParser.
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
 * 获取可退库存
 */
public class QueryInventoryProvider{
	
	private static final String _function = "/api/rf/getGoodsStock";
	
	public static DataHull<GoodsStockResult> request(Context context,String uid,String uToken,String warehouseCode,String vender_id) {
		
		String url = Url.getPSIUrl() + _function;
		List headers = HeaderHolder.getHeader(context, uid, uToken,warehouseCode);
		List<DefaultKVPBean> params = new ArrayList<>();
		// The vendor is sent under the key vender_id, spelled as in the head field that HeadParser
		// reads.
		params.add(new DefaultKVPBean("vender_id",vender_id));
		params.add(new DefaultKVPBean("warehouse_code",warehouseCode));
		
		// ReturnDetailsProvider uses the same parser, so any change to GoodsStockResultParser
		// affects both requests.
		HttpDynamicParameter<GoodsStockResult> parameter = new HttpDynamicParameter<GoodsStockResult>(url,headers,params,1,new GoodsStockResultParser(),0,true);
		return new OkHttpHandler<GoodsStockResult>().requestData(parameter);
	}
	
	
}
