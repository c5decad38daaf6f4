/*
 * Holds one row of weighing data as plain string fields plus a selected flag, each with a getter
 * and setter. It satisfies BaseBean without keeping a data key: getDataKey always returns null and
 * setDataKey discards its argument, so every instance reports the same null key.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class WeightBean implements BaseBean {

    /**
     * All string fields start null until set, and no getter substitutes a default.
     */
    private String collectionId;
    private String collectionCode;
    private String devId;
    private String devName;
    private String transPlanId;
    private String operatorNames;
    /**
     * Every new instance starts unselected, and only setSelected changes it.
     */
    private boolean selected = false;


    public String getCollectionCode() {
        return collectionCode;
    }

    public String getCollectionId() {
        return collectionId;
    }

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

    public String getOperatorNames() {
        return operatorNames;
    }

    public String getTransPlanId() {
        return transPlanId;
    }

    public boolean isSelected() {
        return selected;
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

    public void setOperatorNames(String operatorNames) {
        this.operatorNames = operatorNames;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTransPlanId(String transPlanId) {
        this.transPlanId = transPlanId;
    }
}
