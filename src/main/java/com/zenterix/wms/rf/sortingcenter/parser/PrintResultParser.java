/*
 * Builds a PrintResult of PrintBean entries, one per element of the response's "catList" array,
 * each carrying station, customer, order, shipment and packing fields. Each bean also gets its own
 * list of ItemInfoListBean rows from the element's "itemInfoList" and is added to the result in
 * array order. A null input returns null, while a missing or empty catList returns an empty
 * PrintResult.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.PrintBean;
import com.zenterix.wms.rf.sortingcenter.bean.PrintResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintResultParser  extends MasterParser<PrintResult> {
    @Override
    public PrintResult parse(JSONObject jo) throws JSONException {
        PrintResult result = null;
        if(jo != null){
            result = new PrintResult();

            JSONArray jsonArray = optJSONArray(jo,"catList");
            if(jsonArray != null && jsonArray.length() > 0){
                for(int i = 0 ;i < jsonArray.length();i++){
                    // optJSONObject returns null for an element that is not an object, and that
                    // null is passed straight to the inherited opt helpers below, so their
                    // handling of null decides the outcome.
                    JSONObject o = jsonArray.optJSONObject(i);
                    PrintBean bean = new PrintBean();
                    bean.setCommunityStationTel(optString(o,"communityStationTel"));
                    bean.setOrderTypeStr(optString(o,"orderTypeStr"));
                    bean.setCommunityStationName(optString(o,"communityStationName"));
                    bean.setTotalQty(optString(o,"totalQty"));
                    bean.setCommunityStationCode(optString(o,"communityStationCode"));
                    bean.setPriberixOrderId(optString(o,"priberixOrderId"));
                    bean.setPribeRixUserTel(optString(o,"pribeRixUserTel"));
                    bean.setConfluenceCode(optString(o,"confluenceCode"));
                    bean.setShipmentType(optString(o,"shipmentType"));
                    bean.setPribeRixUserAddress(optString(o,"pribeRixUserAddress"));
                    bean.setCommunityStationAddr(optString(o,"communityStationAddr"));
                    bean.setFrozenCode(optString(o,"frozenCode"));
                    bean.setPribeRixUser(optString(o,"pribeRixUser"));
                    bean.setOrderCount(optString(o,"orderCount"));
                    bean.setShipmentEndTime(optString(o,"shipmentEndTime"));
                    bean.setShipmentTime(optString(o,"shipmentTime"));
                    bean.setLocationCode(optString(o,"locationCode"));
                    bean.setOrderStorageType(optString(o,"orderStorageType"));
                    bean.setPribeRixRemarks(optString(o,"pribeRixRemarks"));
                    bean.setSkuNum(optString(o,"skuNum"));
                    bean.setPackUserName(optString(o,"packUserName"));
                    bean.setDeviceName(optString(o,"deviceName"));
                    bean.setTransPlan(optString(o,"transPlan"));
                    // boxCount is the only order field read as an int; isPartialCancel and, per
                    // item, isWeightGoods are read as booleans, and everything else is a string.
                    bean.setBoxCount(optInt(o,"boxCount"));
                    bean.setInvoiceFlag(optString(o,"invoiceFlag"));
                    bean.setDuoDianRoadArea(optString(o,"duoDianRoadArea"));
                    bean.setRoadAreaCode(optString(o,"roadAreaCode"));
                    bean.setOrderType(optString(o,"orderType"));
                    bean.setPickupCode(optString(o,"pickupCode"));
                    bean.setOrderStatus(optString(o,"orderStatus"));
                    // The JSON key carries an "is" prefix that the setter name omits, so renaming
                    // either side must keep the key "isPartialCancel".
                    bean.setPartialCancel(optBoolean(o,"isPartialCancel"));
                    bean.setInvoiceUrl(optString(o,"invoiceUrl"));

                    JSONArray jsonArray1 = optJSONArray(o,"itemInfoList");

                    // The list is created before the check, so each bean gets a non-null item
                    // list, which is empty when the element has no itemInfoList.
                    ArrayList<PrintBean.ItemInfoListBean> list = new ArrayList<>();
                    if(jsonArray1 != null && jsonArray1.length() > 0){
                        for(int j = 0 ;j < jsonArray1.length();j++){
                            // Unlike the optJSONObject used for the outer array, getJSONObject
                            // throws JSONException for an element that is not an object, and that
                            // exception propagates out of parse, abandoning the whole result.
                            JSONObject o1 = jsonArray1.getJSONObject(j);
                            PrintBean.ItemInfoListBean itemInfoListBean = new PrintBean.ItemInfoListBean();
                            itemInfoListBean.setItemId(optString(o1,"itemId"));
                            itemInfoListBean.setQty(optString(o1,"qty"));
                            itemInfoListBean.setStorageType(optString(o1,"storageType"));
                            itemInfoListBean.setBarcode(optString(o1,"barcode"));
                            itemInfoListBean.setSkuname(optString(o1,"skuname"));
                            itemInfoListBean.setWeightGoods(optBoolean(o1,"isWeightGoods"));
                            list.add(itemInfoListBean);
                        }
                    }
                    bean.setItemInfoList(list);

                    // Each element the loop reaches yields a bean, with no null filtering of the
                    // kind the other parsers apply.
                    result.add(bean);
                }
            }

        }

        return result;
    }
}
