/*
 * A list of CustomBean task rows that also serves as a BaseBean with a null data key. Each row
 * stores its fields as strings except remarks, which is kept as a list and turned into a single
 * string only when read.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class WeightTaskResult extends ArrayList<WeightTaskResult.CustomBean> implements BaseBean {
    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }

    /**
     * One task row. orderQty is a string, so nothing checks that it is numeric when it is set.
     */
    public static class CustomBean {
        private String priberixUser;
        private String isGoodCustomer;
        //订单件数
        private String orderQty;
        //订单单位
        private String packUnit;
        private List<String> remarks;
        private String taskId;

        public String getPriberixUser() {
            return priberixUser;
        }

        public String getIsGoodCustomer() {
            return isGoodCustomer;
        }

        public String getOrderQty() {
            return orderQty;
        }

        public String getPackUnit() {
            return packUnit;
        }

        /**
         * 备注以逗号分隔拼接，无备注时返回空串
         */
        public String getRemarks() {
            // A null or empty list yields an empty string. Otherwise the list's toString is
            // stripped of brackets, so the remarks ["fragile", "urgent"] become "fragile, urgent",
            // joined by a comma and a space. A bracket inside a remark is removed as well.
            if (remarks != null && remarks.size() > 0) {
                return remarks.toString().replace("[", "").replace("]", "");
            }
            return "";
        }

        public String getTaskId() {
            return taskId;
        }

        public void setPriberixUser(String priberixUser) {
            this.priberixUser = priberixUser;
        }

        public void setIsGoodCustomer(String isGoodCustomer) {
            this.isGoodCustomer = isGoodCustomer;
        }

        public void setOrderQty(String orderQty) {
            this.orderQty = orderQty;
        }

        public void setPackUnit(String packUnit) {
            this.packUnit = packUnit;
        }

        public void setRemarks(List<String> remarks) {
            this.remarks = remarks;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }
    }

}
