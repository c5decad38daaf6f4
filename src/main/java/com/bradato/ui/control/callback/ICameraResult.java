package com.bradato.ui.control.callback;

/**
 * Results of capture and recording. CameraHelper uses the base64, URL and error callbacks.
 * RecordHelper uses the two video callbacks.
 */
public interface ICameraResult {
    /**
     * 返回base64字符串数据
     * @param base64
     */
    void handleResultBase64(String base64);

    /**
     * 返回url地址
     * @param url
     */
    void handleResultPictureUrl(String url);

    /**
     * 拍照异常回调
     * @param errorMessage
     */
    void handleResultPictureError(String errorMessage);

    /**
     * 录像成功回调
     * @param videoPathUrl
     */
    void takeVideoSuccess(String videoPathUrl);

    /**
     * 录像失败回调
     * @param error
     */
    void takeVideoError(String error);

    /**
     * 返回数据结果
     * @param url
     * @param encryptResult
     */
    void handleResultPictureUrlAndCode(String url, String encryptResult);
}
