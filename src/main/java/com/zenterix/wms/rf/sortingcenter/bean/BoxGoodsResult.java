/*
 * Wraps a box response whose only content is the itemList of BoxGoodBean lines. The list is null
 * until set, and the data key is not stored.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

import java.util.ArrayList;

public class BoxGoodsResult implements BaseBean {


    private ArrayList<BoxGoodBean> itemList;

    public ArrayList<BoxGoodBean> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<BoxGoodBean> itemList) {
        this.itemList = itemList;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }
}
