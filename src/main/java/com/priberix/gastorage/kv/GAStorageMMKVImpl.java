/*
 * Stores string values in MMKV's default instance, rooted in a folder under the app's files
 * directory. The constructor initializes MMKV with that root and a ReLinker-based native library
 * loader, then opens the default instance. get, put and remove each map to one MMKV call.
 */
package com.priberix.gastorage.kv;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

/**
 * 基于 MMKV 的 key-value 存储实现
 */
public class GAStorageMMKVImpl implements IGAStorageKV {

    private MMKV mmkv ;
    private static final String name = "/GA_STORAGE_MM_KV";
    private Context mContext;

    public GAStorageMMKVImpl(Context context){

        mContext = context;
        // Because name starts with a slash, rootDir becomes the files directory path followed by
        // /GA_STORAGE_MM_KV.
        String rootDir = context.getFilesDir().getAbsolutePath() + name;

        // 通过 ReLinker 加载 MMKV 的 so 库
        MMKV.initialize(rootDir,

                new MMKV.LibLoader() {

                    @Override

                    public void loadLibrary(String libName) {

                        // mContext is assigned before MMKV.initialize so that this loader can use
                        // it.
                        ReLinker.loadLibrary(mContext, libName);

                    }
                }
        );

        // 日志级别设置为 Info
        MMKV.setLogLevel(MMKVLogLevel.LevelInfo);

        mmkv = MMKV.defaultMMKV();
    }

    @Override
    public String get(String key, String defaultValue) {
        return mmkv.getString(key, defaultValue);
    }

    @Override
    public boolean put(String key, String value) {
        // put returns whatever commit() reports on the editor that putString hands back.
        return mmkv.putString(key, value).commit();
    }

    @Override
    public boolean  remove(String key) {
        return mmkv.remove(key).commit();
    }
}
