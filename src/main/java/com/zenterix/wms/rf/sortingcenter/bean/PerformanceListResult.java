/*
 * Carries a work total, an over-time pick count and a list total alongside a list of ListBean
 * rows, each row giving a creation date, its own work total and a transport plan. The outer object
 * and the nested rows both implement BaseBean with a null data key, and every scalar value is a
 * String.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

import java.util.List;

public class PerformanceListResult implements BaseBean {

    private String worktotal;
    private String outTimePickCount;
    private String listtotal;
    /**
     * Null until set, like the other fields; nothing here keeps worktotal or listtotal in step
     * with the rows this list holds.
     */
    private List<ListBean> list;

    public String getWorktotal() {
        return worktotal;
    }

    public void setWorktotal(String worktotal) {
        this.worktotal = worktotal;
    }

    public String getOutTimePickCount() {
        return outTimePickCount;
    }

    public void setOutTimePickCount(String outTimePickCount) {
        this.outTimePickCount = outTimePickCount;
    }

    public String getListtotal() {
        return listtotal;
    }

    public void setListtotal(String listtotal) {
        this.listtotal = listtotal;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String s) {

    }

    /**
     * Static nested, so a row can be built without an outer instance; its worktotal is per row and
     * is separate from the outer worktotal field.
     */
    public static class ListBean implements BaseBean {

        private String createDate;
        private String worktotal;
        private String transPlan;

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getWorktotal() {
            return worktotal;
        }

        public void setWorktotal(String worktotal) {
            this.worktotal = worktotal;
        }

        public String getTransPlan() {
            return transPlan;
        }

        public void setTransPlan(String transPlan) {
            this.transPlan = transPlan;
        }


        @Override
        public String getDataKey() {
            return null;
        }

        @Override
        public void setDataKey(String dataKey) {

        }
    }
}
