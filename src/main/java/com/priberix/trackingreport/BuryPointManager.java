/*
 * Caches tracking events as JSON rows in a LitePal table and uploads them in batches through
 * RequestManager. saveTrackJSONToCache stores a row asynchronously, bumps the in-memory count and
 * calls checkIsNeedReport, which runs submitBatch when enough rows are cached or the interval
 * timer has run out. submitBatch parses each row into the configured class and posts the list.
 * When the request completes, it deletes every row up to the last sent time, recounts and checks
 * again, so a backlog drains batch by batch. The count, timer start, last sent time, in-flight
 * flag and failure counter are shared state, and init must run before any save.
 */
package com.priberix.trackingreport;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.priberix.trackingreport.bean.BasePo;
import com.priberix.trackingreport.bean.BuryPointHistory;
import com.priberix.trackingreport.network.RequestListener;
import com.priberix.trackingreport.network.RequestManager;
import com.priberix.trackingreport.other.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;

/**
 * 埋点数据缓存及上报管理器
 * <p>
 * 思路：
 * 第一步，当业务调用保存埋点接口，异步保存至数据库
 * 第二步，每次保存后，更新本地历史埋点统计信息并检查是否满足上报条件，满足则上报至远端，上报后清空已上传的历史埋点数据
 */

public class BuryPointManager<T> {
    /**
     * Counts failed uploads against errrorMaxCount; reset to 0 when a request completes with any
     * other result.
     */
    private int errorCount;
    /**
     * In-memory row count: loaded from the table at init and after deletes, and incremented after
     * each async save.
     */
    private int buryPointHistoryCount;
    /**
     * Start of the interval timer: the time of the first stored row, or now when the table is
     * empty.
     */
    private long buryPointFirstHistoryTime;
    /**
     * Time of the last row in the batch being sent; rows at or before it are deleted once the
     * upload completes.
     */
    private long buryPointLastHistoryTime;
    private int errrorMaxCount;
    private int onceReportMaxCount;
    private int onceReportMaxIntervalTime;
    private boolean debug;
    private String url;
    private HashMap<String, String> header;
    /**
     * True while a request is in flight; no new batch is submitted while it is set.
     */
    private boolean buryPointReporting;
    private Class<T> clazz;

    /**
     * Defaults are 3 failures, 10 rows per batch and 10000 ms; a null url means the Util default
     * address.
     */
    private BuryPointManager() {
        url = null;
        errrorMaxCount = 3;
        onceReportMaxCount = 10;
        onceReportMaxIntervalTime = 10000;
    }

    /**
     * The instance is created when getInstance first touches this holder class, and JVM class
     * initialization runs that creation once.
     */
    private static class BuryPointManagerHolder {
        private static BuryPointManager instance = new BuryPointManager();
    }

    public static BuryPointManager getInstance() {
        return BuryPointManagerHolder.instance;
    }

    /**
     * 初始化埋点管理器
     * 需要在Application里调用
     *
     * @param context
     */
    public void init(Context context) {
        // LitePal has to be initialized before setHistoryCountAndTime queries the table.
        LitePal.initialize(context.getApplicationContext());
        RequestManager.getInstance().init(context);
        setHistoryCountAndTime();
    }

    /**
     * 设置自定义上报地址，如不配置，则会用框架默认的，具体可以查看Util类
     *
     * @param url
     */
    public void configReportUrl(String url) {
        this.url = url;
    }

    /**
     * 开启调试模式
     *
     * @param log
     */
    public void openDebugMode(boolean log) {
        this.debug = log;
    }

    /**
     * 配置单次上报最大数量，如不配置，用默认的
     *
     * @param count
     */
    public void configReportOnceMaxCount(int count) {
        this.onceReportMaxCount = count;
    }

    /**
     * 配置单次上报时间间隔，由最早一条缓存埋点的时间开始计时，如不配置，用默认的
     *
     * @param count
     */
    public void configReportOnceMaxMillisecond(int count) {
        this.onceReportMaxIntervalTime = count;
    }

    /**
     * 配置上报失败最大次数，如不配置，用默认的
     *
     * @param count
     */
    public void configReportMaxFailureCount(int count) {
        this.errrorMaxCount = count;
    }

