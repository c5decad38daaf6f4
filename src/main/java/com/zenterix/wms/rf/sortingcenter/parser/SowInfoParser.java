/*
 * Builds a SowInfoResult from a sow-info response. Header fields are copied as text, taskIds is
 * kept as its JSON array text, and each element of items becomes a GoodsBean via parseGoods.
 * Non-object elements come back null and are dropped, and a missing or empty items array leaves
 * items unset. RestoreTaskParser also runs this parser on the response object it has already read.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.GoodsBean;
import com.zenterix.wms.rf.sortingcenter.bean.SowInfoResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SowInfoParser extends MasterParser<SowInfoResult> {

    /**
     * Quantities split by type: orderQty stays text, while eaQty, packQty and packUnit use
     * org.json's optInt. That method gives 0 for a missing key and truncates a fractional number,
     * so 2.5 becomes 2.
     */
    private GoodsBean parseGoods(JSONObject p) {
        if (p == null)
            return null;
        GoodsBean goodsBean = new GoodsBean();

        goodsBean.setItemId(p.optString("itemId"));
        goodsBean.setSkuName(p.optString("skuName"));
        goodsBean.setOrderQtyStr(p.optString("orderQtyStr"));
        goodsBean.setOrderQty(p.optString("orderQty"));
        goodsBean.setEaQty(p.optInt("eaQty"));
        goodsBean.setPackQty(p.optInt("packQty"));
        goodsBean.setPackUnit(p.optInt("packUnit"));
        goodsBean.setPackName(p.optString("packName"));

        return goodsBean;
    }


    @Override
    public SowInfoResult parse(JSONObject p) throws JSONException {
        if (p == null)
            return null;
        SowInfoResult result = new SowInfoResult();

        result.setDriverName(optString(p, "driverName"));
        result.setDeliveryNum(optString(p, "deliveryNum"));
        result.setGoodsLineNum(optString(p, "goodsLineNum"));
        result.setCollectCodeId(optString(p, "collectCodeId"));
        result.setCollectCode(optString(p, "collectCode"));
        result.setOrderIds(optString(p, "orderIds"));
        result.setCatName(optString(p, "catName"));
        JSONArray taskIds = optJSONArray(p, "taskIds");
        // When taskIds is absent, the field stays unset instead of getting empty text.
        if (taskIds != null)
            result.setTaskIds(taskIds.toString());
        result.setDeliveryName(optString(p,"deliveryName"));

        JSONArray arr2 = optJSONArray(p, "items");
        {
            if (arr2 != null && arr2.length() > 0) {
                ArrayList<GoodsBean> list = new ArrayList<>();

                for (int i = 0; i < arr2.length(); i++) {
                    GoodsBean goodsBean = parseGoods(arr2.optJSONObject(i));
                    if (goodsBean != null) {
                        list.add(goodsBean);
                    }
                }
                result.setItems(list);
            }
        }


        return result;
    }
}
