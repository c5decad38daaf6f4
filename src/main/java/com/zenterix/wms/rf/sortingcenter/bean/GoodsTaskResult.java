/*
 * A list of TaskBean that also carries two completion flags, isAllDone and allDoneConfirm. Being
 * an ArrayList itself, it is iterated and sized directly, while the two flags are independent
 * booleans that default to false.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

import java.util.ArrayList;

public class GoodsTaskResult extends ArrayList<TaskBean> implements BaseBean {

    private boolean isAllDone;

    private boolean allDoneConfirm;

    public boolean isAllDone() {
        return isAllDone;
    }

    public void setAllDone(boolean allDone) {
        isAllDone = allDone;
    }

    public boolean isAllDoneConfirm() {
        return allDoneConfirm;
    }

    public void setAllDoneConfirm(boolean allDoneConfirm) {
        this.allDoneConfirm = allDoneConfirm;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String s) {

    }
}
