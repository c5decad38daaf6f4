/*
 * Holds the header fields that both GoodsStockResult and ReturnListResult carry. Every field is a
 * String, and the getters and setters pass values through with no checks or conversion. getDataKey
 * always returns null, and setDataKey ignores its argument, as in the other beans that implement
 * BaseBean.
 */
package com.zenterix.wms.rf.salesreturn.bean;

import com.xue.http.hook.BaseBean;

public class HeadBean implements BaseBean {

    private String owner_id;
    private String vender_id;
    private String vender_name;
    /**
     * r_po_id has the same name as the id that ReturnOrderBean holds for each row.
     */
    private String r_po_id;
    private String warehouse_code;
    /**
     * query_time and created_at are stored as text; no date parsing happens here.
     */
    private String query_time;
    private String warehouse_name;
    private String created_at;

    public String getOwner_id() {
        return owner_id;
    }

    public String getVender_id() {
        return vender_id;
    }

    public String getVender_name() {
        return vender_name;
    }

    public String getR_po_id() {
        return r_po_id;
    }

    public String getWarehouse_code() {
        return warehouse_code;
    }

    public String getQuery_time() {
        return query_time;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public void setVender_id(String vender_id) {
        this.vender_id = vender_id;
    }

    public void setVender_name(String vender_name) {
        this.vender_name = vender_name;
    }

    public void setR_po_id(String r_po_id) {
        this.r_po_id = r_po_id;
    }

    public void setWarehouse_code(String warehouse_code) {
        this.warehouse_code = warehouse_code;
    }

    public void setQuery_time(String query_time) {
        this.query_time = query_time;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    /**
     * getDataKey returns null, and setDataKey below ignores its argument.
     */
    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String s) {

    }
}
