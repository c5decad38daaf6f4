/*
 * Describes one order group to check: a print flag, a location given by both code and id, and
 * order ids held together in one string. Nothing here splits orderIds, so reading its separator
 * format is left to the code that uses it.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class CheckOrderBean implements BaseBean {

    /**
     * A primitive int, so it reads 0 when never set. No value is given special meaning here.
     */
    private int isPrint;
    private String locationCode;
    private String locationId;
    private String orderIds;

    public int getIsPrint() {
        return isPrint;
    }

    public void setIsPrint(int isPrint) {
        this.isPrint = isPrint;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String orderIds) {
        this.orderIds = orderIds;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }
}
