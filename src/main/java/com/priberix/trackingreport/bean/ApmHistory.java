/*
 * Holds one APM record as a LitePal-persisted row: a non-null text payload plus a millisecond
 * timestamp that defaults to the moment the object is built.
 */
package com.priberix.trackingreport.bean;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * apm 数据保存实体
 *
 */
public class ApmHistory extends LitePalSupport {
    private long id;

    @Column(nullable = false)
    private String aData = "";
    /**
     * Set from System.currentTimeMillis() at construction, so a record not yet saved already
     * carries a time; setaTime overwrites it.
     */
    private long aTime = System.currentTimeMillis();

    public long getId() {
        return id;
    }

    public String getaData() {
        return aData;
    }

    public long getaTime() {
        return aTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setaData(String aData) {
        this.aData = aData;
    }

    public void setaTime(long aTime) {
        this.aTime = aTime;
    }

    @Override
    public String toString() {
        return "ApmHistory{" +
                "aData='" + aData + '\'' +
                '}';
    }
}
