/*
 * Describes one location on a route with its ids and code, done and undone task counts, status,
 * order ids, a rate string, the route name and print and release flags, plus a selected flag that
 * starts false. Every accessor just reads or writes its own field, the int counts default to 0,
 * and rate is stored as text rather than computed from the counts.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class ShelfModel implements BaseBean {

    /** 线路ID */
    private String transPlanId;
    /** 周转筐id */
    private String locationId;
    /** 周转筐号 */
    private String locationCode;
    /** 周转筐 已完成任务数量 */
    private int doneTaskQty;
    /** 周转筐 未完成任务数量 */
    private int undoneTaskQty;
    /** 周转筐 状态 */
    private String status;
    /**
     * orderIds is a single String, not a list, and is returned exactly as set.
     */
    private String orderIds;
    /** 周转筐 任务百分比 */
    private String rate;
    private String transPlanName;
    /**
     * hadPrint and canBeRelease default to false; neither is derived from status or the task
     * counts.
     */
    private boolean hadPrint;
    private boolean canBeRelease;

    // 是否被选中
    private boolean selected = false;

    @Override
    public String getDataKey() {
        return null;
    }

    /**
     * doneTaskQty and undoneTaskQty are independent ints; nothing here keeps their sum or ties
     * them to rate, so a percentage built from them, such as 3 done and 1 undone giving 75, needs
     * its own check for both being 0.
     */
    public int getDoneTaskQty() {
        return doneTaskQty;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getOrderIds() {
        return orderIds;
    }

    public String getRate() {
        return rate;
    }

    public String getStatus() {
        return status;
    }

    public String getTransPlanId() {
        return transPlanId;
    }

    public String getTransPlanName() {
        return transPlanName;
    }

    public int getUndoneTaskQty() {
        return undoneTaskQty;
    }

    /**
     * hadPrint() and isHadPrint() below return the same field, so either name reads one value.
     */
    public boolean hadPrint() {
        return hadPrint;
    }

    public boolean isCanBeRelease() {
        return canBeRelease;
    }

    public boolean isHadPrint() {
        return hadPrint;
    }

    /**
     * selected changes only through setSelected and is not tied to any other field.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setCanBeRelease(boolean canBeRelease) {
        this.canBeRelease = canBeRelease;
    }

    @Override
    public void setDataKey(String dataKey) {

    }

    public void setDoneTaskQty(int doneTaskQty) {
        this.doneTaskQty = doneTaskQty;
    }

    public void setHadPrint(boolean hadPrint) {
        this.hadPrint = hadPrint;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setOrderIds(String orderIds) {
        this.orderIds = orderIds;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransPlanId(String transPlanId) {
        this.transPlanId = transPlanId;
    }

    public void setTransPlanName(String transPlanName) {
        this.transPlanName = transPlanName;
    }

    public void setUndoneTaskQty(int undoneTaskQty) {
        this.undoneTaskQty = undoneTaskQty;
    }

}
