/*
 * Sends a shipping dispatch for a scanned code to the sorting service and returns the parsed
 * PrintResult. request joins the base address from Url.getUrl() with the fixed path and takes
 * headers from HeaderHolder. It builds key-value parameters and hands them, with a
 * PrintResultParser, to a new OkHttpHandler.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;
import android.text.TextUtils;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.PrintResult;
import com.zenterix.wms.rf.sortingcenter.parser.PrintResultParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class DispatchProvider {

    private static final String _function = "/sorting/ship/rfSortingShip";

    public static DataHull<PrintResult> request(final Context context, String uId, String uToken, String warehouseCode, String code, String boxCount, String boxCodes) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uId, uToken, warehouseCode);
        List params = new ArrayList<>();
        params.add(new DefaultKVPBean("code", code));
        // Either box field is sent only when both are non-empty (TextUtils.isEmpty also counts
        // null as empty). With boxCount "3" and boxCodes "", only code goes out.
        if (!TextUtils.isEmpty(boxCount) && !TextUtils.isEmpty(boxCodes)) {
            params.add(new DefaultKVPBean("boxCount", boxCount));
            params.add(new DefaultKVPBean("boxCodes", boxCodes));
        }
        HttpDynamicParameter<PrintResult> p = new HttpDynamicParameter<>(url, header, params, 1, new PrintResultParser(), 0);
        OkHttpHandler<PrintResult> mOkHttpHandler = new OkHttpHandler<>();
        return mOkHttpHandler.requestData(p);
    }

}
