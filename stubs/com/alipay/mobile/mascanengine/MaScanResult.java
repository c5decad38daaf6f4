// Stand-in for mPaaS's code engine (mascanengine): one decoded code.
package com.alipay.mobile.mascanengine;

public class MaScanResult {
    public String text;

    public MaScanResult(String text) {
        this.text = text;
    }
}
