/*
 * Holds one goods line of a box response: an item id, owner and SKU names, and pack names and
 * codes. BoxParam copies newPackCode and itemId from it to build a request; the other fields are
 * only carried along. The BaseBean data key is not stored, since the getter returns null and the
 * setter ignores its input.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class BoxGoodBean implements BaseBean {

    /**
     * Becomes BoxParam's packCode. The separate packCode field below is not read by BoxParam.
     */
    private String newPackCode;
    private String itemId;
    private String ownerName;
    private String skuName;
    private String packCode;
    private String packName;

    public String getNewPackCode() {
        return newPackCode;
    }

    public void setNewPackCode(String newPackCode) {
        this.newPackCode = newPackCode;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getPackCode() {
        return packCode;
    }

    public void setPackCode(String packCode) {
        this.packCode = packCode;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }
}
