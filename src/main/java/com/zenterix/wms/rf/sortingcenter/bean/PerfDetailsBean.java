/*
 * Pairs an item name with its quantity, both as Strings; PerfDetailsResult keeps a list of these,
 * and the BaseBean data key methods do nothing but return null.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class PerfDetailsBean implements BaseBean {

    private String skuName;
    private String itemQty;

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getItemQty() {
        return itemQty;
    }

    public void setItemQty(String itemQty) {
        this.itemQty = itemQty;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String s) {

    }
}
