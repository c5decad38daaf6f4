/*
 * Groups goods lines by storage type, pairing a storage type code and name with the
 * GoodListItemBean lines of that group. GoodListInfoBean holds a list of these groups, giving a
 * two-level list of groups and then items. The item list is null until set, and the getter returns
 * the stored list object itself, so changes made through it show in the bean.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

import java.util.ArrayList;

public class GoodListGroupBean implements BaseBean{

    private ArrayList<GoodListItemBean>itemBeanList;
    private String storageType;
    private String storageTypeName;

    public ArrayList<GoodListItemBean> getItemBeanList() {
        return itemBeanList;
    }

    public void setItemBeanList(ArrayList<GoodListItemBean> itemBeanList) {
        this.itemBeanList = itemBeanList;
    }

    public String getStorageType() {
        return storageType;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    public String getStorageTypeName() {
        return storageTypeName;
    }

    public void setStorageTypeName(String storageTypeName) {
        this.storageTypeName = storageTypeName;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }
}
