/*
 * Integer constants naming camera modes for taking photos, scanning codes and recording video.
 */
package com.priberix.partner.framework.page.scan;

/**
 * TypeUnUse and TypeScan both hold 0, so comparing with 0 matches either mode.
 */
public interface CameraType {
    /**
     * 默认值
     */
    int TypeUnUse = 0;
    /**
     * 拍照
     */
    int TypeCamera = 1;
    /**
     * 扫码
     */
    int TypeScan = 0;

    /**
     * 只扫条码
     */
    @Deprecated
    int TypeScanOnlyBarcode = 2;

    /**
     * 拍视频
     */
    int TypeTakeVideo = 3;
}
