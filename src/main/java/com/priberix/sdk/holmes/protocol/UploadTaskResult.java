/*
 * Immutable record of one day's upload. toString gives the date plus ok, or the date plus failed
 * and msg, so msg is ignored when failed is false.
 */
package com.priberix.sdk.holmes.protocol;

/** One day's upload outcome: failed (with a reason when cancelled) or not. */
public class UploadTaskResult {
    public final String date;
    public final boolean failed;
    public final String msg;

    public UploadTaskResult(String date, boolean failed, String msg) {
        this.date = date;
        this.failed = failed;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return date + (failed ? " failed " + msg : " ok");
    }
}
