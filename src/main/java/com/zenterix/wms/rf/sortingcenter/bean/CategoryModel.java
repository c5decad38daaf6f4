package com.zenterix.wms.rf.sortingcenter.bean;

import java.io.Serializable;

/** One goods category of a location; itemIds is the JSON array text of its item ids. */
public class CategoryModel implements Serializable {
    private String catId;
    private String catName;
    private String status;
    private String itemIds;

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getItemIds() {
        return itemIds;
    }

    public void setItemIds(String itemIds) {
        this.itemIds = itemIds;
    }
}
