/*
 * A BaseBean with no fields whose getDataKey always returns null and whose setDataKey discards its
 * argument.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class ResponseState implements BaseBean {

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }
}
