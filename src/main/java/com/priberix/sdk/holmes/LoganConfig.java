/*
 * Holds the log recorder's settings as final fields, set only through Builder because the
 * constructor is private. The key and IV fields are the very arrays passed to the builder, not
 * copies, so later writes to those arrays show through.
 */
package com.priberix.sdk.holmes;

import android.content.Context;

/** Where the app's log files go (path), their AES key and IV (16 bytes each), and the size cap in MB. */
public class LoganConfig {
    public final String cachePath;
    public final String path;
    public final byte[] encryptKey16;
    public final byte[] encryptIV16;
    public final long maxFileMb;

    private LoganConfig(Builder b) {
        cachePath = b.cachePath;
        path = b.path;
        encryptKey16 = b.encryptKey16;
        encryptIV16 = b.encryptIV16;
        maxFileMb = b.maxFile;
    }

    public static class Builder {
        private String cachePath;
        private String path;
        private byte[] encryptKey16;
        private byte[] encryptIV16;
        /**
         * Stays 10 when setMaxFile is never called; the value is in MB.
         */
        private long maxFile = 10;

        public Builder setCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setEncryptKey16(byte[] key) {
            this.encryptKey16 = key;
            return this;
        }

        public Builder setEncryptIV16(byte[] iv) {
            this.encryptIV16 = iv;
            return this;
        }

        public Builder setMaxFile(long maxFileMb) {
            this.maxFile = maxFileMb;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public LoganConfig build(Context context) {
            return new LoganConfig(this);
        }
    }
}
