/*
 * List of Warehouse entries returned by WarehouseListParser. As a BaseBean its data key is always
 * null.
 */
package com.zenterix.wms.rf.bean;

import com.xue.http.hook.BaseBean;

import java.util.ArrayList;

public class WarehouseList extends ArrayList<Warehouse> implements BaseBean {

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }

}
