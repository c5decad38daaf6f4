/*
 * Gathers what a print job for one order needs: order identity and status, pickup and segment
 * codes, recipient and station contact fields, shipment times, box count, invoice data and a list
 * of ItemInfoListBean lines. Most members are plain accessors; isCanceled and isTakeOut derive yes
 * or no answers from the order status and type strings, and the nested item class formats
 * quantities for weighed goods. PrintResult holds a list of these, and the data key is null
 * throughout.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

import java.util.List;

public class PrintBean implements BaseBean {

    /**
     * Initialised to false, the same as the boolean default, so isPrintBox reads false until
     * setPrintBox(true) is called.
     */
    private boolean printBox = false;

    private String transPlan;
    private String priberixOrderId;
    private String pickupCode;
    /**
     * Read within this class only by isCanceled, which compares it with the string "0".
     */
    private String orderStatus;
    /**
     * Compared against "5" and "6" by isTakeOut; orderTypeStr is a separate field and is not
     * derived from this one.
     */
    private String orderType;
    private String orderTypeStr;
    private String frozenCode;
    //段码
    private String confluenceCode;

    private String pribeRixUser;
    private String pribeRixUserTel;
    private String pribeRixUserAddress;
    private String pribeRixRemarks;
    private String orderStorageType;

    /**
     * 是否开票
     */
    private String invoiceFlag;

    /**
     * The four station fields are plain text set one by one; none is derived from another.
     */
    private String communityStationCode;
    private String communityStationName;
    private String communityStationAddr;
    private String communityStationTel;

    private String skuNum;
    /**
     * itemInfoList and the counts skuNum, totalQty and orderCount are set independently, so
     * nothing here makes the counts match the list.
     */
    private List<ItemInfoListBean> itemInfoList;
    private String totalQty;
    private String orderCount;
    /**
     * 发货时间
     */
    private String shipmentTime;

    /**
     * Independent of shipmentTime; no order between the two times is checked.
     */
    private String shipmentEndTime;

    private String packUserName;

    private String locationCode;

    private String duoDianRoadArea;


    /**
     * The deviceName field is declared after these accessors, which Java allows since fields are
     * visible anywhere in the class body.
     */
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    private String deviceName;


    /**
     * 发货方式
     */
    private String shipmentType;
    /**
     * 箱数
     */
    private int boxCount;

    private String invoiceUrl;
    /**
     * Defaults to false; its accessors are isPartialCancel and setPartialCancel, and isCanceled
     * consults it before the status.
     */
    private boolean isPartialCancel;
    /**
     * A separate field from duoDianRoadArea; its accessors sit at the end of the class, after the
     * nested item class.
     */
    private String roadAreaCode;

    public boolean isPrintBox() {
        return printBox;
    }

    public void setPrintBox(boolean printBox) {
        this.printBox = printBox;
    }

    public String getTransPlan() {
        return transPlan;
    }

    public void setTransPlan(String transPlan) {
        this.transPlan = transPlan;
    }

    public String getPriberixOrderId() {
        return priberixOrderId;
    }

    public void setPriberixOrderId(String priberixOrderId) {
        this.priberixOrderId = priberixOrderId;
    }

    public String getPickupCode() {
        return pickupCode;
    }

    public void setPickupCode(String pickupCode) {
        this.pickupCode = pickupCode;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderTypeStr() {
        return orderTypeStr;
    }

    public void setOrderTypeStr(String orderTypeStr) {
        this.orderTypeStr = orderTypeStr;
    }

    public String getFrozenCode() {
        return frozenCode;
    }

    public void setFrozenCode(String frozenCode) {
        this.frozenCode = frozenCode;
    }

    public String getConfluenceCode() {
        return confluenceCode;
    }

    public void setConfluenceCode(String confluenceCode) {
        this.confluenceCode = confluenceCode;
    }

    public String getPribeRixUser() {
        return pribeRixUser;
    }

    public void setPribeRixUser(String pribeRixUser) {
        this.pribeRixUser = pribeRixUser;
    }

    public String getPribeRixUserTel() {
        return pribeRixUserTel;
    }

    public void setPribeRixUserTel(String pribeRixUserTel) {
        this.pribeRixUserTel = pribeRixUserTel;
    }

    public String getPribeRixUserAddress() {
        return pribeRixUserAddress;
    }

    public void setPribeRixUserAddress(String pribeRixUserAddress) {
        this.pribeRixUserAddress = pribeRixUserAddress;
    }

    public String getPribeRixRemarks() {
        return pribeRixRemarks;
    }

    public void setPribeRixRemarks(String pribeRixRemarks) {
        this.pribeRixRemarks = pribeRixRemarks;
    }

    public String getOrderStorageType() {
        return orderStorageType;
    }

    public void setOrderStorageType(String orderStorageType) {
        this.orderStorageType = orderStorageType;
    }

    public String getCommunityStationCode() {
        return communityStationCode;
    }

    public void setCommunityStationCode(String communityStationCode) {
        this.communityStationCode = communityStationCode;
    }

    public String getCommunityStationName() {
        return communityStationName;
    }

    public void setCommunityStationName(String communityStationName) {
        this.communityStationName = communityStationName;
    }

    public String getCommunityStationAddr() {
        return communityStationAddr;
    }

    public void setCommunityStationAddr(String communityStationAddr) {
        this.communityStationAddr = communityStationAddr;
    }

    public String getCommunityStationTel() {
        return communityStationTel;
    }

    public void setCommunityStationTel(String communityStationTel) {
        this.communityStationTel = communityStationTel;
    }

    public String getSkuNum() {
        return skuNum;
    }

    public void setSkuNum(String skuNum) {
        this.skuNum = skuNum;
    }

    public List<ItemInfoListBean> getItemInfoList() {
        return itemInfoList;
    }

    public void setItemInfoList(List<ItemInfoListBean> itemInfoList) {
        this.itemInfoList = itemInfoList;
    }

    public String getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(String totalQty) {
        this.totalQty = totalQty;
    }

    public String getShipmentTime() {
        return shipmentTime;
    }

    public void setShipmentTime(String shipmentTime) {
        this.shipmentTime = shipmentTime;
    }

    public String getShipmentEndTime() {
        return shipmentEndTime;
    }

    public void setShipmentEndTime(String shipmentEndTime) {
        this.shipmentEndTime = shipmentEndTime;
    }

    public String getPackUserName() {
        return packUserName;
    }

    public void setPackUserName(String packUserName) {
        this.packUserName = packUserName;
    }

    public String getInvoiceFlag() {
        return invoiceFlag;
    }

    public void setInvoiceFlag(String invoiceFlag) {
        this.invoiceFlag = invoiceFlag;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getDuoDianRoadArea() {
        return duoDianRoadArea;
    }

    public void setDuoDianRoadArea(String duoDianRoadArea) {
        this.duoDianRoadArea = duoDianRoadArea;
    }

    /**
     * Returns true only when the status is "0" and the partial-cancel flag is false. For example,
     * orderStatus "0" with the flag true gives false, "0" with the flag false gives true, and null
     * or any other status gives false, since "0".equals handles null without throwing.
     */
    public boolean isCanceled() {

        // Checked first so a partially canceled order is never reported as canceled, whatever its
        // status string holds.
        if (isPartialCancel()) {
            return false;
        }
        return "0".equals(orderStatus);
    }

    /**
     * True when orderType is exactly "5" or "6"; with the literal on the left, a null orderType
     * yields false rather than an exception, and " 5" or "05" does not match.
     */
    public boolean isTakeOut() {
        return "5".equals(orderType) || "6".equals(orderType);
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getShipmentType() {
        return shipmentType;
    }

    public void setShipmentType(String shipmentType) {
        this.shipmentType = shipmentType;
    }

    /**
     * An int, so it reads 0 when never set.
     */
    public int getBoxCount() {
        return boxCount;
    }

    public void setBoxCount(int boxCount) {
        this.boxCount = boxCount;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }

    public boolean isPartialCancel() {
        return isPartialCancel;
    }

    public void setPartialCancel(boolean partialCancel) {
        isPartialCancel = partialCancel;
    }

    /**
     * Returns null, and setDataKey below discards its argument, so no key is kept for this bean.
     */
    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String s) {

    }

    /**
     * One printed line item with name, quantity, item id, storage type, barcode and a
     * weighed-goods flag; static, so it can be built without a PrintBean.
     */
    public static class ItemInfoListBean implements BaseBean {

        private String skuname;

        private String qty;
        private String itemId;
        private String storageType;

        /**
         * Defaults to false, in which case getQty returns the stored text unchanged.
         */
        private boolean isWeightGoods;

        public String getSkuname() {
            return skuname;
        }

        public void setSkuname(String skuname) {
            this.skuname = skuname;
        }

        // weighed goods show their quantity in kg
        public String getQty() {
            // The suffix is added on every read rather than stored, so for weighed goods getQty
            // does not return what setQty was given: setQty("2.5") then getQty() yields "2.5kg",
            // and with the flag off it yields "2.5".
            return isWeightGoods ? qty + "kg" : qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getStorageType() {
            return storageType;
        }

        public void setStorageType(String storageType) {
            this.storageType = storageType;
        }

        public boolean isWeightGoods() {
            return isWeightGoods;
        }

        public void setWeightGoods(boolean weightGoods) {
            isWeightGoods = weightGoods;
        }

        /**
         * Declared below the accessors above, which does not matter to Java; it is set and read
         * only through the two accessors that follow.
         */
        private String barcode;

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        @Override
        public String getDataKey() {
            return null;
        }

        @Override
        public void setDataKey(String dataKey) {

        }
    }

    public String getRoadAreaCode() {
        return roadAreaCode;
    }

    public void setRoadAreaCode(String roadAreaCode) {
        this.roadAreaCode = roadAreaCode;
    }
}
