package com.priberix.image.base;

/**
 * T is the resource type handed back to onSuccess.
 */
public interface OnImageStateListener<T> {

    /**
     * 图片资源加载成功
     *
     * @param resource   加载完成的资源
     */
    void onSuccess(T resource);

    /**
     * 图片资源加载失败
     */
    void onError();

}
