/*
 * Read-only view of a cart. wares starts as an empty list and is returned as the live list, while
 * cartId, payCode and payAmount stay null until filled.
 */
package com.priberix.outergopos.bean.pay;

import java.util.ArrayList;
import java.util.List;

/** The cart: its rows, and once checked out its id, the pay code and the amount to pay (cents). */
public class Cart {
    private String cartId;
    private String payCode;
    private Long payAmount;
    private List<Ware> wares = new ArrayList<>();

    public String getCartId() {
        return cartId;
    }

    public String getPayCode() {
        return payCode;
    }

    public Long getPayAmount() {
        return payAmount;
    }

    public List<Ware> getWares() {
        return wares;
    }
}
