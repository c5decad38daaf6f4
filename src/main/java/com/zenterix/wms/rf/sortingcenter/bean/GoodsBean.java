/*
 * Holds one goods line with its quantities in several forms. eaQty, packUnit and packQty are ints,
 * while orderQty, orderQtyStr, sowEa, sowPack and sowQty are Strings, kept alongside the item id,
 * pack name and item name. Every accessor just reads or writes its own field, and the BaseBean
 * data key is null on read and ignored on write.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class GoodsBean implements BaseBean {

    /**
     * The three int fields read 0 when never set, unlike the String fields, which stay null, so a
     * caller cannot tell an unset int count from a real zero.
     */
    private int eaQty;
    private int packUnit;
    /**
     * orderQty and orderQtyStr are separate fields, and nothing here derives one from the other,
     * so each must be set on its own or the two can disagree.
     */
    private String orderQty;
    private String packName;
    private String itemId;
    private String orderQtyStr;
    private String sowEa;
    private int packQty;
    private String sowPack;
    private String skuName;
    private String sowQty;



    public int getEaQty() {
        return eaQty;
    }

    public void setEaQty(int eaQty) {
        this.eaQty = eaQty;
    }

    public int getPackUnit() {
        return packUnit;
    }

    public void setPackUnit(int packUnit) {
        this.packUnit = packUnit;
    }

    public String getOrderQty() {
        return orderQty;
    }

    public void setOrderQty(String orderQty) {
        this.orderQty = orderQty;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getOrderQtyStr() {
        return orderQtyStr;
    }

    public void setOrderQtyStr(String orderQtyStr) {
        this.orderQtyStr = orderQtyStr;
    }

    public String getSowEa() {
        return sowEa;
    }

    public void setSowEa(String sowEa) {
        this.sowEa = sowEa;
    }

    public int getPackQty() {
        return packQty;
    }

    public void setPackQty(int packQty) {
        this.packQty = packQty;
    }

    public String getSowPack() {
        return sowPack;
    }

    public void setSowPack(String sowPack) {
        this.sowPack = sowPack;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getSowQty() {
        return sowQty;
    }

    public void setSowQty(String sowQty) {
        this.sowQty = sowQty;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String s) {

    }
}
