/*
 * Holds nine string values for a route, a collection position, a device and category groups, each
 * behind a getter and setter. No value is parsed, defaulted or checked, so fields never set stay
 * null, and the class keeps no BaseBean data key.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

/**
 * 恢复订单返回数据
 */

public class RestartTaskMgResult implements BaseBean {

    // 线路id
    private String transPlanId;
    // 集货位id
    private String collectionId;
    // 集货位名称
    private String collectionCode;
    // 中位id集合
    private String groupIdList;
    // 任务id集合
    private String tasks;
    // 设备ID
    private String devId;
    // 设备名称
    private String devName;
    // 分类组ID集合
    private String catIdList;
    // 分类组名称
    private String catNames;

    /**
     * The id collections catIdList, groupIdList and tasks are each kept as one String rather than
     * a list, so their separator format is whatever the setter was given and splitting is left to
     * callers.
     */
    public String getCatIdList() {
        return catIdList;
    }

    public String getCatNames() {
        return catNames;
    }

    public String getCollectionCode() {
        return collectionCode;
    }

    public String getCollectionId() {
        return collectionId;
    }

    /**
     * getDataKey returns null and setDataKey further down ignores its argument, so the BaseBean
     * key is never stored.
     */
    @Override
    public String getDataKey() {
        return null;
    }

    public String getDevId() {
        return devId;
    }

    public String getDevName() {
        return devName;
    }

    public String getGroupIdList() {
        return groupIdList;
    }

    public String getTasks() {
        return tasks;
    }

    public String getTransPlanId() {
        return transPlanId;
    }

    public void setCatIdList(String catIdList) {
        this.catIdList = catIdList;
    }

    public void setCatNames(String catNames) {
        this.catNames = catNames;
    }

    public void setCollectionCode(String collectionCode) {
        this.collectionCode = collectionCode;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    @Override
    public void setDataKey(String dataKey) {

    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setGroupIdList(String groupIdList) {
        this.groupIdList = groupIdList;
    }

    public void setTasks(String tasks) {
        this.tasks = tasks;
    }

    public void setTransPlanId(String transPlanId) {
        this.transPlanId = transPlanId;
    }

}
