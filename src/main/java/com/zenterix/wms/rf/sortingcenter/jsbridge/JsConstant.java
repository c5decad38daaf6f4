/*
 * Names of the JavaScript bridge handlers shared by the native app and the web page, grouped into
 * hardware, web view control, consumer-side data and WMS. Each value is matched as an exact string
 * on both sides, so changing one here without changing the page breaks that call without any
 * error.
 */
package com.zenterix.wms.rf.sortingcenter.jsbridge;

public class JsConstant {

    //String类型
    //硬件
    public static final String HANDLER_ZOON_ID = "getZoneId";//仓库id
    public static final String HANDLER_PRINTER_CONNECTION = "printer_is_connection";//判断打印机连接状态
    public static final String HANDLER_PRINTER_DEVNAME = "printer_name";//获取打印机设备名
    public static final String HANDLER_SET_PRINTER_INfO = "setPrinterInfo";//设置连接打印机参数
    public static final String HANDLER_IS_PHONE = "getIsPhone";//判断是否为手机
    public static final String HANDLER_POP_PRINTER_DIALOG = "popPrinterDialog";//弹打印机对话框
    public static final String HANDLER_GET_PRINTER_TITLE = "getPrinterTitle";//获取打印机型号
    // webview拦截前端到原生
    public static final String HANDLER_NAME_CLOSE = "webviewClose_bridge";//关闭webview
    public static final String HANDLER_NAME_CLEAR_COOKIE = "clearCookie_bridge";//清除所有Cookie
    public static final String HANDLER_NAME_LAUNCH = "webviewJumpToNative_bridge";//前端要求Activity跳转到另一个页面
    public static final String HANDLER_NAME_GO_BACK = "webview_back_bridge";
    public static final String HANDLER_NAME_SET_TITLE = "webviewChangeTitle_bridge";//修改标题
    /**
     * Values mix naming styles (camel case, snake case, a _bridge suffix), so copy each value
     * exactly rather than deriving it from its constant name.
     */
    public static final String HANDLER_JS_PUSH_NAME = "js_push_name";
    public static final String HANDLER_GET_RESTORE = "getRestore";
    //C端
    public static final String HANDLER_NAME_USER_READ = "getUserInfo_bridge";//个人信息读取
    public static final String HANDLER_NAME_USER_READ_TOKEN = "getUserToken";//获取Token
    public static final String HANDLER_NAME_USER_WRITE = "setUserInfo_bridge";//个人信息写入
    public static final String HANDLER_NAME_SHOPPING_READ_ALL = "getAllBuyItemList_bridge";//购物车信息读取
    public static final String HANDLER_NAME_SHOPPING_WRITE_ALL = "setAllBuyItemList_bridge";//购物车信息写入
    public static final String HANDLER_NAME_SHOPPING_READ_ONE = "getSkuInfo_bridge";//单个商品信息读取
    public static final String HANDLER_NAME_SHOPPING_WRITE_ONE = "setSkuInfo_bridge";//单个商品信息写入
    //WMS
    public static final String HANDLER_HTTP_HEADER = "http_header";//http_header
    public static final String HANDLER_REFRESH_DATA = "refresh_data";//刷新当前网页数据
    public static final String HANDLER_REFRESH_PAGE = "refresh_page";//刷新当前网页
    public static final String HANDLER_WEBVIEW_BACK = "webview_back";//通知前端本地返回
    public static final String HANDLER_BACK_TASK = "back_task";//通知前端任务返回
    public static final String HANDLER_NAME_CALL_PHONE = "callPhone_bridge";//打开拨打电话操作框
    //设置头部信息
    public static final String HANDLER_UPDATE_HTTP_HEADER = "update_http_header";
}
