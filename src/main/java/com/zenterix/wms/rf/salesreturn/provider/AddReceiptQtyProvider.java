/*
 * Sends a received quantity for one scanned barcode on a receipt handover and returns the parsed
 * ResponseState. It follows AddDeliveryQtyProvider step for step but targets the handover endpoint
 * with handover_id and receipt_qty.
 */
package com.zenterix.wms.rf.salesreturn.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.bean.ResponseState;
import com.zenterix.wms.rf.parser.ResponseStateParser;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class AddReceiptQtyProvider {
	private static final String _function = "/api/handover/addReceiptHandoverQty";
	
	public static DataHull<ResponseState> request(Context context,String uid,String uToken,String warehouseCode,String handover_id,String bar_code,String receipt_qty) {
		
		String url = Url.getPSIUrl() + _function;
		// The same warehouseCode feeds the headers and the warehouse_code parameter, so both
		// always carry one value.
		List headers = HeaderHolder.getHeader(context, uid, uToken,warehouseCode);
		List<DefaultKVPBean> params = new ArrayList<DefaultKVPBean>();
		params.add(new DefaultKVPBean("handover_id",handover_id));
		params.add(new DefaultKVPBean("warehouse_code",warehouseCode));
		params.add(new DefaultKVPBean("bar_code", bar_code));
		params.add(new DefaultKVPBean("receipt_qty", receipt_qty));
		
		
		// As in AddDeliveryQtyProvider, the reply is read with the com.zenterix.wms.rf
		// ResponseStateParser rather than the sortingcenter one.
		HttpDynamicParameter<ResponseState> parameter = new HttpDynamicParameter<ResponseState>(url,headers,params,1,new ResponseStateParser(),0,true);
		return new OkHttpHandler<ResponseState>().requestData(parameter);
	}
	
}
