/*
 * A list of ShelfModel entries with no fields of its own; it keeps no data key.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

import java.util.ArrayList;

public class CollectInfoResult extends ArrayList<ShelfModel> implements BaseBean{

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }
}
