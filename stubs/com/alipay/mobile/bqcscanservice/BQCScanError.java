// Stand-in for mPaaS's scan service (bqcscanservice): an error the camera reports.
package com.alipay.mobile.bqcscanservice;

public class BQCScanError {
    public final int code;
    public final String msg;

    public BQCScanError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
