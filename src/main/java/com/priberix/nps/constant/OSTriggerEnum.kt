package com.priberix.nps.constant

/**
 * value is not kept as a property, so callers can only use the entry itself or its ordinal.
 */
enum class OSTriggerEnum(value: Int) {
    LAUNCH(0),//初始化
    LOGIN_SUCCESS(1),//登录成功
    LOG_OUT(2), //退出登录
    APP_INT(3), // APP 进入前台
    APP_OUT(4) // APP进入后台
}
