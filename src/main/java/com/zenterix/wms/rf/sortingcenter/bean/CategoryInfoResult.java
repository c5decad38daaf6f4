/*
 * Is itself a list of CategoryModel entries and adds one locationId beside them. ArrayList
 * equality and hashing look only at the elements, so two results that differ only in locationId
 * compare equal.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

import java.util.ArrayList;

public class CategoryInfoResult extends ArrayList<CategoryModel> implements BaseBean{

    private String locationId;

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }
}
