/*
 * Carries a checkout request on top of BaseRequest: the cart rows as one JSON string, the cashier
 * id, the desk number and prevent, each with a plain getter and setter.
 */
package com.priberix.outergopos.bean.pay;

import com.priberix.outergopos.net.request.BaseRequest;

/** The checkout request: the cart rows (JSON), the cashier and the desk. */
public class GetPromotionInfoRequest extends BaseRequest {
    /**
     * Holds the rows already serialized; the setter takes a String, not a list, so callers must
     * build the JSON from WareInput rows before setting it.
     */
    private String wareInputsStr;
    private String cashierId;
    private String deskNum;
    private String prevent;

    public String getWareInputsStr() {
        return wareInputsStr;
    }

    public void setWareInputsStr(String wareInputsStr) {
        this.wareInputsStr = wareInputsStr;
    }

    public String getCashierId() {
        return cashierId;
    }

    public void setCashierId(String cashierId) {
        this.cashierId = cashierId;
    }

    public String getDeskNum() {
        return deskNum;
    }

    public void setDeskNum(String deskNum) {
        this.deskNum = deskNum;
    }

    public String getPrevent() {
        return prevent;
    }

    public void setPrevent(String prevent) {
        this.prevent = prevent;
    }
}
