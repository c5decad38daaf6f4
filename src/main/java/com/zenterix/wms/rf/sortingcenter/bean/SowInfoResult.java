/*
 * Collects a list of GoodsBean items together with driver, delivery, category and
 * collection-position names and codes, plus order ids, task ids and two counts kept as strings.
 * Each accessor reads or writes its own field and nothing is derived, so fields never set stay
 * null.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

import java.util.List;

public class SowInfoResult implements BaseBean {
    /**
     * items is stored and returned by reference; getItems gives null, not an empty list, until
     * setItems is called.
     */
    private List<GoodsBean> items;
    private String driverName;
    private String deliveryName;
    private String catName;
    private String collectCode;
    private String collectCodeId;

    public String getCatName() {
        return catName;
    }

    public String getCollectCode() {
        return collectCode;
    }

    public String getCollectCodeId() {
        return collectCodeId;
    }

    @Override
    public String getDataKey() {
        return null;
    }


    public String getDeliveryName() {
        return deliveryName;
    }

    /**
     * getDeliveryNum and getGoodsLineNum read fields declared further down; a method may use a
     * field declared later in the class, so the order of members has no effect.
     */
    public String getDeliveryNum() {
        return deliveryNum;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getGoodsLineNum() {
        return goodsLineNum;
    }

    public List<GoodsBean> getItems() {
        return items;
    }

    public String getOrderIds() {
        return orderIds;
    }
    public String getTaskIds() {
        return taskIds;
    }

    /**
     * orderIds and taskIds are single strings rather than lists, leaving any splitting to callers;
     * deliveryNum and goodsLineNum below are text too, so they must be parsed before any
     * arithmetic.
     */
    private String orderIds;
    private String taskIds;
    /**
     * 一次配送单数量
     */
    private String deliveryNum;
    /**
     * 配送单总货物行数
     */
    private String goodsLineNum;


    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setCollectCode(String collectCode) {
        this.collectCode = collectCode;
    }

    public void setCollectCodeId(String collectCodeId) {
        this.collectCodeId = collectCodeId;
    }

    @Override
    public void setDataKey(String dataKey) {

    }


    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public void setDeliveryNum(String deliveryNum) {
        this.deliveryNum = deliveryNum;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setGoodsLineNum(String goodsLineNum) {
        this.goodsLineNum = goodsLineNum;
    }

    public void setItems(List<GoodsBean> items) {
        this.items = items;
    }

    public void setOrderIds(String orderIds) {
        this.orderIds = orderIds;
    }

    public void setTaskIds(String taskIds) {
        this.taskIds = taskIds;
    }

}
