/*
 * Holds four remark strings for one order and, unlike the other beans in this package, does not
 * implement BaseBean.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

public class RemarkBean {
    private String customerKindName;// 客户等级
    private String pribeRixOrderType;// 任务类型
    private String pribeRixRemarks;// 备注内容
    private String pribeRixUser;// 订单跟单人

    public String getCustomerKindName() {
        return customerKindName;
    }

    /**
     * The three accessors with the dMall prefix read and write the pribeRix fields;
     * customerKindName is the only field whose accessor names match it, so callers must use the
     * dMall names.
     */
    public String getdMallOrderType() {
        return pribeRixOrderType;
    }

    public String getdMallRemarks() {
        return pribeRixRemarks;
    }

    public String getdMallUser() {
        return pribeRixUser;
    }

    public void setCustomerKindName(String customerKindName) {
        this.customerKindName = customerKindName;
    }

    public void setdMallOrderType(String pribeRixOrderType) {
        this.pribeRixOrderType = pribeRixOrderType;
    }

    public void setdMallRemarks(String pribeRixRemarks) {
        this.pribeRixRemarks = pribeRixRemarks;
    }

    public void setdMallUser(String pribeRixUser) {
        this.pribeRixUser = pribeRixUser;
    }
}