    /**
     * 配置上报时解析的类模式，
     * 因不同项目的bean不尽相同，所以提供此配置项
     *
     * @param clazz
     */
    public void setParseClazzMode(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * 自定义我们的post请求头
     *
     * @param map
     */
    public void configCustomReqHeader(HashMap<String, String> map) {
        this.header = map;
    }

    /**
     * 将埋点信息保存缓存
     *
     * @param jsonData
     */
    public synchronized void saveTrackJSONToCache(String jsonData) {
        BuryPointHistory buryPointHistory = new BuryPointHistory(jsonData);
        // The count rises even when success is false, and the timer start is not updated here.
        buryPointHistory.saveAsync().listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {
                buryPointHistoryCount++;
                checkIsNeedReport();
            }
        });
    }

    /**
     * 获取历史埋点信息
     * 分两种情况：
     * 1、如果缓存的埋点数小于单次上报阈值，则查询出来的集合大小，取决于缓存的数量
     * 2、如果缓存的埋点数大于或等于单次上报阙值，则查询出来的集合大小，等于单次上报阙值
     *
     * @return
     */
    private List<BuryPointHistory> getBuryPointHistorys() {
        // With defaults, 25 cached rows give the 10 oldest by time, while 4 rows give every row
        // stamped before now.
        if (buryPointHistoryCount >= onceReportMaxCount) {
            return LitePal.limit(onceReportMaxCount).order("time asc").find(BuryPointHistory.class);
        } else {
            return LitePal.where("time < ?", String.valueOf(System.currentTimeMillis())).find(BuryPointHistory.class);
        }
    }

    /**
     * 删除不晚于最后一条已上报记录的所有历史埋点信息
     */
    private synchronized void deleteBuryPointHistorys() {
        // Deleting by time, not by id, also removes rows that failed to parse. A positive count
        // recounts and checks again, so 25 rows with batch size 10 go out as 10, then 10, then 5
        // once the oldest remaining row is over 10000 ms old.
        int count = LitePal.deleteAll(BuryPointHistory.class, "time <= ?",
                String.valueOf(buryPointLastHistoryTime));
        if (count > 0) {
            setHistoryCountAndTime();
            checkIsNeedReport();
        }
    }

    /**
     * 设置历史埋点数量和最早时间
     */
    private void setHistoryCountAndTime() {
        buryPointHistoryCount = LitePal.count(BuryPointHistory.class);
        // The first stored row sets the timer start; with an empty table, the timer restarts from
        // now.
        BuryPointHistory buryPointHistory = LitePal.findFirst(BuryPointHistory.class);
        if (buryPointHistory != null) {
            buryPointFirstHistoryTime = buryPointHistory.getTime();
        } else {
            buryPointFirstHistoryTime = System.currentTimeMillis();
        }
    }

    /**
     * 判断是否满足上报条件，满足即提交上报
     */
    public synchronized void checkIsNeedReport() {
        if (checkOnceReport()) {
            submitBatch();
        }
    }

    /**
     * 检查是否满足一次上报的条件
     *
     * @return
     */
    private synchronized boolean checkOnceReport() {
        // Nothing is sent while a request is in flight or once errorCount has reached
        // errrorMaxCount.
        if (!buryPointReporting && errorCount < errrorMaxCount) {
            if (buryPointHistoryCount >= onceReportMaxCount) {
                return true;
            } else if ((System.currentTimeMillis() - buryPointFirstHistoryTime) > onceReportMaxIntervalTime) {
                return true;
            }
        }
        return false;
    }

    /**
     * 批量提交
     */
    private synchronized void submitBatch() {
        List<BuryPointHistory> buryPointHistorys = getBuryPointHistorys();
        if (buryPointHistorys != null && buryPointHistorys.size() > 0) {
            List<T> buryPointDatas = new ArrayList<T>(buryPointHistorys.size());
            Gson gson = new Gson();
            for (BuryPointHistory buryPointHistory : buryPointHistorys) {
                try {
                    // A row with malformed JSON is left out of the payload, but it still advances
                    // buryPointLastHistoryTime, so it is deleted with the batch.
                    buryPointDatas.add(gson.fromJson(buryPointHistory.getData(), clazz));
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                this.buryPointLastHistoryTime = buryPointHistory.getTime();
            }
            String data = gson.toJson(buryPointDatas);
            HashMap<String, String> params = new HashMap<>();
            // Debug mode sends uncompressed data with gzip set to 0; otherwise the data is
            // compressed and gzip is set to 1.
            boolean compress = !debug; //压缩不调试，调试不压缩
            params.put("data", Util.compress(data, compress));
            params.put("gzip", compress ? "1" : "0");
            params.put("batch", "1");  //目前固定的是1
            // An empty or null custom url falls back to Util.getRequestUrl(debug).
            RequestManager.getInstance().post(TextUtils.isEmpty(url) ? Util.getRequestUrl(debug) : url, header, params, BasePo.class, new RequestListener<BasePo>() {
                @Override
                public void onLoading() {
                    // The in-flight flag is raised here, not before post, so it starts blocking
                    // checkOnceReport only once RequestManager calls onLoading.
                    buryPointReporting = true;
                }

                @Override
                public void onSuccess(BasePo response) {
                    printLog("submitBatch onSuccess...");
                    errorCount = 0;
                    buryPointReporting = false;
                    deleteBuryPointHistorys();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    printLog("submitBatch onError...errorCode:" + errorCode + " errorMsg:" + errorMsg);
                    // Only codes -1000 and -2000 count as failures and keep the cached rows; any
                    // other code resets the counter and deletes the sent rows, as on success.
                    if (errorCode == -1000 || errorCode == -2000) {
                        errorCount++;
                        buryPointReporting = false;
                    } else {
                        errorCount = 0;
                        buryPointReporting = false;
                        deleteBuryPointHistorys();
                    }
                }
            });
        }
    }

    /**
     * 输出调试埋点日志
     *
     * @param log
     */
    private void printLog(String log) {
        // Logs go out only in debug mode.
        if (debug) {
            Log.d("BuryPointManager", log);
        }
    }
}
