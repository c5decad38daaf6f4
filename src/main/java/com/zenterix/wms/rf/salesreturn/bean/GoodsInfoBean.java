/*
 * Holds one goods row, with every field stored as a String. HistoryOrderAdapter shows
 * goods_id_num, goods_name and real_ea_qty. InventoryGoodsAdapter shows goods_name, pack_unit and
 * pack_unit_format. GoodsStockResult holds a list of these rows.
 */
package com.zenterix.wms.rf.salesreturn.bean;

import com.xue.http.hook.BaseBean;

public class GoodsInfoBean implements BaseBean {

    private String goods_id;
    private String goods_id_num;
    private String goods_name;
    private String pack_unit;
    private String pack_unit_format;
    /**
     * Quantities stay as text and are put straight into TextViews; nothing here parses or checks
     * them.
     */
    private String total_qty;
    private String real_ea_qty;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_id_num() {
        return goods_id_num;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getPack_unit() {
        return pack_unit;
    }

    public String getPack_unit_format() {
        return pack_unit_format;
    }

    public String getTotal_qty() {
        return total_qty;
    }

    public String getReal_ea_qty() {
        return real_ea_qty;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_id_num(String goods_id_num) {
        this.goods_id_num = goods_id_num;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setPack_unit(String pack_unit) {
        this.pack_unit = pack_unit;
    }

    public void setPack_unit_format(String pack_unit_format) {
        this.pack_unit_format = pack_unit_format;
    }

    public void setTotal_qty(String total_qty) {
        this.total_qty = total_qty;
    }

    public void setReal_ea_qty(String real_ea_qty) {
        this.real_ea_qty = real_ea_qty;
    }

    /**
     * Writes the same field as setReal_ea_qty. A value set under either name ends up in
     * real_ea_qty; if both are called, the later call wins.
     */
    public void setReal_qty(String real_qty) {
        this.real_ea_qty = real_qty;
    }

    /**
     * getDataKey always returns null, and setDataKey ignores its argument.
     */
    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String s) {

    }
}
