/*
 * One cart row as the cart page keeps and shows it. CheckOutCallback builds these from the
 * service's wares, CartAdapter binds name, count and price to the list and changes count in place,
 * and the cart page turns the rows back into service input for the scan page. Every field has a
 * plain setter, so the adapter and the callback share and change the same objects.
 */
package com.priberix.outergopos.bean.pay;

import java.util.List;

/** A cart row as the cart page shows it; prices in cents, price is the row total. */
public class Ware {
    private String uuid;
    private String wareCode;
    private String matnr;
    private String wareName;
    /**
     * Changed in place by CartAdapter by plus or minus one; a row whose count falls to 0 or below
     * is dropped, e.g. count 1 minus 1 gives 0 and removes the row, while count 2 minus 1 keeps it
     * at 1.
     */
    private int count;
    private Integer type;
    /**
     * Row total in cents, boxed; CheckOutCallback adds it to the cart sum and counts a null as 0,
     * so a row without a price still shows but adds nothing to the total.
     */
    private Long price;
    private Long discountPrice;
    private Long originalPrice;
    private Long unitOffPrice;
    private Long unitOriginPrice;
    private Integer hasWeight;
    /**
     * Text here, while the service's ware carries weight as an Integer, so it has to be converted
     * when rows are built.
     */
    private String weight;
    /**
     * A plain boolean, while the service's ware sends bag as a nullable Integer; a new Ware reads
     * false until it is set.
     */
    private boolean bag;
    /**
     * The list reference is stored and returned as given, so a change made through it reaches this
     * row.
     */
    private List<String> rewardTypeDescList;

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

    public String getMatnr() {
        return matnr;
    }

    public void setMatnr(String matnr) {
        this.matnr = matnr;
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

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public Long getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(Long discountPrice) {
        this.discountPrice = discountPrice;
    }

    public Long getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Long originalPrice) {
        this.originalPrice = originalPrice;
    }

    public Long getUnitOffPrice() {
        return unitOffPrice;
    }

    public void setUnitOffPrice(Long unitOffPrice) {
        this.unitOffPrice = unitOffPrice;
    }

    public Long getUnitOriginPrice() {
        return unitOriginPrice;
    }

    public void setUnitOriginPrice(Long unitOriginPrice) {
        this.unitOriginPrice = unitOriginPrice;
    }

    public Integer getHasWeight() {
        return hasWeight;
    }

    public void setHasWeight(Integer hasWeight) {
        this.hasWeight = hasWeight;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public boolean isBag() {
        return bag;
    }

    public void setBag(boolean bag) {
        this.bag = bag;
    }

    public List<String> getRewardTypeDescList() {
        return rewardTypeDescList;
    }

    public void setRewardTypeDescList(List<String> rewardTypeDescList) {
        this.rewardTypeDescList = rewardTypeDescList;
    }
}
