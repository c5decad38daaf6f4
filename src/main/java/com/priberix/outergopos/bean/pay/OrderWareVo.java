/*
 * One line of a paid order, exposing only how many of the ware it holds.
 */
package com.priberix.outergopos.bean.pay;

/** A ware line of a paid order. */
public class OrderWareVo {
    private int wareNum;

    public int getWareNum() {
        return wareNum;
    }
}
