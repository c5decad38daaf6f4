/*
 * Submits the collected return records to the rpoCreateAndReceive endpoint of the PSI service and
 * returns the ResponseState parsed from the reply.
 */
package com.zenterix.wms.rf.salesreturn.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.ResponseState;
import com.zenterix.wms.rf.sortingcenter.parser.ResponseParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.List;

/**
 * 生成退货入库数据
 */
public class CommitReturnProvider{
	
	private static final String _function = "/api/rf/rpoCreateAndReceive";
	
	/**
	 * records is sent as one prebuilt string in place of a key-value list, so the caller owns its
	 * format. warehouseCode reaches only HeaderHolder here and is not sent as a separate
	 * parameter.
	 */
	public static DataHull<ResponseState> request(Context context,String uid,String uToken,String warehouseCode,String records) {
		
		String url = Url.getPSIUrl() + _function;
		List headers = HeaderHolder.getHeader(context, uid, uToken,warehouseCode);
		
		// Uses the sortingcenter ResponseState and ResponseParser, not the com.zenterix.wms.rf
		// types.
		HttpDynamicParameter<ResponseState> parameter = new HttpDynamicParameter<ResponseState>(url,headers,records,1,new ResponseParser(),0,true);
		return new OkHttpHandler<ResponseState>().requestData(parameter);
	}
	
	
}
