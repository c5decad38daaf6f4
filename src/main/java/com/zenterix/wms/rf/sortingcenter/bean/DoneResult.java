/*
 * Reports whether sowing is done, together with a collect location string. sowDone is a primitive
 * boolean, so it reads false when unset, while collectLocation stays null until set. The data key
 * is not stored.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class DoneResult implements BaseBean {

    private String collectLocation;
    private boolean sowDone;

    public String getCollectLocation() {
        return collectLocation;
    }

    public void setCollectLocation(String collectLocation) {
        this.collectLocation = collectLocation;
    }

    public boolean isSowDone() {
        return sowDone;
    }

    public void setSowDone(boolean sowDone) {
        this.sowDone = sowDone;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }
}
