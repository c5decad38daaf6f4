/*
 * Request holding one JSON string of cart lines, sent as the form parameter wareInputsStr through
 * BaseRequest's getter-based reflection.
 */
package com.priberix.outergopos.net.request;

public class CheckOutRequest extends BaseRequest {
    /**
     * 商品列表JSON字符串
     */
    private String wareInputsStr;

    public String getWareInputsStr() {
        return wareInputsStr;
    }

    public void setWareInputsStr(String wareInputsStr) {
        this.wareInputsStr = wareInputsStr;
    }
}
