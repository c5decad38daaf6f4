/*
 * Top level of a goods list: an all-done flag plus the storage-type groups, each holding its own
 * item lines.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

import java.util.ArrayList;

public class GoodListInfoBean implements BaseBean{
    /**
     * A boxed Boolean, so it is null until set. Unboxing it, as in if (info.getAllDone()), then
     * throws a NullPointerException.
     */
    private Boolean isAllDone;
    private ArrayList<GoodListGroupBean> itemInfoList;

    public Boolean getAllDone() {
        return isAllDone;
    }

    public void setAllDone(Boolean allDone) {
        isAllDone = allDone;
    }

    public ArrayList<GoodListGroupBean> getItemInfoList() {
        return itemInfoList;
    }

    public void setItemInfoList(ArrayList<GoodListGroupBean> itemInfoList) {
        this.itemInfoList = itemInfoList;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }
}
