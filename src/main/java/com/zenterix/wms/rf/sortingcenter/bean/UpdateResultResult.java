/*
 * A BaseBean with no fields; getDataKey always returns null and setDataKey discards its argument.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class UpdateResultResult implements BaseBean {

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }

}
