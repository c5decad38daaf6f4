/*
 * Holds the full record of one exception as sixteen string fields. These cover ids, type, message,
 * status, operators, time values, an extra-info field, and a transPlanId and transPlanName pair.
 * Every field is plain text with no parsing or checks, so status, type and the time fields keep
 * whatever format they were given, and each is null until set. ExceptionListBean carries four of
 * these fields under the same names: operatorName, exceptionMessage, id and exceptionId. The data
 * key required by BaseBean is not stored.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class ExceptionDetailsResult implements BaseBean {

    /**
     * updatedAt, createdAt and createDate are three separate time strings. Nothing here links them
     * or converts them to dates.
     */
    private String updatedAt;
    private String extinfo;
    private String finishOperator;
    private String createdAt;
    private String exceptionMessage;
    /**
     * operator, finishOperator and operatorName are kept independently; none is filled from
     * another.
     */
    private String operator;
    /**
     * id and exceptionId are two distinct fields; neither is derived from the other.
     */
    private String id;
    private String businessId;
    private String exceptionId;
    private String exceptionType;
    private String createDate;
    private String configId;
    private String operatorName;
    private String status;

    /**
     * The transPlanId and transPlanName pair is handled like the other fields: stored and returned
     * unchanged.
     */
    private String transPlanId;
    private String transPlanName;

    public String getTransPlanId() {
        return transPlanId;
    }

    public void setTransPlanId(String transPlanId) {
        this.transPlanId = transPlanId;
    }

    public String getTransPlanName() {
        return transPlanName;
    }

    public void setTransPlanName(String transPlanName) {
        this.transPlanName = transPlanName;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getExtinfo() {
        return extinfo;
    }

    public void setExtinfo(String extinfo) {
        this.extinfo = extinfo;
    }

    public String getFinishOperator() {
        return finishOperator;
    }

    public void setFinishOperator(String finishOperator) {
        this.finishOperator = finishOperator;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getExceptionId() {
        return exceptionId;
    }

    public void setExceptionId(String exceptionId) {
        this.exceptionId = exceptionId;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }
}
