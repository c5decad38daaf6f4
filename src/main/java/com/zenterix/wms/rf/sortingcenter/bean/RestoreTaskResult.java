/*
 * Groups a sowType string, a SowInfoResult as shelfTask, a SowTaskResult as sowTask and a sowDone
 * flag; the nested results are stored and returned by reference, the flag defaults to false and
 * the data key is always null.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class RestoreTaskResult implements BaseBean {

    private String sowType;
    private SowInfoResult shelfTask;
    private SowTaskResult sowTask;
    private boolean sowDone;

    @Override
    public String getDataKey() {
        return null;
    }

    public SowInfoResult getShelfTask() {
        return shelfTask;
    }


    public SowTaskResult getSowTask() {
        return sowTask;
    }

    public String getSowType() {
        return sowType;
    }

    /**
     * Reports only the stored flag; it is not computed from sowTask or shelfTask.
     */
    public boolean isSowDone() {
        return sowDone;
    }

    @Override
    public void setDataKey(String dataKey) {

    }


    public void setShelfTask(SowInfoResult shelfTask) {
        this.shelfTask = shelfTask;
    }

    public void setSowDone(boolean sowDone) {
        this.sowDone = sowDone;
    }

    public void setSowTask(SowTaskResult sowTask) {
        this.sowTask = sowTask;
    }

    public void setSowType(String sowType) {
        this.sowType = sowType;
    }
}
