/*
 * A bare ArrayList of PerfDetailsResult records that meets BaseBean with a data key that is always
 * null.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

import java.util.ArrayList;

public class PerfDetailsSowResult extends ArrayList<PerfDetailsResult> implements BaseBean {
    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }
}
