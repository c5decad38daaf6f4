/*
 * A list of ExceptionListBean rows plus a separate total count.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

import java.util.ArrayList;

public class ExceptionListResult extends ArrayList<ExceptionListBean> implements BaseBean {


    /**
     * Independent of size(). The list holds whatever rows were added, while total is set on its
     * own and reads 0 if never set.
     */
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }
}
