/*
 * Describes the result of a query for a set of order ids: delivery name and number, goods line
 * count, location code, and two lists of GoodsInfo lines, doneList and lackList. Each GoodsInfo
 * line holds an item name, a pack name and quantities both raw and as display text. All members
 * are plain accessors, and both classes implement BaseBean with a null data key.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

import java.util.List;

public class QueryResult implements BaseBean {

    /**
     * One String; nothing in this class splits it into separate ids.
     */
    private String orderIds;
    private String deliveryName;
    private String deliveryNum;
    private String goodsLineNum;
    private String locationCode;
    /**
     * doneList and lackList are separate lists that stay null until set; nothing here checks that
     * an item appears in only one of them or that their sizes match goodsLineNum.
     */
    private List<GoodsInfo> doneList;
    private List<GoodsInfo> lackList;

    public String getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String orderIds) {
        this.orderIds = orderIds;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public String getDeliveryNum() {
        return deliveryNum;
    }

    public void setDeliveryNum(String deliveryNum) {
        this.deliveryNum = deliveryNum;
    }

    public String getGoodsLineNum() {
        return goodsLineNum;
    }

    public void setGoodsLineNum(String goodsLineNum) {
        this.goodsLineNum = goodsLineNum;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public List<GoodsInfo> getDoneList() {
        return doneList;
    }

    public void setDoneList(List<GoodsInfo> doneList) {
        this.doneList = doneList;
    }

    public List<GoodsInfo> getLackList() {
        return lackList;
    }

    public void setLackList(List<GoodsInfo> lackList) {
        this.lackList = lackList;
    }


    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String s) {

    }

    /**
     * Static nested line item used by both lists; sowQty and orderQty sit next to their text forms
     * sowQtyStr and orderQtyStr, while lackQtyStr has no raw counterpart.
     */
    public static class GoodsInfo implements BaseBean {

        private String skuName;
        private String packName;
        /**
         * The raw and text forms of a quantity are set separately, so sowQty and sowQtyStr can
         * disagree; neither setter updates the other.
         */
        private String sowQty;
        private String sowQtyStr;
        private String lackQtyStr;
        private String orderQtyStr;
        private String orderQty;

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getPackName() {
            return packName;
        }

        public void setPackName(String packName) {
            this.packName = packName;
        }

        public String getSowQty() {
            return sowQty;
        }

        public void setSowQty(String sowQty) {
            this.sowQty = sowQty;
        }

        public String getSowQtyStr() {
            return sowQtyStr;
        }

        public void setSowQtyStr(String sowQtyStr) {
            this.sowQtyStr = sowQtyStr;
        }

        public String getLackQtyStr() {
            return lackQtyStr;
        }

        public void setLackQtyStr(String lackQtyStr) {
            this.lackQtyStr = lackQtyStr;
        }

        public String getOrderQtyStr() {
            return orderQtyStr;
        }

        public void setOrderQtyStr(String orderQtyStr) {
            this.orderQtyStr = orderQtyStr;
        }

        public String getOrderQty() {
            return orderQty;
        }

        public void setOrderQty(String orderQty) {
            this.orderQty = orderQty;
        }


        @Override
        public String getDataKey() {
            return null;
        }

        @Override
        public void setDataKey(String s) {

        }
    }
}
