/*
 * Carries weighing configuration: whether the weight limit may be exceeded, the limit itself and
 * the isLackTaskContinueDo flag. Each has a default that stays in force unless a setter overrides
 * it (allowed, 15.0 and false). Like the other beans here, it keeps no data key.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class WeightConfigResult implements BaseBean {
    //是否允许超出重量上限
    private boolean isAllowedToExceedLimit = true;
    //重量上限值
    private double limitValue = 15.0;
    private boolean isLackTaskContinueDo = false;

    @Override
    public String getDataKey() {
        return null;
    }

    public double getLimitValue() {
        return limitValue;
    }

    public boolean isAllowedToExceedLimit() {
        return isAllowedToExceedLimit;
    }

    public boolean isLackTaskContinueDo() {
        return isLackTaskContinueDo;
    }

    public void setAllowedToExceedLimit(boolean isAllowedToExceedLimit) {
        this.isAllowedToExceedLimit = isAllowedToExceedLimit;
    }

    @Override
    public void setDataKey(String dataKey) {

    }

    public void setLackTaskContinueDo(boolean lackTaskContinueDo) {
        isLackTaskContinueDo = lackTaskContinueDo;
    }

    public void setLimitValue(double limitValue) {
        this.limitValue = limitValue;
    }
}
