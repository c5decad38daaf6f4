/*
 * Carries one download's progress: bytes written so far and the expected total, which equals the
 * written count when the length is unknown.
 */
package com.priberix.gawatchtower.event;

/** Download progress of the resource named url. */
public class RnPageUpdatingEvent extends GAWatchTowerBaseEvent {
    public String url;
    public long downloadSize;
    public long totalSize;

    public RnPageUpdatingEvent(String url, long downloadSize, long totalSize) {
        this.url = url;
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }
}
