/*
 * Holds one goods line with bar_code, goods_name, to_return_qty, item_id, pack_unit_num and
 * pack_unit, all as Strings. Its shape matches ReceiptGoodBean except for the quantity field.
 * getDataKey returns null, and setDataKey ignores its argument.
 */
package com.zenterix.wms.rf.salesreturn.bean;

import com.xue.http.hook.BaseBean;

public class ReturnGoodBean implements BaseBean {

    private String bar_code;
    private String goods_name;
    /**
     * The quantity is stored as text and is never converted or range-checked here.
     */
    private String to_return_qty;
    private String item_id;
    private String pack_unit_num;
    private String pack_unit;

    public String getBar_code() {
        return bar_code;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getTo_return_qty() {
        return to_return_qty;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getPack_unit_num() {
        return pack_unit_num;
    }

    public String getPack_unit() {
        return pack_unit;
    }

    public void setBar_code(String bar_code) {
        this.bar_code = bar_code;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setTo_return_qty(String to_return_qty) {
        this.to_return_qty = to_return_qty;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setPack_unit_num(String pack_unit_num) {
        this.pack_unit_num = pack_unit_num;
    }

    public void setPack_unit(String pack_unit) {
        this.pack_unit = pack_unit;
    }

    /**
     * getDataKey returns null, and setDataKey ignores its argument.
     */
    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String s) {

    }
}
