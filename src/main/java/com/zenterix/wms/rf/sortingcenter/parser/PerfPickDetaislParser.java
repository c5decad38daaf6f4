/*
 * Parses a picking performance detail response into a PerfDetailsResult. parse copies the item
 * count, create date and transport plan, then turns each element of the "list" array into a
 * PerfDetailsBean through parseBean. Each bean holds a SKU name and an item quantity.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.PerfDetailsBean;
import com.zenterix.wms.rf.sortingcenter.bean.PerfDetailsResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerfPickDetaislParser extends MasterParser<PerfDetailsResult> {

    /**
     * Returns null for a null element, so entries that are not objects are skipped rather than
     * added empty.
     */
    private PerfDetailsBean parseBean(JSONObject jo) throws JSONException {
        if (jo == null) {
            return null;
        }
        PerfDetailsBean bean = new PerfDetailsBean();
        bean.setSkuName(optString(jo, "skuName"));
        bean.setItemQty(optString(jo, "itemQty"));
        return bean;
    }

    @Override
    public PerfDetailsResult parse(JSONObject jo) throws JSONException {
        PerfDetailsResult perfDetailsResult = null;
        if (jo != null) {
            perfDetailsResult = new PerfDetailsResult();
            perfDetailsResult.setItemNum(optString(jo, "itemNum"));
            perfDetailsResult.setCreateDate(optString(jo, "createDate"));
            perfDetailsResult.setTransPlan(optString(jo, "transPlan"));
            JSONArray array = optJSONArray(jo, "list");
            // setList is only called for a non-empty array, so a missing or empty list leaves the
            // result's default untouched.
            if (array != null && array.length() > 0) {
                ArrayList<PerfDetailsBean> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    PerfDetailsBean bean = parseBean(array.optJSONObject(i));
                    if (bean != null) {
                        list.add(bean);
                    }
                }
                perfDetailsResult.setList(list);
            }
        }
        return perfDetailsResult;
    }
}
