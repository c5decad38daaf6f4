/*
 * Fetches the header information of a delivery order by do_id and returns a DeliveryInfoBean whose
 * do_id and owner_name are read by DeliveryInfoParser.
 */
package com.zenterix.wms.rf.salesreturn.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.salesreturn.bean.DeliveryInfoBean;
import com.zenterix.wms.rf.salesreturn.parser.DeliveryInfoParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class GetDeliveryInfoProvider {
	private static final String _function = "/api/rpurchaseorder/getDeliveryInfo";
	/**
	 * warehouseCode both builds the headers and travels as warehouse_code alongside do_id.
	 */
	public static DataHull<DeliveryInfoBean> request(Context context,String uid,String uToken,String warehouseCode,String do_id) {
		
		String url = Url.getPSIUrl() + _function;
		List headers = HeaderHolder.getHeader(context, uid, uToken,warehouseCode);
		List<DefaultKVPBean> params = new ArrayList<DefaultKVPBean>();
		params.add(new DefaultKVPBean("do_id",do_id));
		params.add(new DefaultKVPBean("warehouse_code",warehouseCode));
		
		
		// The 1, 0 and true arguments are the same in every provider in this package; only the
		// payload and the parser differ between them.
		HttpDynamicParameter<DeliveryInfoBean> parameter = new HttpDynamicParameter<DeliveryInfoBean>(url,headers,params,1,new DeliveryInfoParser(),0,true);
		return new OkHttpHandler<DeliveryInfoBean>().requestData(parameter);
	}
}
