/*
 * Builds and sends the request that fetches the function menu list for a signed-in user. The
 * response is parsed into MenuList and returned wrapped in a DataHull.
 */
package com.zenterix.wms.rf.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.bean.MenuList;
import com.zenterix.wms.rf.parser.MenuListParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.List;

public class GetMenuListProvider {
    private static final String _function = "/user/getMenuList";

    /**
     * 获取功能菜单列表
     */
    public static DataHull<MenuList> request(Context context, String token, String userNo, String warehouseCode) {
        String url = Url.getUrl() + _function;
        // The token, user number and warehouse code all travel as headers from HeaderHolder, and
        // the request has no body.
        List headerParams = HeaderHolder.getHeader(context, token, userNo, warehouseCode);
        HttpDynamicParameter<MenuList> parameter = new HttpDynamicParameter<>(url, headerParams, null, 1, new MenuListParser(), 0);
        OkHttpHandler<MenuList> okHttpHandler = new OkHttpHandler<>();
        return okHttpHandler.requestData(parameter);
    }

}
