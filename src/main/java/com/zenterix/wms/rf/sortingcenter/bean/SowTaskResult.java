/*
 * Wraps an ArrayList of SowTaskModel as taskList; the reference is stored and returned as given
 * and stays null until setTaskList runs, while the data key is always null.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

import java.util.ArrayList;

public class SowTaskResult implements BaseBean {

    private ArrayList<SowTaskModel> taskList;

    @Override
    public String getDataKey() {
        return null;
    }

    public ArrayList<SowTaskModel> getTaskList() {
        return taskList;
    }

    @Override
    public void setDataKey(String dataKey) {

    }

    public void setTaskList(ArrayList<SowTaskModel> taskList) {
        this.taskList = taskList;
    }
}
