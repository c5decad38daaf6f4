/*
 * Error codes, each paired with a user-facing message, for reporting bridge call failures. The
 * key-missing message is a format pattern that takes one positional argument, the key name.
 */
package com.priberix.partner.framework.page.web.dmweb.model;

public interface AuthConstants {
    String PERMISSION_ERROR_CODE = "8001";
    String PERMISSION_ERROR_MESSAGE = "用户未授权";

    String PARAM_EMPTY_CODE = "6001";
    String PARAM_EMPTY_MESSAGE = "参数不能为空";

    String PARAM_JSON_ERROR_CODE = "6002";
    String PARAM_JSON_ERROR_MESSAGE = "参数是无效json";

    String PARAM_JSON_KEY_ERROR_CODE = "6003";
    String PARAM_JSON_KEY_ERROR_MEASSAGE = "方法参数key:%1$s不存在";

    String RESULT_ERROR_CODE = "7001";
    String RESULT_ERROR_MESSAGE = "返回值获取失败";
}
