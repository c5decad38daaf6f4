/*
 * Builds one analytics tracking event and queues it as JSON. The private constructor fills the
 * fields that do not depend on a page: user, device and session ids, a random dedup id, a sequence
 * number kept in BuryPointUtil, debug mode, a timestamp, and the source and system blocks. The
 * public constructors then add merchant and store ids and page attributes, taken from the given
 * page or from the navigator's top page. Callers chain put calls to add attributes and end with
 * submit, which serializes the object with Gson and hands the string to BuryPointManager's cache.
 */
package com.priberix.partner.framework.business.databury;

import android.content.Context;
import android.util.Log;

import com.priberix.gacommon.log.GALog;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.gastorage.GAStorage;
import com.priberix.partner.framework.Config;
import com.priberix.partner.framework.SuperApplication;
import com.priberix.partner.framework.model.INoConfuse;
import com.priberix.partner.framework.model.UserInfo;
import com.priberix.partner.framework.page.BasePage;
import com.priberix.partner.framework.util.AndroidUtil;
import com.priberix.partner.framework.util.biz.BizUtils;
import com.priberix.trackingreport.BuryPointManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.UUID;

public class BuryPointData implements INoConfuse {


    /**
     * 用户 id
     */
    public String user_id;

    /**
     * 设备唯一 ID
     */
    public String uuid;

    /**
     * 随机数，用以去重
     */
    public String unique_id;

    /**
     * 应用会话的 id
     */
    public String session_id;

    /**
     * 页面 url/自定义事件 code
     */
    public String event_code;

    /**
     * 项目编码
     */
    public String project;

    /**
     * 上报事件埋点数据环境
     */
    public String env;

    /**
     * 应用类型
     */
    public String sdk_type;

    /**
     * 字段，代表数据流水号，按照客户端生命周期递增，全局唯一
     */
    public String data_seq;


    /**
     * 数据协议版本号
     */
    public String data_version = "1.0";

    /**
     * SDK 版本号
     */
    public String sdk_version;

    /**
     * 调试模式
     */
    public String debug_mode;

    /**
     * 用户的埋点触发时间
     */
    public String client_time;

    /**
     * 用户来源数据
     */
    public BuryPointSource $source;

    /**
     * 内核相关的系统信息
     */
    public BuryPointSystem $system;

    /**
     * 用户自定义属性列表/页面属性
     */
    public HashMap<String, Object> $attrs = new HashMap<>();

    /**
     * Static, so Gson leaves it out of the serialized event, as it does the constants below.
     */
    static GALog logger = new GALog(BuryPointData.class);

    private static final String FIELD_PROJECT = "partner_app";
    private static final String FIELD_ENV = "app_android";
    private static final String FIELD_SDK_TYPE = "app_android";
    private static final String DEBUG_OFF = "DEBUG_OFF";
    private static final String DEBUG_AND_TRACK = "DEBUG_AND_TRACK";
    private static final String DEBUG_ONLY = "DEBUG_ONLY";
    private static final String TAG = BuryPointData.class.getSimpleName();
    /**
     * Reached only through the public constructors, which pass the application instance as the
     * context.
     */
    private BuryPointData(Context context) {
        UserInfo userInfo = GAStorage.getInstance().get("user", UserInfo.class);
        // With no stored user the id is the empty string; otherwise the numeric id becomes text
        // through string concatenation.
        this.user_id = userInfo != null? (userInfo.userInfo.userId + ""): "";
        this.uuid = AndroidUtil.getUUID(context);
        // A random UUID with its dashes removed, giving 32 hex characters per event.
        this.unique_id = UUID.randomUUID().toString().replaceAll("-", "");
        this.session_id = BuryPointUtil.getLatestSessionId();
        this.project = FIELD_PROJECT;
        this.env = FIELD_ENV;
        this.sdk_type = FIELD_SDK_TYPE;
        // Holding the class lock across the read and the write keeps two events built at the same
        // time in this class from getting the same number. For example, a stored value of 41 gives
        // data_seq "41" and stores 42.
        synchronized (BuryPointData.class){
            long sequence = BuryPointUtil.getLastBuryPointSequence();
            this.data_seq = String.valueOf(sequence);
            BuryPointUtil.setLastBuryPointSequence(sequence + 1);
        }
        // Release builds report with debugging off; every other build uses DEBUG_AND_TRACK.
        this.debug_mode = Config.isRelease() ? DEBUG_OFF : DEBUG_AND_TRACK;
        this.client_time = String.valueOf(System.currentTimeMillis());
        this.$source = new BuryPointSource();
        this.$system = new BuryPointSystem(context);
    }

