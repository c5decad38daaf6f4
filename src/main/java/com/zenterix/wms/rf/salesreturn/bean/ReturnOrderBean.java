/*
 * Holds one return order row: its r_po_id, count_total and created_at. ReturnOrdersAdapter shows
 * all three and passes r_po_id to its Callback on a tap. getDataKey returns null, and setDataKey
 * ignores its argument.
 */
package com.zenterix.wms.rf.salesreturn.bean;

import com.xue.http.hook.BaseBean;

public class ReturnOrderBean implements BaseBean {

    /**
     * count_total is a String, so it goes straight into setText without being read as a resource
     * id.
     */
    private String count_total;
    private String created_at;
    private String r_po_id;

    public String getCount_total() {
        return count_total;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getR_po_id() {
        return r_po_id;
    }

    public void setCount_total(String count_total) {
        this.count_total = count_total;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setR_po_id(String r_po_id) {
        this.r_po_id = r_po_id;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String s) {

    }
}
