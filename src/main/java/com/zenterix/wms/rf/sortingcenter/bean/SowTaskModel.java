/*
 * Describes one task line with task and location ids, customer and goods names, a sequence number,
 * codes, a weight string and four quantity strings. All quantities are kept as text and nothing
 * converts among them, so the box count, the small-unit count, needeaQty and the display string
 * are only as consistent as the values set.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class SowTaskModel implements BaseBean {

    /**任务ID*/
    private String taskId;
    /**客户名*/
    private String deliveryName;
    /**货物名*/
    private String name;
    /**
     * sowLocationCode and sowLocationId are set separately; the class never checks that they name
     * the same location.
     */
    private String sowLocationCode;
    private String sowLocationId;
    /**流水号*/
    private String taskOrder;
    /**
     * wareWeightStr is stored as text and never parsed here.
     */
    private String wareWeightStr;

    /**
     * These two getters sit ahead of the idCode and idCodeType declarations below; member order in
     * a Java class does not change behaviour.
     */
    public String getIdCode() {
        return idCode;
    }
    public String getIdCodeType() {
        return idCodeType;
    }

    /**码*/
    private String idCode;
    /**码类型*/
    private String idCodeType;

    /** 拣货数量显示 */
    private String needQtyStr;

    /** 小单位数量 */
    private String needQty;

    /** 箱数 */
    private String needpackQty;

    /**
     * needeaQty, like the other quantity fields, is a String that defaults to null.
     */
    private String needeaQty;

    @Override
    public String getDataKey() {
        return null;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the raw string, so a caller doing arithmetic must parse it and handle null or
     * non-numeric text itself.
     */
    public String getNeedQty() {
        return needQty;
    }

    public String getNeedQtyStr() {
        return needQtyStr;
    }

    public String getNeedeaQty() {
        return needeaQty;
    }

    public String getNeedpackQty() {
        return needpackQty;
    }

    public String getSowLocationCode() {
        return sowLocationCode;
    }

    public String getSowLocationId() {
        return sowLocationId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskOrder() {
        return taskOrder;
    }

    public String getWareWeightStr() {
        return wareWeightStr;
    }

    @Override
    public void setDataKey(String dataKey) {

    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }
    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }
    public void setIdCodeType(String idCodeType) {
        this.idCodeType = idCodeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedQty(String needQty) {
        this.needQty = needQty;
    }

    public void setNeedQtyStr(String needQtyStr) {
        this.needQtyStr = needQtyStr;
    }

    public void setNeedeaQty(String needeaQty) {
        this.needeaQty = needeaQty;
    }

    public void setNeedpackQty(String needpackQty) {
        this.needpackQty = needpackQty;
    }

    public void setSowLocationCode(String sowLocationCode) {
        this.sowLocationCode = sowLocationCode;
    }

    public void setSowLocationId(String sowLocationId) {
        this.sowLocationId = sowLocationId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskOrder(String taskOrder) {
        this.taskOrder = taskOrder;
    }

    public void setWareWeightStr(String wareWeightStr) {
        this.wareWeightStr = wareWeightStr;
    }

}
