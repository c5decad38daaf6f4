/*
 * Wraps a list of RemarkBean entries behind BaseBean; setList stores the given reference and
 * getList returns it, so the list is null until setList is called and the data key is always null.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

import java.util.List;

public class RemarksResult implements BaseBean {
    private List<RemarkBean> list;


    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }

    public List<RemarkBean> getList() {
        return list;
    }

    public void setList(List<RemarkBean> list) {
        this.list = list;
    }
}
