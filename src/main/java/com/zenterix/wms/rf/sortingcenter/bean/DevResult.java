/*
 * Carries one int devNum, which reads 0 if never set, so 0 cannot be told apart from a missing
 * value. No data key is kept.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class DevResult implements BaseBean {

    private int devNum;

    public int getDevNum() {
        return devNum;
    }

    public void setDevNum(int devNum) {
        this.devNum = devNum;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }
}
