/*
 * Sends a return quantity for one scanned barcode on a delivery order to the PSI service and
 * returns the parsed ResponseState. It takes the caller's session values, builds headers with
 * HeaderHolder, sends do_id, warehouse_code, bar_code and return_qty as key-value parameters, and
 * hands everything to OkHttpHandler.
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

public class AddDeliveryQtyProvider {
	private static final String _function = "/api/rpurchaseorder/addDeliveryReturnQty";
	
	public static DataHull<ResponseState> request(Context context,String uid,String uToken,String warehouseCode,String do_id,String bar_code,String return_qty) {
		
		String url = Url.getPSIUrl() + _function;
		// warehouseCode is used twice: once to build the headers here, and again as the
		// warehouse_code parameter below.
		List headers = HeaderHolder.getHeader(context, uid, uToken,warehouseCode);
		List<DefaultKVPBean> params = new ArrayList<DefaultKVPBean>();
		params.add(new DefaultKVPBean("do_id",do_id));
		params.add(new DefaultKVPBean("warehouse_code",warehouseCode));
		params.add(new DefaultKVPBean("bar_code", bar_code));
		// return_qty travels as a string and is passed through unchecked.
		params.add(new DefaultKVPBean("return_qty", return_qty));
		
		
		// The reply is read by the ResponseStateParser in com.zenterix.wms.rf, not the
		// sortingcenter one used by CommitReturnProvider and ConfirmTaskProvider.
		HttpDynamicParameter<ResponseState> parameter = new HttpDynamicParameter<ResponseState>(url,headers,params,1,new ResponseStateParser(),0,true);
		return new OkHttpHandler<ResponseState>().requestData(parameter);
	}
	
}
