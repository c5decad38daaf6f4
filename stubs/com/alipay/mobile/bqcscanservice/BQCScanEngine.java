// Stand-in for mPaaS's scan service (bqcscanservice): a recognition engine and the callback it reports to.
package com.alipay.mobile.bqcscanservice;

public interface BQCScanEngine {
    /** What an engine reports; engines' own callback types extend it. */
    interface EngineCallback {
    }
}
