/*
 * Read-only pair of a pack code and an item id, built from a BoxGoodBean; there are no setters
 * after construction.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class BoxParam implements BaseBean {

    private String packCode;
    private String itemId;

    /**
     * A null item leaves both fields null. Otherwise packCode comes from the item's newPackCode,
     * not its packCode.
     */
    public BoxParam(BoxGoodBean item) {
        if (item == null) {
            return;
        }
        packCode = item.getNewPackCode();
        itemId = item.getItemId();
    }

    public String getPackCode() {
        return packCode;
    }

    public String getItemId() {
        return itemId;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }
}
