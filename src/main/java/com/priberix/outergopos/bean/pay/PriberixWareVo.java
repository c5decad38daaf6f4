/*
 * One ware as the cart service answers it, read-only with no setters. CheckOutCallback passes each
 * one to the cart page to build a Ware, then sums the resulting row totals and counts for the
 * cart's footer.
 */
package com.priberix.outergopos.bean.pay;

import java.util.List;

/** A ware as the cart service answers it; prices in cents, calcDiscountPrice is the row total. */
public class PriberixWareVo {
    private String uuid;
    private String wareCode;
    private String matnr;
    private String name;
    /**
     * Primitive, so a missing count reads as 0.
     */
    private int count;
    /**
     * The price fields are boxed Longs in cents and stay null when the answer omits them, so any
     * reader must check before unboxing.
     */
    private Long originPrice;
    private Long unitOriginPrice;
    private Long unitSingleDiscountPrice;
    private Long singleVendorDivstradeDiscountPirce;
    private Long calcDiscountPrice;
    /**
     * Boxed Integers, so each of these can be absent (null) as well as hold a value.
     */
    private Integer separateRow;
    private Integer hasScaleWeight;
    private Integer weight;
    private Integer bag;
    /**
     * Null when the answer carries no reward descriptions.
     */
    private List<String> rewardTypeDescList;

    public String getUuid() {
        return uuid;
    }

    public String getWareCode() {
        return wareCode;
    }

    public String getMatnr() {
        return matnr;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public Long getOriginPrice() {
        return originPrice;
    }

    public Long getUnitOriginPrice() {
        return unitOriginPrice;
    }

    public Long getUnitSingleDiscountPrice() {
        return unitSingleDiscountPrice;
    }

    public Long getSingleVendorDivstradeDiscountPirce() {
        return singleVendorDivstradeDiscountPirce;
    }

    public Long getCalcDiscountPrice() {
        return calcDiscountPrice;
    }

    public Integer getSeparateRow() {
        return separateRow;
    }

    public Integer getHasScaleWeight() {
        return hasScaleWeight;
    }

    public Integer getWeight() {
        return weight;
    }

    public Integer getBag() {
        return bag;
    }

    public List<String> getRewardTypeDescList() {
        return rewardTypeDescList;
    }
}
