/*
 * Holds one goods line as three string fields (goods_id, qty, ea_qty) with plain accessors; no
 * value is parsed or checked, so fields never set stay null.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class ReceiveGoodBean implements BaseBean {

    private String goods_id;
    private String qty;
    private String ea_qty;

    /**
     * The BaseBean data key is not kept: getDataKey always returns null and setDataKey below
     * discards its argument.
     */
    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }

    public String getEa_qty() {
        return ea_qty;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getQty() {
        return qty;
    }

    public void setEa_qty(String ea_qty) {
        this.ea_qty = ea_qty;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

}
