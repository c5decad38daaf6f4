/*
 * Routes every key-value call through one process-wide instance that wraps a backend chosen by the
 * Type given to the first getInstance call: GAStorageKVImpl for Type.KV or the MMKV-backed
 * GAStorageMMKVImpl for Type.MMKV.
 */
package com.priberix.gastorage.kv;

import android.content.Context;

public class GAKVStorageProxy implements IGAStorageKV {

    private static GAKVStorageProxy _INST = null;
    private IGAStorageKV mGAKVStorage = null;

    /**
     * Only Type.KV and Type.MMKV assign mGAKVStorage, and get, put and remove all forward to it.
     */
    private GAKVStorageProxy(Context context, Type type) {
        if (type == Type.KV) {
            mGAKVStorage = new GAStorageKVImpl(context);
        } else if (type == Type.MMKV) {
            mGAKVStorage = new GAStorageMMKVImpl(context);
        }
    }

    /**
     * 获取单例，仅首次调用时的 type 生效
     */
    public static GAKVStorageProxy getInstance(Context context, Type type) {

        // A later call with a different type or context still returns the first instance
        // unchanged.
        if (_INST == null) {
            _INST = new GAKVStorageProxy(context, type);
        }
        return _INST;
    }

    @Override
    public String get(String key, String defaultValue) {
        return mGAKVStorage.get(key, defaultValue);
    }

    @Override
    public boolean put(String key, String value) {
        return mGAKVStorage.put(key, value);
    }

    @Override
    public boolean remove(String key) {
        return mGAKVStorage.remove(key);
    }

}
