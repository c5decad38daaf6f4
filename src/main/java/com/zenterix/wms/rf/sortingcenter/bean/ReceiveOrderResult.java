/*
 * Carries one order line as nine string fields, each with a getter and setter. Nothing is
 * converted or validated, so quantities stay text and any field the caller never sets stays null;
 * the class satisfies BaseBean without keeping a data key.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class ReceiveOrderResult implements BaseBean {

    private String po_id;
    private String bar_code;
    private String goods_id;
    private String goods_name;
    private String qty;
    /**
     * qty_new and purchase_unit_new sit beside qty and purchase_unit, while ea_qty_new has no
     * unsuffixed partner here; no setter copies or derives one value from another, so old and new
     * values are only as consistent as what callers set.
     */
    private String qty_new;
    private String purchase_unit;
    private String ea_qty_new;
    private String purchase_unit_new;

    public String getBar_code() {
        return bar_code;
    }

    /**
     * Returns null regardless of state, and setDataKey below ignores its argument, so a data key
     * handed to this object is lost.
     */
    @Override
    public String getDataKey() {
        return null;
    }

    public String getEa_qty_new() {
        return ea_qty_new;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getPo_id() {
        return po_id;
    }

    public String getPurchase_unit() {
        return purchase_unit;
    }

    public String getPurchase_unit_new() {
        return purchase_unit_new;
    }

    public String getQty() {
        return qty;
    }

    public String getQty_new() {
        return qty_new;
    }

    public void setBar_code(String bar_code) {
        this.bar_code = bar_code;
    }

    @Override
    public void setDataKey(String dataKey) {

    }

    public void setEa_qty_new(String ea_qty_new) {
        this.ea_qty_new = ea_qty_new;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setPo_id(String po_id) {
        this.po_id = po_id;
    }

    public void setPurchase_unit(String purchase_unit) {
        this.purchase_unit = purchase_unit;
    }

    public void setPurchase_unit_new(String purchase_unit_new) {
        this.purchase_unit_new = purchase_unit_new;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setQty_new(String qty_new) {
        this.qty_new = qty_new;
    }

}
