/*
 * Holds a user session: identity, token, warehouse, timing, per-user work settings, and the raw
 * JSON the user was parsed from. UserParser fills it, and UserSaveTaskSimple may overwrite the
 * warehouse fields before storing it. Flags are kept as strings. Only isPickByGroup and
 * isPickSingleAssign turn them into booleans, and only the exact text "1" counts as true.
 */
package com.zenterix.wms.rf.bean;

import com.xue.http.hook.BaseBean;

public class User implements BaseBean {
    private String uid;
    private String warehouseCode;
    private String warehouseName;
    /**
     * Milliseconds. UserParser sets it to the server's validTime multiplied by 1000.
     */
    private long validTime;
    /**
     * Wall-clock milliseconds taken when UserParser built this user.
     */
    private long activeTime;
    private String token;
    private String userName;
    /**
     * Full source JSON text. toString returns it unchanged, so toString gives null if this was
     * never set.
     */
    private String jsonData;
    private String isAutoAllocDev;
    private String isAllowChangeDev;
    private String isRiderPackageMode;
    private String isPickByGroup;
    private String sortingWorkUnit;
    private String isDoubleClickPick;
    private String pickSingleAssign;
    private int riderPackageModeTimeLimit;
    private String shipPrintType;

    public String getIsAutoAllocDev() {
        return isAutoAllocDev;
    }

    /**
     * 是否允许切换台位
     */
    public String getIsAllowChangeDev() {
        return isAllowChangeDev;
    }

    /**
     * 是否为骑手包裹模式
     */
    public String getIsRiderPackageMode() {
        return isRiderPackageMode;
    }

    /**
     * 骑手包裹模式时间控制
     */
    public int getRiderPackageModeTimeLimit() {
        return riderPackageModeTimeLimit;
    }

    public String getShipPrintType() {
        return shipPrintType;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public boolean isPickByGroup() {
        // Only exactly "1" is true. null, "0", "true" and " 1" all give false.
        return "1".equals(isPickByGroup);
    }

    /**
     * Returned raw, unlike the two boolean getters, so callers must interpret the text themselves.
     */
    public String getIsDoubleClickPick() {
        return isDoubleClickPick;
    }

    public boolean isPickSingleAssign() {
        // Same rule as isPickByGroup: only "1" is true.
        return "1".equals(pickSingleAssign);
    }

    public String getSortingWorkUnit() {
        return sortingWorkUnit;
    }

    public void setIsAllowChangeDev(String isAllowChangeDev) {
        this.isAllowChangeDev = isAllowChangeDev;
    }

    public void setIsAutoAllocDev(String isAutoAllocDev) {
        this.isAutoAllocDev = isAutoAllocDev;
    }

    public void setIsRiderPackageMode(String isRiderPackageMode) {
        this.isRiderPackageMode = isRiderPackageMode;
    }

    public void setIsPickByGroup(String isPickByGroup) {
        this.isPickByGroup = isPickByGroup;
    }

    public void setRiderPackageModeTimeLimit(int riderPackageModeTimeLimit) {
        this.riderPackageModeTimeLimit = riderPackageModeTimeLimit;
    }

    public void setIsDoubleClickPick(String isDoubleClickPick) {
        this.isDoubleClickPick = isDoubleClickPick;
    }

    public void setPickSingleAssign(String pickSingleAssign) {
        this.pickSingleAssign = pickSingleAssign;
    }

    public void setSortingWorkUnit(String sortingWorkUnit) {
        this.sortingWorkUnit = sortingWorkUnit;
    }

    public void setShipPrintType(String shipPrintType) {
        this.shipPrintType = shipPrintType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    @Override
    public String getDataKey() {
        // Always null. setDataKey discards its argument.
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }


    @Override
    public String toString() {
        // Not built from the fields, so later setter changes do not show here. For example, the
        // warehouse update in UserSaveTaskSimple is not reflected.
        return jsonData;
    }
}