    public BuryPointData(BasePage fromPage, String eventCode) {
        this(SuperApplication.getInstance());
        this.event_code = eventCode;
        String venderId = BizUtils.INSTANCE.getVenderId();
        String storeId = BizUtils.INSTANCE.getStoreId();
        // These two keys go into every event before any page attributes, and a later put with the
        // same key overwrites them.
        this.$attrs.put("vender_id", venderId);//商家id
        this.$attrs.put("store_id", storeId);//门店id
        // With no page given, page attributes come from the navigator's top page, but only when it
        // is a BasePage. Otherwise the event has no page_url, ref or page_title, and tpc keeps the
        // value the new BuryPointSource gave it.
        if (fromPage == null) {
            GANavigator nv = GANavigator.getInstance();
            if (nv != null && nv.getTopPage() instanceof BasePage) {
                BasePage basePage = (BasePage) nv.getTopPage();
                if (basePage != null) {
                    this.$attrs.put("page_url", basePage.getPageUrl());
                    this.$attrs.put("ref", basePage.pageReferer);
                    this.$attrs.put("page_title", basePage.getPageName());
                    this.$source.tpc = basePage.tpc;
                }
            }
        } else {
            this.$attrs.put("page_url", fromPage.getPageUrl());
            this.$attrs.put("ref", fromPage.pageReferer);
            this.$attrs.put("page_title", fromPage.getPageName());
            this.$source.tpc = fromPage.tpc;
        }
    }

    public BuryPointData(String eventCode) {
        this(null, eventCode);
    }

    /**
     * Adds or replaces one attribute and returns this, so calls can be chained before submit.
     */
    public BuryPointData put(String key, String value) {
        this.$attrs.put(key, value);
        return this;
    }

    public BuryPointData put(String key, HashMap<String, String> page_params) {
        this.$attrs.put(key, page_params);
        return this;
    }

    public void submit() {
        // Gson writes the public instance fields under their own names, so keys such as $attrs and
        // $source appear in the JSON exactly as declared.
        String json = new Gson().toJson(this);
        Log.e(TAG, json);
        // Here the event is only stored in the manager's cache; sending it is left to
        // BuryPointManager.
        BuryPointManager.getInstance().saveTrackJSONToCache(json);
    }

    @Override
    public String toString() {
        // Used only as debug text; submit serializes with Gson and does not call this.
        return "BuryPointData{" +
            "user_id='" + user_id + '\'' +
            ", uuid='" + uuid + '\'' +
            ", unique_id='" + unique_id + '\'' +
            ", session_id='" + session_id + '\'' +
            ", event_code='" + event_code + '\'' +
            ", project='" + project + '\'' +
            ", env='" + env + '\'' +
            ", sdk_type='" + sdk_type + '\'' +
            ", data_seq='" + data_seq + '\'' +
            ", data_version='" + data_version + '\'' +
            ", sdk_version='" + sdk_version + '\'' +
            ", debug_mode='" + debug_mode + '\'' +
            ", client_time='" + client_time + '\'' +
            ", $source=" + $source +
            ", $system=" + $system +
            ", $attrs=" + $attrs +
            '}';
    }
}
