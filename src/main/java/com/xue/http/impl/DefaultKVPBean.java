/*
 * Immutable BaseKVP holding one key and value as given; nulls are kept, and OkHttpHandler decides
 * per use whether a null value is skipped or sent as empty.
 */
package com.xue.http.impl;

import com.xue.http.hook.BaseKVP;

public class DefaultKVPBean implements BaseKVP {
    private final String key;
    private final String value;

    public DefaultKVPBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }
}
