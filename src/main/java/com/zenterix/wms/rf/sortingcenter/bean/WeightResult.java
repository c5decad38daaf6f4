/*
 * Lets a list of WeightBean rows pass as one BaseBean whose data key is always null.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

import java.util.ArrayList;

public class WeightResult extends ArrayList<WeightBean> implements BaseBean {
    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {
    }
}
