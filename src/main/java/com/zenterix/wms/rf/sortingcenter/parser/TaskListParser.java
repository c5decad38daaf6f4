/*
 * Turns an item-list response into a GoodsTaskResult. The isAllDone and allDoneConfirm flags are
 * read onto the result, and each object in itemInfoList becomes a TaskBean added through
 * result.add. parseShelf copies the item's text and boolean fields with org.json's opt methods, so
 * missing keys give empty text or false rather than errors. It also builds the barCodeExt list,
 * where each entry holds either a PLU code or a barcode with its ratio.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import android.text.TextUtils;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.GoodsTaskResult;
import com.zenterix.wms.rf.sortingcenter.bean.TaskBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskListParser extends MasterParser<GoodsTaskResult> {

    private TaskBean parseShelf(JSONObject p) {
        if (p == null)
            return null;
        TaskBean goods = new TaskBean();

        goods.setSkuName(p.optString("skuName"));
        goods.setStockQty(p.optString("stockQty"));
        goods.setCategoryInfo(p.optString("categoryInfo"));
        goods.setSkuCode(p.optString("skuCode"));
        goods.setWareImgUrl(p.optString("wareImgUrl"));
        // The JSON keys carry an is prefix (isWeightGood, isLack) that the setters drop. Both
        // flags default to false when absent.
        goods.setWeightGood(p.optBoolean("isWeightGood"));
        goods.setLack(p.optBoolean("isLack"));
        goods.setWareWeightStr(p.optString("wareWeightStr"));
        goods.setItemId(p.optString("itemId"));
        goods.setItemUndoneQty(p.optString("itemUndoneQty"));
        goods.setItemQty(p.optString("itemQty"));
        goods.setItemStatus(p.optString("itemStatus"));
        goods.setCode(p.optString("code"));
        goods.setPackCode(p.optString("packCode"));
        goods.setStorageType(p.optString("storageType"));
        goods.setNeedScan(p.optString("needScan"));
        goods.setLocationCodes(p.optString("locationCodes"));
        // taskIdList is kept as the JSON array's text, empty when the array is missing.
        JSONArray taskIds = p.optJSONArray("taskIdList");
        goods.setTaskIdList(taskIds != null ? taskIds.toString() : "");

        // A fresh list is set even when barCodeExt is missing or empty, so this method never
        // leaves the bean's barCodeExt null.
        ArrayList<TaskBean.CodeExt> codeExts = new ArrayList<>();
        JSONArray arr2 = p.optJSONArray("barCodeExt");
        if (arr2 != null && arr2.length() > 0) {
            for (int i = 0; i < arr2.length(); i++) {
                // A JSONException from one entry is printed and that entry is skipped before it is
                // added. The loop goes on, so one bad entry does not lose the others.
                try {
                    TaskBean.CodeExt codeExt = new TaskBean.CodeExt();
                    JSONObject jsonObject = optJSONObject(arr2, i);
                    String code;
                    if (!TextUtils.isEmpty(optString(jsonObject, "plu_code"))) {//先判断是不是plu码，plu码非常优先于条码
                        code = optString(jsonObject, "plu_code");
                    } else {//其次才是条码
                        // ratio is set only for barcode entries and stays at the CodeExt default
                        // for a PLU entry. Either kind of code ends up in other_bar_code.
                        codeExt.setRatio(optString(jsonObject, "ratio"));
                        code = optString(jsonObject, "other_bar_code");
                    }
                    codeExt.setOther_bar_code(code);
                    codeExts.add(codeExt);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        goods.setBarCodeExt(codeExts);
        return goods;
    }


    @Override
    public GoodsTaskResult parse(JSONObject p) throws JSONException {
        if (p == null)
            return null;
        GoodsTaskResult result = new GoodsTaskResult();


        JSONArray arr2 = optJSONArray(p, "itemInfoList");
        // Both flags are read regardless of whether itemInfoList is present, so an empty list can
        // still report isAllDone as true.
        result.setAllDone(optBoolean(p,"isAllDone"));
        result.setAllDoneConfirm(optBoolean(p,"allDoneConfirm"));
        {
            if (arr2 != null && arr2.length() > 0) {

                for (int i = 0; i < arr2.length(); i++) {
                    TaskBean sg = parseShelf(arr2.optJSONObject(i));
                    if (sg != null) {
                        result.add(sg);
                    }
                }
            }
        }


        return result;
    }
}
