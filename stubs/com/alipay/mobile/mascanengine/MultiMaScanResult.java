// Stand-in for mPaaS's code engine (mascanengine): the codes found in one frame.
package com.alipay.mobile.mascanengine;

public class MultiMaScanResult {
    public MaScanResult[] maScanResults;

    public MultiMaScanResult(MaScanResult... results) {
        maScanResults = results;
    }
}
