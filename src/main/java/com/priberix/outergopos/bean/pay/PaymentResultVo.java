/*
 * Poll answer for a cart's payment; payStatus is a primitive, so an answer without it reads as 0,
 * not the paid value 1.
 */
package com.priberix.outergopos.bean.pay;

/** A cart's payment state: payStatus 1 is paid, with its order. */
public class PaymentResultVo {
    private int payStatus;
    private OrderVo orderVo;

    public int getPayStatus() {
        return payStatus;
    }

    public OrderVo getOrderVo() {
        return orderVo;
    }
}
