/*
 * Slim form of a cart row that the cart service takes: uuid, code, name, count and type, without
 * any prices. It implements Serializable, so instances can be written with Java serialization.
 */
package com.priberix.outergopos.bean.pay;

import java.io.Serializable;

/** A cart row as the cart service takes it (wareInputsStr). */
public class WareInput implements Serializable {
    private String uuid;
    private String wareCode;
    private String wareName;
    /**
     * Primitive, so an unset count is 0.
     */
    private int count;
    /**
     * Boxed, so a row built without setType carries null.
     */
    private Integer type;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getWareCode() {
        return wareCode;
    }

    public void setWareCode(String wareCode) {
        this.wareCode = wareCode;
    }

    public String getWareName() {
        return wareName;
    }

    public void setWareName(String wareName) {
        this.wareName = wareName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
