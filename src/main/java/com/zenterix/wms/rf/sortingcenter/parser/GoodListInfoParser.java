/*
 * Builds a GoodListInfoBean from a goods-list response. parse reads the all-done flag, then looks
 * inside the "itemInfoList" object for arrays under the keys "1", "2" and "3", in that order. Each
 * non-empty array becomes one GoodListGroupBean whose items come from parseGoodItem and whose
 * storage type and name are copied from those items. Groups are appended in key order, so a
 * missing key shifts later groups forward rather than leaving a gap.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.GoodListGroupBean;
import com.zenterix.wms.rf.sortingcenter.bean.GoodListInfoBean;
import com.zenterix.wms.rf.sortingcenter.bean.GoodListItemBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodListInfoParser extends MasterParser<GoodListInfoBean> {

    /**
     * Reads fields with JSONObject's own optString, which gives an empty string for a missing key,
     * and returns null for a null element so the loop can skip it.
     */
    private GoodListItemBean parseGoodItem(JSONObject jo){
        if (jo == null){
            return null;
        }

        GoodListItemBean itemBean = new GoodListItemBean();
        itemBean.setStorageType(jo.optString("storageType"));
        itemBean.setStorageTypeName(jo.optString("storageTypeName"));
        itemBean.setSkuName(jo.optString("skuName"));
        itemBean.setOrderQty(jo.optString("orderQty"));
        return itemBean;
    }


    @Override
    public GoodListInfoBean parse(JSONObject jo) throws JSONException {
        GoodListInfoBean infoBean = null;
        if (jo != null) {
            infoBean = new GoodListInfoBean();
            infoBean.setAllDone(optBoolean(jo, "isAllDone"));

            // When itemInfoList is absent, parsing ends here and the item list is never set on the
            // bean.
            JSONObject itemInfoList = optJSONObject(jo, "itemInfoList");
            if (itemInfoList != null) {
                //初始化空列表
                ArrayList<GoodListGroupBean> groupBeanList = new ArrayList<>();

                // Only these three literal keys are read; any other key inside itemInfoList, such
                // as "4", is ignored.
                JSONArray item1 = optJSONArray(itemInfoList,"1");
                if (item1 != null && item1.length() > 0){
                    ArrayList<GoodListItemBean> list = new ArrayList<>();
                    // Starting from empty strings means a group whose elements all fail to parse
                    // still gets empty strings rather than null.
                    String storageType = "";
                    String storageTypeName = "";
                    for (int i = 0; i < item1.length(); i++) {
                        //取出每一项
                        GoodListItemBean itemBean = parseGoodItem(item1.optJSONObject(i));
                        if (itemBean != null){
                            list.add(itemBean);
                            // These are overwritten on each item, so the group ends up with the
                            // last parsed item's values: for items typed A then B, the group is
                            // labelled B.
                            storageType = itemBean.getStorageType();
                            storageTypeName = itemBean.getStorageTypeName();
                        }
                    }
                    // The group is added even when list is empty, which happens when every element
                    // of a non-empty array is something other than a JSON object.
                    GoodListGroupBean groupBean = new GoodListGroupBean();
                    groupBean.setItemBeanList(list);
                    groupBean.setStorageType(storageType);
                    groupBean.setStorageTypeName(storageTypeName);
                    groupBeanList.add(groupBean);
                }

                // Same steps as for key "1", producing the next group when present.
                JSONArray item2 = optJSONArray(itemInfoList,"2");
                if (item2 != null && item2.length() > 0){
                    ArrayList<GoodListItemBean> list = new ArrayList<>();
                    String storageType = "";
                    String storageTypeName = "";
                    for (int i = 0; i < item2.length(); i++) {
                        //取出每一项
                        GoodListItemBean itemBean = parseGoodItem(item2.optJSONObject(i));
                        if (itemBean != null){
                            list.add(itemBean);
                            storageType = itemBean.getStorageType();
                            storageTypeName = itemBean.getStorageTypeName();
                        }
                    }
                    GoodListGroupBean groupBean = new GoodListGroupBean();
                    groupBean.setItemBeanList(list);
                    groupBean.setStorageType(storageType);
                    groupBean.setStorageTypeName(storageTypeName);
                    groupBeanList.add(groupBean);
                }

                // Same steps again for key "3".
                JSONArray item3 = optJSONArray(itemInfoList,"3");
                if (item3 != null && item3.length() > 0){
                    ArrayList<GoodListItemBean> list = new ArrayList<>();
                    String storageType = "";
                    String storageTypeName = "";
                    for (int i = 0; i < item3.length(); i++) {
                        //取出每一项
                        GoodListItemBean itemBean = parseGoodItem(item3.optJSONObject(i));
                        if (itemBean != null){
                            list.add(itemBean);
                            storageType = itemBean.getStorageType();
                            storageTypeName = itemBean.getStorageTypeName();
                        }
                    }
                    GoodListGroupBean groupBean = new GoodListGroupBean();
                    groupBean.setItemBeanList(list);
                    groupBean.setStorageType(storageType);
                    groupBean.setStorageTypeName(storageTypeName);
                    groupBeanList.add(groupBean);
                }

                // When no group was built, setItemInfoList is not called, so the bean keeps
                // whatever default its class gives.
                if (groupBeanList.size() > 0) {
                    infoBean.setItemInfoList(groupBeanList);
                }
            }
        }
        return infoBean;
    }
}
