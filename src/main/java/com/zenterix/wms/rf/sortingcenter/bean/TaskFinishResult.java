/*
 * Carries one tasks string behind BaseBean; it is returned exactly as set and is null by default,
 * and the data key is always null.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class TaskFinishResult implements BaseBean {

    private String tasks;

    @Override
    public String getDataKey() {
        return null;
    }

    public String getTasks() {
        return tasks;
    }

    @Override
    public void setDataKey(String dataKey) {

    }

    public void setTasks(String tasks) {
        this.tasks = tasks;
    }

}
