/*
 * Read-only view of a paid order with its id, pay type, one amount and its ware lines; there are
 * no setters, so the fields can only be filled reflectively, as a JSON parser does.
 */
package com.priberix.outergopos.bean.pay;

import java.util.List;

/** A paid order; the amount in cents. */
public class OrderVo {
    private Long orderId;
    private String payType;
    /**
     * Boxed, so it stays null when the answer leaves it out.
     */
    private Long wareAmtDeductVenderPromotion;
    private List<OrderWareVo> orderWareList;

    public Long getOrderId() {
        return orderId;
    }

    public String getPayType() {
        return payType;
    }

    public Long getWareAmtDeductVenderPromotion() {
        return wareAmtDeductVenderPromotion;
    }

    public List<OrderWareVo> getOrderWareList() {
        return orderWareList;
    }
}
