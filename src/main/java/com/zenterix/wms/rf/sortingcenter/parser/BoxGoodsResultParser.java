/*
 * Turns a response holding an "itemList" array into a BoxGoodsResult with one BoxGoodBean per
 * entry, in array order. All fields are read through the MasterParser helpers. A null input yields
 * null.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.BoxGoodBean;
import com.zenterix.wms.rf.sortingcenter.bean.BoxGoodsResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoxGoodsResultParser extends MasterParser<BoxGoodsResult> {

    @Override
    public BoxGoodsResult parse(JSONObject jsonObject) throws JSONException {
        BoxGoodsResult r = null;
        if (jsonObject != null) {
            r = new BoxGoodsResult();

            // A missing or empty array leaves the item list unset rather than empty, so callers
            // must handle that case.
            JSONArray itemList = optJSONArray(jsonObject, "itemList");
            if (itemList != null && itemList.length() > 0) {
                ArrayList<BoxGoodBean> list = new ArrayList<>();
                // The list is attached before it is filled, so the result sees every bean added in
                // the loop.
                r.setItemList(list);
                for (int i = 0; i < itemList.length(); i++) {
                    JSONObject item = optJSONObject(itemList, i);
                    BoxGoodBean b = new BoxGoodBean();
                    list.add(b);
                    b.setOwnerName(optString(item, "ownerName"));
                    b.setPackCode(optString(item, "packCode"));
                    b.setSkuName(optString(item, "skuName"));
                    b.setPackName(optString(item, "packName"));
                    b.setItemId(optString(item, "itemId"));
                }
            }
        }
        return r;
    }
}
