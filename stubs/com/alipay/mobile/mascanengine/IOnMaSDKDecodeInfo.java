// Stand-in for mPaaS's code engine (mascanengine): what it measures on frames that held no code.
package com.alipay.mobile.mascanengine;

public interface IOnMaSDKDecodeInfo {
    void onGetMaProportion(float proportion);

    void onGetAvgGray(int gray);
}
