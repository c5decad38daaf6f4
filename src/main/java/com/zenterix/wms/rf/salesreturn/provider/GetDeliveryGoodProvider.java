/*
 * Looks up one scanned barcode on a delivery order and returns a ReturnGoodBean parsed by
 * DeliveryGoodParser, whose to_return_qty and item_id fields describe that line. Session values go
 * to HeaderHolder for the headers, and do_id, warehouse_code and bar_code are sent as parameters.
 */
package com.zenterix.wms.rf.salesreturn.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.salesreturn.bean.ReturnGoodBean;
import com.zenterix.wms.rf.salesreturn.parser.DeliveryGoodParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class GetDeliveryGoodProvider {
	
	private static final String _function = "/api/rpurchaseorder/getDeliveryByGoods";
	
	public static DataHull<ReturnGoodBean> request(Context context,String uid,String uToken,String warehouseCode,String do_id,String bar_code) {
		
		String url = Url.getPSIUrl() + _function;
		List headers = HeaderHolder.getHeader(context, uid, uToken,warehouseCode);
		List<DefaultKVPBean> params = new ArrayList<DefaultKVPBean>();
		params.add(new DefaultKVPBean("do_id",do_id));
		params.add(new DefaultKVPBean("warehouse_code",warehouseCode));
		params.add(new DefaultKVPBean("bar_code",bar_code));
		
		// The type argument must match the parser's bean type, so swapping in another parser means
		// changing both together.
		HttpDynamicParameter<ReturnGoodBean> parameter = new HttpDynamicParameter<ReturnGoodBean>(url,headers,params,1,new DeliveryGoodParser(),0,true);
		return new OkHttpHandler<ReturnGoodBean>().requestData(parameter);
	}
	
}
