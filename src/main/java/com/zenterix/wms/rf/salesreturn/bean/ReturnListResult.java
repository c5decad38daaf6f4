/*
 * Pairs one HeadBean with the list of ReturnOrderBean rows that ReturnOrdersAdapter shows; that
 * adapter treats a null list as empty. getDataKey returns null, and setDataKey ignores its
 * argument.
 */
package com.zenterix.wms.rf.salesreturn.bean;

import com.xue.http.hook.BaseBean;

import java.util.List;

public class ReturnListResult implements BaseBean{
    private HeadBean head;
    private List<ReturnOrderBean> list;

    public HeadBean getHead() {
        return head;
    }

    public List<ReturnOrderBean> getList() {
        return list;
    }

    public void setHead(HeadBean head) {
        this.head = head;
    }

    public void setList(List<ReturnOrderBean> list) {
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
