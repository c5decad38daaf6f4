/*
 * Confirms a sow task by its id and returns the ResponseState parsed from the reply.
 */
package com.zenterix.wms.rf.salesreturn.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.ResponseState;
import com.zenterix.wms.rf.sortingcenter.parser.ResponseStateParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 直运单确认收货
 */
public class ConfirmTaskProvider {
	
	private static final String _function = "/sorting/sow/directDoneSowTask";
	
	public static DataHull<ResponseState> request(Context context,String uid,String uToken,String warehouseCode,String taskId) {
		
		// Unlike the other providers in this package, the base address comes from Url.getUrl()
		// rather than Url.getPSIUrl().
		String url = Url.getUrl() + _function;
		List headers = HeaderHolder.getHeader(context, uid, uToken,warehouseCode);
		List<DefaultKVPBean> params = new ArrayList<DefaultKVPBean>();
		// The task key is written in camelCase as taskId, while the warehouse key keeps the
		// snake_case form warehouse_code.
		params.add(new DefaultKVPBean("taskId",taskId));
		params.add(new DefaultKVPBean("warehouse_code",warehouseCode));
		
		HttpDynamicParameter<ResponseState> parameter = new HttpDynamicParameter<ResponseState>(url,headers,params,1,new ResponseStateParser(),0,true);
		return new OkHttpHandler<ResponseState>().requestData(parameter);
	}
	
}
