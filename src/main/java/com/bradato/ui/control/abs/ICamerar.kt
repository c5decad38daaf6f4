package com.bradato.ui.control.abs

import com.bradato.ui.control.callback.ICameraResult

/**
 * 摄像头控制类
 */
interface ICamerar {

    /**
     * 新相机拍照
     *
     * @param returnType
     * 回调类型
     * @param dir
     * 目录路径
     * @param pictureName
     * 文件名称
     */
    fun takePictureNewCamera(maxSize: Int, returnType: Int, dir: String?, pictureName: String?,
                             handleCameraResult: ICameraResult?)

    /**
     * 老相机拍照
     *
     * @param minRes
     * 最低分辨率
     * @param maxRes
     * 最高分辨率
     * @param returnType
     * 回调类型
     * @param dir
     * 目录路径
     * @param pictureName
     * 文件名称
     */
    fun takePictureOldCamera(
        maxSize: Int,
        minRes: Int,
        maxRes: Int,
        returnType: Int,
        dir: String?,
        pictureName: String?,
        takePictureResult: ICameraResult?
    )

    /**
     * 录视频
     *
     * @param duration
     * 录视频的时间
     */
    fun startRecord(duration: Int, dir: String?, handleCameraResult: ICameraResult?)

    /**
     * 停止录视频
     */
    fun stopVideo(handleCameraResult: ICameraResult?)

    /**
     * 镜头反转
     */
    fun switchCameraFrontOrBackground()
}
