/*
 * Describes one goods item with quantities, names, codes and a weight string, each behind a plain
 * getter and setter. No method converts between the numeric and text quantities or between units,
 * and the data key is always null.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

public class SowGoodsResult implements BaseBean {
    /**
     * eaQty and packQty are doubles defaulting to 0.0, while needQty and needQtyStr are kept as
     * text; nothing here relates packQty to eaQty or converts between the number and string forms.
     */
    private double eaQty;
    private String needQty;
    private String needQtyStr;
    private double packQty;
    private String name;
    private String code;
    /**
     * idCode and idCodeType are stored as given, with no check that the type fits the code.
     */
    private String idCode;
    private String idCodeType;
    private String packName;
    /**
     * wareWeightStr is held as a string and never parsed here.
     */
    private String wareWeightStr;

    public String getCode() {
        return code;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    public double getEaQty() {
        return eaQty;
    }

    public String getIdCode() {
        return idCode;
    }

    public String getIdCodeType() {
        return idCodeType;
    }

    public String getName() {
        return name;
    }

    public String getNeedQty() {
        return needQty;
    }

    public String getNeedQtyStr() {
        return needQtyStr;
    }

    public String getPackName() {
        return packName;
    }

    public double getPackQty() {
        return packQty;
    }

    public String getWareWeightStr() {
        return wareWeightStr;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void setDataKey(String dataKey) {

    }

    public void setEaQty(double eaQty) {
        this.eaQty = eaQty;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setIdCodeType(String idCodeType) {
        this.idCodeType = idCodeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedQty(String needQty) {
        this.needQty = needQty;
    }

    public void setNeedQtyStr(String needQtyStr) {
        this.needQtyStr = needQtyStr;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setPackQty(double packQty) {
        this.packQty = packQty;
    }

    public void setWareWeightStr(String wareWeightStr) {
        this.wareWeightStr = wareWeightStr;
    }
}
