/*
 * Connects the camera manager to the mPaaS scan service. The service and the context (activity
 * plus callback producer) are set separately, and registerAllEngine does nothing until both the
 * service and the producer are present, so setBqcScanService and setContext come first. Engines
 * are registered and selected by ScanType.name(), so setScanType picks the engine registered under
 * the same string. Every service call is skipped while the service is null, which is also the
 * state after destroy.
 */
package com.bradato.ui.camera;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.bradato.ui.ScanType;

/**
 * Sets the scan service up for the camera manager: registers one engine a scan type, with the
 * callback that the context's producer makes for it, switches the type and scanning on and off, and
 * beeps on a hit.
 */
public class ScanHandler {

    /** Makes the engine callback that receives results of one scan type (null: no engine). */
    public interface ScanResultCallbackProducer {
        BQCScanEngine.EngineCallback makeScanResultCallback(ScanType type);
    }

    private MPaasScanService bqcScanService;
    private Activity activity;
    private ScanResultCallbackProducer producer;
    private ToneGenerator tone;

    public void setBqcScanService(MPaasScanService service) {
        bqcScanService = service;
    }

    public void setContext(Activity activity, ScanResultCallbackProducer producer) {
        this.activity = activity;
        this.producer = producer;
    }

    /** Registers the engines; with onlyCurrent false every scan type gets one. */
    public void registerAllEngine(boolean onlyCurrent) {
        if (bqcScanService == null || producer == null) {
            return;
        }
        // Types for which the producer returns null are skipped and get no engine registered.
        for (ScanType type : ScanType.values()) {
            BQCScanEngine.EngineCallback callback = producer.makeScanResultCallback(type);
            if (callback != null) {
                bqcScanService.regScanEngine(type.name(), callback);
            }
        }
    }

    public void setScanType(ScanType type) {
        if (bqcScanService != null) {
            bqcScanService.setScanType(type.name());
        }
    }

    public void enableScan() {
        if (bqcScanService != null) {
            bqcScanService.setScanEnable(true);
        }
    }

    public void disableScan() {
        if (bqcScanService != null) {
            bqcScanService.setScanEnable(false);
        }
    }

    public void shootSound() {
        // The generator is made on the first beep and reused after that; destroy releases it, and
        // the next beep makes a new one.
        if (tone == null) {
            tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        }
        // A 150 ms beep on the notification stream at full volume.
        tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    /** Scanning off until the engine is set up again. */
    public void reset() {
        disableScan();
    }

    public void removeContext() {
        activity = null;
        producer = null;
    }

    public void destroy() {
        if (tone != null) {
            tone.release();
            tone = null;
        }
        // After this every service call is a no-op until setBqcScanService is called again.
        bqcScanService = null;
    }
}
