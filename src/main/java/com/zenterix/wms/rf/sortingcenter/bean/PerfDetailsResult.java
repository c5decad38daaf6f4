/*
 * Groups a list of PerfDetailsBean lines under a creation date, an item count, the order ids and a
 * transport plan, all held as text; PerfDetailsSowResult holds these records in a list.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

import java.util.List;

public class PerfDetailsResult implements BaseBean {

    private String createDate;
    private String itemNum;
    private String orderIds;
    private String transPlan;
    /**
     * Stays null until setList is called, and the getter hands back that same list object, so
     * changes made through it show up here.
     */
    private List<PerfDetailsBean> list;

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getItemNum() {
        return itemNum;
    }

    public void setItemNum(String itemNum) {
        this.itemNum = itemNum;
    }

    public String getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String orderIds) {
        this.orderIds = orderIds;
    }

    public String getTransPlan() {
        return transPlan;
    }

    public void setTransPlan(String transPlan) {
        this.transPlan = transPlan;
    }

    public List<PerfDetailsBean> getList() {
        return list;
    }

    public void setList(List<PerfDetailsBean> list) {
        this.list = list;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String s) {

    }
}
