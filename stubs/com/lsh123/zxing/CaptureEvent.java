// Stand-in for the maker's private zxing capture library (not served): the scan result that
// CaptureActivity posts on EventBus, tagged with the requesting view's "scan_et" value.
package com.lsh123.zxing;

public class CaptureEvent {
    private final String tag;
    private final String result;

    public CaptureEvent(String tag, String result) {
        this.tag = tag;
        this.result = result;
    }

    public String getTag() {
        return tag;
    }

    public String getResult() {
        return result;
    }
}
