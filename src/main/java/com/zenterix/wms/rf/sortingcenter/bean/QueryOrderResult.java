/*
 * A BaseBean with no fields at all, whose data key is null on read and ignored on write.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class QueryOrderResult implements BaseBean {


    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }
}
