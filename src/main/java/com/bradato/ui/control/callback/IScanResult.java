package com.bradato.ui.control.callback;

/**
 * Outcome of a scan: a text result, an error code, or a camera error.
 */
public interface IScanResult {
    /**
     * 扫描成功后返回字符串结果
     * @param result
     */
    void scanResult(String result);

    /**
     * 扫描失败后返回状态码
     * @param resultCode
     */
    void scanError(int resultCode);

    /**
     * 处理相机错误
     */
    void handleCameraError();
}
