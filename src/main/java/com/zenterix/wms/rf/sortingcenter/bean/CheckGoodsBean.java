/*
 * Holds one goods line of a check or sow task: task and detail ids, a SKU name, and several
 * quantities kept as strings. The quantities are not parsed here. Callers must convert sowQty,
 * waitPickQty, waitSowQty and hadSowQty themselves and cope with null or non-numeric text. The
 * lack flag is stored as text but read as a boolean.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class CheckGoodsBean implements BaseBean {

    /**
     * Raw flag text; only "1" counts as lacking.
     */
    private String isLack;
    private String taskDetailId;
    private String sowQty;
    private String waitPickQty;
    private String taskId;
    private String waitSowQty;
    private String skuName;
    private String hadSowQty;

    /**
     * Returns true only for the exact string "1". Null, "0", " 1" or "true" all give false.
     */
    public boolean isLack() {
        return "1".equals(isLack);
    }

    public void setIsLack(String isLack) {
        this.isLack = isLack;
    }

    public String getTaskDetailId() {
        return taskDetailId;
    }

    public void setTaskDetailId(String taskDetailId) {
        this.taskDetailId = taskDetailId;
    }

    public String getSowQty() {
        return sowQty;
    }

    public void setSowQty(String sowQty) {
        this.sowQty = sowQty;
    }

    public String getWaitPickQty() {
        return waitPickQty;
    }

    public void setWaitPickQty(String waitPickQty) {
        this.waitPickQty = waitPickQty;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getWaitSowQty() {
        return waitSowQty;
    }

    public void setWaitSowQty(String waitSowQty) {
        this.waitSowQty = waitSowQty;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getHadSowQty() {
        return hadSowQty;
    }

    public void setHadSowQty(String hadSowQty) {
        this.hadSowQty = hadSowQty;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }
}
