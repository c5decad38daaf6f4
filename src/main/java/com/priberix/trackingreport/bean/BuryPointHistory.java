/*
 * LitePal table row for one cached event; LitePal fills id when the row is stored.
 */
package com.priberix.trackingreport.bean;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 埋点缓存实体: one buried event's JSON, with the time it was cached (epoch milliseconds).
 */
public class BuryPointHistory extends LitePalSupport {
    private long id;

    @Column(nullable = false)
    private String data = "";

    /**
     * Set when the object is constructed, not when it is saved.
     */
    private long time = System.currentTimeMillis();

    public BuryPointHistory() {
    }

    public BuryPointHistory(String data) {
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public String getData() {
        return data;
    }

    public long getTime() {
        return time;
    }
}
