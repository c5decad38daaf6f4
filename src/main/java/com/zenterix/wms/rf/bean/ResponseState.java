/*
 * Empty BaseBean with no data. Its data key is always null.
 */
package com.zenterix.wms.rf.bean;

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
