/*
 * Carries one boolean telling whether there is a task; it reads false when unset.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class GetFSDTaskResult implements BaseBean {

    /**
     * Read through isTask() and written through setTask(), not through setIsTask().
     */
    private boolean isTask;

    public boolean isTask() {
        return isTask;
    }

    public void setTask(boolean task) {
        isTask = task;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }
}
