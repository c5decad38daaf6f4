package com.jingchen.jcimagesdk;

/**
 * jcImageSdkApi - 图像处理API类
 * 提供图像处理的JNI接口
 */
public class jcImageSdkApi {

    // 加载native库
    static {
        // The native library must load before any native method here runs. Loading happens once,
        // when the class is initialized. If "jcImageSdk" cannot be found, that initialization
        // fails with UnsatisfiedLinkError, and every method of this class becomes unusable.
        System.loadLibrary("jcImageSdk");
    }

    /**
     * 图像边距处理
     * @param imgName 图片路径
     * @param paddingLeft 左边距
     * @param paddingUp 上边距
     * @param paddingRight 右边距
     * @param paddingDown 下边距
     * @return 处理后的图像字节数组
     */
    public static native byte[] imageMarginPro(String imgName, int paddingLeft, int paddingUp,
                                               int paddingRight, int paddingDown);

    /**
     * 图像边距处理（完整版）
     * @param imgName 图片路径
     * @param paddingLeft 左边距
     * @param paddingUp 上边距
     * @param paddingRight 右边距
     * @param paddingDown 下边距
     * @param paddingColor 边距颜色
     * @param offStyle 输出格式
     * @return 处理后的图像字节数组
     */
    public static native byte[] P1marginPro(String imgName, int paddingLeft, int paddingUp,
                                             int paddingRight, int paddingDown, int paddingColor,
                                             int offStyle);

    /**
     * 图像裁剪
     * @param imgName 图片路径
     * @param cx 中心x坐标
     * @param cy 中心y坐标
     * @param offWidth 裁剪宽度
     * @param offHeight 裁剪高度
     * @return 裁剪后的图像字节数组
     */
    public static native byte[] imageCrop(String imgName, int cx, int cy,
                                           int offWidth, int offHeight);

    /**
     * 图像处理（返回布尔值）
     * @param imgName 图片路径
     * @return 处理是否成功
     */
    public static native boolean imageProcess(String imgName);

    /**
     * 绘制位图
     * @param imgName 图片路径
     * @param srcWidth 源图像宽度
     * @param srcHeight 源图像高度
     * @param offWidth 输出宽度
     * @param offHeight 输出高度
     * @param offStyle 输出格式
     * @return 绘制后的图像字节数组
     */
    public static native byte[] drawBitmap(String imgName, int srcWidth, int srcHeight,
                                            int offWidth, int offHeight, int offStyle);

    /**
     * 图像梯度处理（传输方式）
     * @param imgName 图片路径
     * @param outPutPath 输出路径
     * @param k0 梯度参数
     * @param k1 梯度参数
     * @return 处理是否成功
     */
    public static native boolean gradientImageTransfer(String imgName, String outPutPath,
                                                        double k0, double k1);

    /**
     * 阈值图像处理（传输方式）
     * @param imgName 图片路径
     * @param outPutPath 输出路径
     * @param offStyle 输出格式
     * @param k6 阈值参数
     * @param k7 阈值参数
     * @param k8 阈值参数
     * @return 处理是否成功
     */
    public static native boolean thresholdImageTransfer(String imgName, String outPutPath,
                                                         boolean offStyle, double k6, double k7,
                                                         int k8);

    /**
     * 图像数据处理
     * @param imgName 图片路径
     * @return 处理后的图像数据
     */
    public static native byte[] imageDataProcess(String imgName);

    /**
     * 梯度图像处理
     * @param imgName 图片路径
     * @param filter 梯度参数
     * @param isRGB RGB模式
     * @return 处理后的图像字节数组
     */
    public static native byte[] gradientImageProcess(String imgName, double filter,
                                                      int isRGB, boolean offStyle);

    /**
     * 阈值图像处理
     * @param imgName 图片路径
     * @param offStyle 输出格式
     * @param filter 阈值参数
     * @param threshold 阈值
     * @param isRGB RGB模式
     * @return 处理后的图像字节数组
     */
    public static native byte[] thresholdImageProcess(String imgName, boolean offStyle,
                                                       double filter, int threshold,
                                                       int isRGB, boolean isRGB2);

    /**
     * 梯度图像数据处理
     * @param imgName 图片路径
     * @param filter 梯度参数
     * @param isRGB RGB模式
     * @return 处理后的图像字节数组
     */
    public static native byte[] gradientImageData(String imgName, double filter, int isRGB);

    /**
     * 阈值图像数据处理
     * @param imgName 图片路径
     * @param filter1 阈值参数1
     * @param filter2 阈值参数2
     * @param threshold 阈值
     * @param thresholdType 阈值类型
     * @return 处理后的图像字节数组
     */
    public static native byte[] thresholdImageData(String imgName, boolean filter1, double filter2,
                                                    int threshold, int thresholdType);
}
