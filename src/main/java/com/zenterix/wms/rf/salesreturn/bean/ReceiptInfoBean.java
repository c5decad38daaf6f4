/*
 * Holds handover_id and owner_name as Strings, with plain accessors. getDataKey returns null, and
 * setDataKey ignores its argument.
 */
package com.zenterix.wms.rf.salesreturn.bean;

import com.xue.http.hook.BaseBean;

public class ReceiptInfoBean implements BaseBean{

    private String handover_id;
    private String owner_name;

    public String getHandover_id() {
        return handover_id;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setHandover_id(String handover_id) {
        this.handover_id = handover_id;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String s) {

    }
}
