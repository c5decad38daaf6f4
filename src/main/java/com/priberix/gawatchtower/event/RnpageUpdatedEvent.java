package com.priberix.gawatchtower.event;

/** The resource named url is downloaded and unzipped, or failed with message. */
public class RnpageUpdatedEvent extends GAWatchTowerBaseEvent {
    public String url;
    public Object message;
    public boolean isDownloadSuccessAndUnzip;

    public RnpageUpdatedEvent(String url, Object message, boolean isDownloadSuccessAndUnzip) {
        this.url = url;
        this.message = message;
        this.isDownloadSuccessAndUnzip = isDownloadSuccessAndUnzip;
    }
}
