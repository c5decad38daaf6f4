/*
 * Holds the task identifiers returned when weighing finishes: the task itself, a new task, a
 * lackTaskId and a separate lackTaskIds string. All four are stored as plain strings without
 * parsing, so any list format inside lackTaskIds is left to the caller. The data key is always
 * null.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class WeightFinishResult implements BaseBean {

    private String taskId;
    private String newTaskId;
    private String lackTaskId;
    private String lackTaskIds;

    @Override
    public String getDataKey() {
        return null;
    }

    public String getLackTaskId() {
        return lackTaskId;
    }

    public String getLackTaskIds() {
        return lackTaskIds;
    }

    public String getNewTaskId() {
        return newTaskId;
    }

    public String getTaskId() {
        return taskId;
    }

    @Override
    public void setDataKey(String dataKey) {

    }

    public void setLackTaskId(String lackTaskId) {
        this.lackTaskId = lackTaskId;
    }

    public void setLackTaskIds(String lackTaskIds) {
        this.lackTaskIds = lackTaskIds;
    }

    public void setNewTaskId(String newTaskId) {
        this.newTaskId = newTaskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
