/*
 * Fetches the header information of a receipt handover by handover_id and returns a
 * ReceiptInfoBean whose handover_id and owner_name are read by ReceiptInfoParser. It parallels
 * GetDeliveryInfoProvider.
 */
package com.zenterix.wms.rf.salesreturn.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.salesreturn.bean.ReceiptInfoBean;
import com.zenterix.wms.rf.salesreturn.parser.ReceiptInfoParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class GetReceiptInfoProvider {
	private static final String _function = "/api/handover/getReceiptHandoverInfo";
	public static DataHull<ReceiptInfoBean> request(Context context,String uid,String uToken,String warehouseCode,String handover_id) {
		
		String url = Url.getPSIUrl() + _function;
		// Headers come from HeaderHolder using the session values, and the same warehouseCode is
		// repeated as the warehouse_code parameter.
		List headers = HeaderHolder.getHeader(context, uid, uToken,warehouseCode);
		List<DefaultKVPBean> params = new ArrayList<DefaultKVPBean>();
		params.add(new DefaultKVPBean("handover_id",handover_id));
		params.add(new DefaultKVPBean("warehouse_code",warehouseCode));
		
		// The result is the DataHull that OkHttpHandler produces for this parameter, with
		// ReceiptInfoParser reading the reply.
		HttpDynamicParameter<ReceiptInfoBean> parameter = new HttpDynamicParameter<ReceiptInfoBean>(url,headers,params,1,new ReceiptInfoParser(),0,true);
		return new OkHttpHandler<ReceiptInfoBean>().requestData(parameter);
	}
}
