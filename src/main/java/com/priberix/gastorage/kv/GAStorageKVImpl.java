/*
 * Keeps GAStorage's raw strings in one private SharedPreferences file; each call opens an editor
 * and commits at once, so a write is on disk before the call returns.
 */
package com.priberix.gastorage.kv;

import android.content.Context;
import android.content.SharedPreferences;

/** The key-value store on SharedPreferences. */
public class GAStorageKVImpl implements IGAStorageKV {
    private final SharedPreferences prefs;

    public GAStorageKVImpl(Context context) {
        // Every instance built with any Context reaches the same "GA_STORAGE_KV" file.
        prefs = context.getSharedPreferences("GA_STORAGE_KV", Context.MODE_PRIVATE);
    }

    @Override
    public String get(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    @Override
    public boolean put(String key, String value) {
        // commit() writes synchronously and returns whether the write succeeded.
        return prefs.edit().putString(key, value).commit();
    }

    @Override
    public boolean remove(String key) {
        return prefs.edit().remove(key).commit();
    }
}
