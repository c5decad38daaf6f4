/*
 * Logan.s looks for the file named date plus .log under the configured path.
 */
package com.priberix.sdk.holmes;

/** A day's log file, named by its date (yyyy-MM-dd), to be uploaded. */
public class LoganModel {
    public final String date;

    public LoganModel(String date) {
        this.date = date;
    }
}
