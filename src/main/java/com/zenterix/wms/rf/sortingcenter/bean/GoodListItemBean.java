/*
 * Carries one goods line as four text fields (ordered quantity, item name, storage type code and
 * its display name) with plain getters and setters. It meets the BaseBean contract with a data key
 * that is always null and a setter that discards its argument.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class GoodListItemBean implements BaseBean {

    /**
     * Held as a String, so any arithmetic on the quantity needs parsing first, and it stays null
     * until setOrderQty is called.
     */
    private String orderQty;
    private String skuName;
    private String storageType;
    private String storageTypeName;

    public String getOrderQty() {
        return orderQty;
    }

    public void setOrderQty(String orderQty) {
        this.orderQty = orderQty;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getStorageType() {
        return storageType;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    public String getStorageTypeName() {
        return storageTypeName;
    }

    public void setStorageTypeName(String storageTypeName) {
        this.storageTypeName = storageTypeName;
    }


    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String s) {

    }
}
