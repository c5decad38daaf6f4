/*
 * Wraps a scan-enabled camera manager so a caller implements a single interface.
 * setHandleCameraResult registers the same listener for camera results and adapts the scan
 * callbacks onto it.
 */
package com.bradato.ui.as.tool;

import com.bradato.ui.camera.DMCameraManager;
import com.bradato.ui.control.callback.IScanResult;

/** The camera manager with scanning on, reporting camera and scan results to one HandleCameraResult. */
public class ScanManager extends DMCameraManager {

    public ScanManager() {
        super(true);
    }

    public void setHandleCameraResult(final HandleCameraResult result) {
        setICameraResult(result);
        // The adapter only forwards calls; scanError's resultCode is dropped, so every failed
        // decode reaches handleResultError the same way.
        setScanResult(new IScanResult() {
            @Override
            public void scanResult(String code) {
                result.handleResult(code);
            }

            @Override
            public void scanError(int resultCode) {
                result.handleResultError();
            }

            @Override
            public void handleCameraError() {
                result.handleCameraError();
            }
        });
    }
}
