/*
 * Turns a query response into a QueryResult. Five top-level text fields are copied through the
 * inherited helpers. The doneList and lackList arrays are then each mapped, entry by entry, into
 * GoodsInfo objects by parseGoods. Entries that are not JSON objects come back as null from
 * optJSONObject and are dropped, so a list can be shorter than its array. A missing or empty array
 * leaves the matching list unset rather than empty.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.QueryResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryResultParser extends MasterParser<QueryResult> {

    /**
     * Reads each field straight off the element with org.json's optString, so a missing key yields
     * an empty string rather than an exception. A null element gives null, which both loops below
     * skip.
     */
    private QueryResult.GoodsInfo parseGoods(JSONObject p) {
        if (p == null)
            return null;
        QueryResult.GoodsInfo info = new QueryResult.GoodsInfo();
        info.setSkuName(p.optString("skuName"));
        info.setOrderQty(p.optString("orderQty"));
        info.setSowQty(p.optString("sowQty"));
        info.setOrderQtyStr(p.optString("orderQtyStr"));
        info.setPackName(p.optString("packName"));
        info.setLackQtyStr(p.optString("lackQtyStr"));
        info.setSowQtyStr(p.optString("sowQtyStr"));

        return info;
    }

    @Override
    public QueryResult parse(JSONObject p) throws JSONException {
        if (p == null)
            return null;
        QueryResult result = new QueryResult();

        result.setOrderIds(optString(p, "orderIds"));
        result.setLocationCode(optString(p, "locationCode"));
        result.setGoodsLineNum(optString(p, "goodsLineNum"));
        result.setDeliveryName(optString(p, "deliveryName"));
        result.setDeliveryNum(optString(p, "deliveryNum"));


        JSONArray arr2 = optJSONArray(p, "doneList");
        {
            // Only a non-empty array sets doneList. For example, an array holding one object and
            // one number yields a one-item list, because the number is not an object.
            if (arr2 != null && arr2.length() > 0) {
                ArrayList<QueryResult.GoodsInfo> list = new ArrayList<>();
                for (int i = 0; i < arr2.length(); i++) {
                    QueryResult.GoodsInfo info = parseGoods(arr2.optJSONObject(i));
                    if (info != null) {
                        list.add(info);
                    }
                }
                result.setDoneList(list);
            }
        }


        // arr2 is reused for the second array. lackList is built the same way and is independent
        // of doneList.
        arr2 = optJSONArray(p, "lackList");
        {
            if (arr2 != null && arr2.length() > 0) {
                ArrayList<QueryResult.GoodsInfo> list = new ArrayList<>();
                for (int i = 0; i < arr2.length(); i++) {
                    QueryResult.GoodsInfo info = parseGoods(arr2.optJSONObject(i));
                    if (info != null) {
                        list.add(info);
                    }
                }
                result.setLackList(list);
            }
        }


        return result;
    }
}
