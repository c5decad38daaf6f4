/*
 * Is itself an ArrayList of SortGroupModel, so callers use the result directly as a list; it
 * starts empty and its data key is always null.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

import java.util.ArrayList;

public class SortGroupResult extends ArrayList<SortGroupModel> implements BaseBean {

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }
}
