/*
 * Describes one task item with its codes, quantities, status, locations and extra bar codes, and
 * adds two pieces of logic on top of plain accessors. isThis matches a scanned code against
 * skuCode, code, packCode and every other_bar_code in barCodeExt. setSkuCode trims leading zeros
 * before storing, so matches against skuCode use the trimmed form. isFinished reads itemStatus;
 * the other getters and setters only hold values.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import android.text.TextUtils;

import com.xue.http.hook.BaseBean;

import java.util.List;

public class TaskBean implements BaseBean {

    /**
     * All text fields, quantities included, stay null until set; only skuCode goes through a
     * setter that changes the value.
     */
    private String code;
    private String skuCode;
    private String itemId;
    private String itemStatus;
    private String needScan;
    private String storageType;
    private String skuName;
    private String locationCodes;
    private String itemQty;
    private String itemUndoneQty;
    private String categoryInfo;
    private String taskIdList;
    private String wareImgUrl;
    private String packCode;

    public String getWareWeightStr() {
        return wareWeightStr;
    }

    /**
     * isWeightGood and setWeightGood read and write the isWeightGood field declared below, which
     * defaults to false.
     */
    public boolean isWeightGood() {
        return isWeightGood;
    }

    public void setWeightGood(boolean weightGood) {
        isWeightGood = weightGood;
    }

    private String wareWeightStr;
    // 是否为重量型固定重量可二次扫描标示FLAG
    private boolean isWeightGood;

    // 是否为缺货sku
    private boolean isLack = false;
    private String stockQty;

    private List<CodeExt> barCodeExt;

    /**
     * Pairs an extra bar code with a ratio string; isThis compares scans against other_bar_code
     * only, and TaskBean never reads ratio.
     */
    public static class CodeExt {
        private String other_bar_code;
        private String ratio;

        public String getOther_bar_code() {
            return other_bar_code;
        }

        public String getRatio() {
            return ratio;
        }

        public void setOther_bar_code(String other_bar_code) {
            this.other_bar_code = other_bar_code;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }
    }

    public List<CodeExt> getBarCodeExt() {
        return barCodeExt;
    }

    public String getCategoryInfo() {
        return categoryInfo;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String getDataKey() {
        return null;
    }


    public String getItemUndoneQty() {
        return itemUndoneQty;
    }

    public String getLocationCodes() {
        return locationCodes;
    }


    public String getPackCode() {
        return packCode;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getStockQty() {
        return stockQty;
    }

    public String getTaskIdList() {
        return taskIdList;
    }

    public String getWareImgUrl() {
        return wareImgUrl;
    }

    /**
     * Calling equals on the literal means a null itemStatus yields false instead of throwing.
     */
    public boolean isFinished() {
        // 4:完成
        return "4".equals(itemStatus);
    }


    public boolean isLack() {
        return isLack;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemQty() {
        return itemQty;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public String getNeedScan() {
        return needScan;
    }

    public String getStorageType() {
        return storageType;
    }

    /**
     * 判断商品是否为参数需要的商品
     * @param scanCode code
     * @return boolean
     */
    public boolean isThis(String scanCode) {
        // TextUtils.isEmpty covers both null and an empty string, so an empty scan never matches,
        // even when code or packCode is also empty.
        if(TextUtils.isEmpty(scanCode)) {
            return false;
        }
        // Calling equals on scanCode lets null code fields simply fail to match; skuCode holds the
        // trimmed form from setSkuCode, so a scan of 00012345 does not match a stored 012345 here.
        if(scanCode.equals(skuCode) || scanCode.equals(getCode()) || scanCode.equals(getPackCode())) {
            return true;
        }
        // A null or empty barCodeExt falls through to false; otherwise the first other_bar_code
        // equal to the scan returns true.
        if(barCodeExt != null && barCodeExt.size() > 0) {
            for(CodeExt ext : barCodeExt) {
                if(scanCode.equals(ext.getOther_bar_code())) {
                    return true;
                }
            }

        }
        return false;
    }

    public void setBarCodeExt(List<CodeExt> barCodeExt) {
        this.barCodeExt = barCodeExt;
    }

    public void setCategoryInfo(String categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void setDataKey(String dataKey) {

    }



    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemQty(String itemQty) {
        this.itemQty = itemQty;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    public void setItemUndoneQty(String itemUndoneQty) {
        this.itemUndoneQty = itemUndoneQty;
    }

    public void setLack(boolean lack) {
        isLack = lack;
    }

    public void setLocationCodes(String locationCodes) {
        this.locationCodes = locationCodes;
    }

    public void setNeedScan(String needScan) {
        this.needScan = needScan;
    }


    public void setPackCode(String packCode) {
        this.packCode = packCode;
    }

    public void setSkuCode(String skuCode) {
        // Null or empty input leaves s null, so an empty SKU code is stored as null rather than as
        // an empty string.
        String s = null;
        if(!TextUtils.isEmpty(skuCode)) {
            StringBuilder b = new StringBuilder(skuCode);

            // 去掉前面多余的0，最少保留6位
            while (b.toString().startsWith("0") && b.length() > 6) {
                // Each pass drops the first 0, which is the leading one because the loop runs only
                // while the text starts with 0, and it stops at 6 characters; 00012345 becomes
                // 0012345, then 012345, then stops, while 012 and 1230 are left unchanged.
                b = new StringBuilder(b.toString().replaceFirst("0", ""));
            }
            s = b.toString();
        }
        this.skuCode = s;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setStockQty(String stockQty) {
        this.stockQty = stockQty;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    public void setTaskIdList(String taskIdList) {
        this.taskIdList = taskIdList;
    }

    public void setWareImgUrl(String wareImgUrl) {
        this.wareImgUrl = wareImgUrl;
    }

    public void setWareWeightStr(String wareWeightStr) {
        this.wareWeightStr = wareWeightStr;
    }

}
