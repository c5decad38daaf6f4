/*
 * Pairs one HeadBean with a list of GoodsInfoBean rows. Both may be null, and the adapters treat a
 * null list as zero rows. getDataKey returns null, and setDataKey ignores its argument.
 */
package com.zenterix.wms.rf.salesreturn.bean;

import com.xue.http.hook.BaseBean;

import java.util.List;

public class GoodsStockResult implements BaseBean{
    private HeadBean head;
    private List<GoodsInfoBean> list;

    public HeadBean getHead() {
        return head;
    }

    public List<GoodsInfoBean> getList() {
        return list;
    }

    public void setHead(HeadBean head) {
        this.head = head;
    }

    public void setList(List<GoodsInfoBean> list) {
        this.list = list;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String s) {

    }
}
