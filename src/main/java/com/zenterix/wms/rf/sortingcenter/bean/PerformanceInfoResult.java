/*
 * Holds nine performance figures, all as Strings: counts of over-time picks for today, the week
 * and the month, and pick and sow work totals by day, week and month. It has no logic beyond
 * getters and setters and a BaseBean data key that is null on read and ignored on write.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class PerformanceInfoResult implements BaseBean {

    /**
     * Every figure is text, so a caller that adds or compares them must parse them first and
     * handle null for any field whose setter was never called.
     */
    private String outTimePickCountWeek;
    private String pickWorkTotalByMonth;
    private String outTimePickCountMonth;
    private String pickWorkTotalByDay;
    private String sowWorkTotalByWeek;
    /**
     * Its getter and setter repeat the doubled "ByBy", so callers reach this value only by that
     * exact spelling.
     */
    private String pickWorkTotalByByWeek;
    private String sowWorkTotalByMonth;
    private String sowWorkTotalByDay;
    /**
     * outTimePickCountToday pairs with outTimePickCountWeek and outTimePickCountMonth, but the
     * three are set separately and nothing here checks that they agree.
     */
    private String outTimePickCountToday;

    public String getOutTimePickCountWeek() {
        return outTimePickCountWeek;
    }

    public void setOutTimePickCountWeek(String outTimePickCountWeek) {
        this.outTimePickCountWeek = outTimePickCountWeek;
    }

    public String getPickWorkTotalByMonth() {
        return pickWorkTotalByMonth;
    }

    public void setPickWorkTotalByMonth(String pickWorkTotalByMonth) {
        this.pickWorkTotalByMonth = pickWorkTotalByMonth;
    }

    public String getOutTimePickCountMonth() {
        return outTimePickCountMonth;
    }

    public void setOutTimePickCountMonth(String outTimePickCountMonth) {
        this.outTimePickCountMonth = outTimePickCountMonth;
    }

    public String getPickWorkTotalByDay() {
        return pickWorkTotalByDay;
    }

    public void setPickWorkTotalByDay(String pickWorkTotalByDay) {
        this.pickWorkTotalByDay = pickWorkTotalByDay;
    }

    public String getSowWorkTotalByWeek() {
        return sowWorkTotalByWeek;
    }

    public void setSowWorkTotalByWeek(String sowWorkTotalByWeek) {
        this.sowWorkTotalByWeek = sowWorkTotalByWeek;
    }

    public String getPickWorkTotalByByWeek() {
        return pickWorkTotalByByWeek;
    }

    public void setPickWorkTotalByByWeek(String pickWorkTotalByByWeek) {
        this.pickWorkTotalByByWeek = pickWorkTotalByByWeek;
    }

    public String getSowWorkTotalByMonth() {
        return sowWorkTotalByMonth;
    }

    public void setSowWorkTotalByMonth(String sowWorkTotalByMonth) {
        this.sowWorkTotalByMonth = sowWorkTotalByMonth;
    }

    public String getSowWorkTotalByDay() {
        return sowWorkTotalByDay;
    }

    public void setSowWorkTotalByDay(String sowWorkTotalByDay) {
        this.sowWorkTotalByDay = sowWorkTotalByDay;
    }

    public String getOutTimePickCountToday() {
        return outTimePickCountToday;
    }

    public void setOutTimePickCountToday(String outTimePickCountToday) {
        this.outTimePickCountToday = outTimePickCountToday;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String s) {

    }
}
