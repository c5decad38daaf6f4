/*
 * Holds the do_id and owner_name from a delivery lookup; ReturnQueryActivity passes both on to the
 * next screen. getDataKey always returns null, and setDataKey ignores its argument.
 */
package com.zenterix.wms.rf.salesreturn.bean;

import com.xue.http.hook.BaseBean;

public class DeliveryInfoBean implements BaseBean{

    private String do_id;
    private String owner_name;

    public String getDo_id() {
        return do_id;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setDo_id(String do_id) {
        this.do_id = do_id;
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
