/*
 * Looks up one scanned barcode on a receipt handover and returns a ReceiptGoodBean parsed by
 * ReceiptGoodParser, including to_handover_qty and item_id. It is the handover counterpart of
 * GetDeliveryGoodProvider.
 */
package com.zenterix.wms.rf.salesreturn.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.salesreturn.bean.ReceiptGoodBean;
import com.zenterix.wms.rf.salesreturn.parser.ReceiptGoodParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class GetReceiptGoodProvider {
	private static final String _function = "/api/handover/getReceiptHandoverByGoods";
	
	public static DataHull<ReceiptGoodBean> request(Context context,String uid,String uToken,String warehouseCode,String handover_id,String bar_code) {
		
		String url = Url.getPSIUrl() + _function;
		// warehouseCode builds the headers and is also sent as warehouse_code, next to handover_id
		// and bar_code.
		List headers = HeaderHolder.getHeader(context, uid, uToken,warehouseCode);
		List<DefaultKVPBean> params = new ArrayList<DefaultKVPBean>();
		params.add(new DefaultKVPBean("handover_id",handover_id));
		params.add(new DefaultKVPBean("warehouse_code",warehouseCode));
		params.add(new DefaultKVPBean("bar_code",bar_code));
		
		// The generic type and the parser go together: the handler's result type is
		// ReceiptGoodBean because ReceiptGoodParser produces that bean.
		HttpDynamicParameter<ReceiptGoodBean> parameter = new HttpDynamicParameter<ReceiptGoodBean>(url,headers,params,1,new ReceiptGoodParser(),0,true);
		return new OkHttpHandler<ReceiptGoodBean>().requestData(parameter);
	}
}
