package com.priberix.gastorage.kv;

/** A string key-value store under GAStorage. */
public interface IGAStorageKV {

    /** Which store GAKVStorageProxy builds. */
    enum Type { KV, MMKV }

    String get(String key, String defaultValue);

    boolean put(String key, String value);

    boolean remove(String key);
}
