/*
 * Gives one listener both the camera results and the scan outcomes, which ScanManager forwards
 * here from its scan service callback.
 */
package com.bradato.ui.as.tool;

import com.bradato.ui.control.callback.ICameraResult;

/** The camera results (ICameraResult) plus the scan's: a code, a failed decode, a camera error. */
public interface HandleCameraResult extends ICameraResult {
    void handleResult(String result);

    void handleResultError();

    void handleCameraError();
}
