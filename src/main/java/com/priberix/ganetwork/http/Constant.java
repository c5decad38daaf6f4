/*
 * Holds the OkHttp MediaType constants for PNG, text and JSON bodies, and the connect, read and
 * write timeout values, each 20, in one place.
 */
package com.priberix.ganetwork.http;

import okhttp3.MediaType;

public class Constant {

    public static final MediaType MEDIA_TYPE_PNG = MediaType
            .parse("image/png");

    public static final MediaType MEDIA_TYPE_TEXT = MediaType
            .parse("text/plan");

    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");

    /** 连接超时 */
    public static final int CONNECT_TIMEOUT = 20;

    /** 读取超时 */
    public static final int READ_TIMEOUT = 20;

    /** 写入超时 */
    public static final int WRITE_TIMEOUT = 20;

}
