/*
 * Buffers APM records in a LitePal table and uploads them in batches. saveTrackJSONToCache stores
 * one record and bumps an in-memory count, then checkOnceReport decides whether to upload, based
 * on that count or on the age of the oldest stored record. The check is skipped while an upload is
 * pending or after too many failures. submitBatch joins the stored payloads into a JSON array,
 * compresses it and posts it. After success, or after any error other than the two retried codes,
 * deleteApmHistorys removes the sent rows, recounts and checks again, so a backlog drains one
 * batch at a time. init must run first; saves before it are dropped.
 */
package com.priberix.trackingreport;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.gacommon.executor.ExecutorManager;
import com.priberix.ganetwork.GAHttpClient;
import com.priberix.ganetwork.http.respone.GAHttpListener;
import com.priberix.trackingreport.bean.ApmHistory;
import com.priberix.trackingreport.other.Util;

import java.util.HashMap;
import java.util.List;

import org.litepal.LitePal;

public class BuryPointApmManager {

    private String url = null;

    private HashMap<String, String> header = new HashMap<>();

    /**
     * Set only at the end of init; saveTrackJSONToCache returns immediately while it is false.
     */
    boolean hasInitialized = false;


    // 记录日志数量
    private int buryPointHistoryCount;

    // 记录缓存历史日志开始时间
    private long buryPointFirstHistoryTime;

    // 是否正在上传
    private boolean buryPointReporting;

    // 记录错误次数
    private int errorCount;

    // 记录本次上传的最后一次apm_history时间
    private long buryPointLastHistoryTime;

    BuryPointApmManager(){

    }

    public void init(Context context, String url) {
        LitePal.initialize(context.getApplicationContext());
        setHistoryCountAndTime();
        this.url = url;
        if (header != null) {
            // Copies the shared headers from BuryPointManager once, at init time; later changes to
            // that map are not seen here.
            header.putAll(BuryPointManager.header);
        }
        hasInitialized = true;
    }

    public String getUrl() {
        return url;
    }


    private void setHistoryCountAndTime() {
        try {
            // Count and oldest time come from the database, so records left from an earlier run
            // are counted too. If the query throws, both fields keep their previous values.
            buryPointHistoryCount = LitePal.count(ApmHistory.class);
            ApmHistory firstApmHistory = LitePal.findFirst(ApmHistory.class);
            if (firstApmHistory != null) {
                buryPointFirstHistoryTime = firstApmHistory.getaTime();
            } else {
                // With an empty table the age timer starts now, so the time trigger can fire at
                // the earliest onceReportMaxIntervalTime after this call.
                buryPointFirstHistoryTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            printLog("read log limit: " + BuryPointManager.onceReportMaxCount + " ApmHistoryCount=" + buryPointHistoryCount);
            Log.e(BuryPointManager.TAG, e.getLocalizedMessage());
        }
    }

    public synchronized void saveTrackJSONToCache(final String data) {
        if (!hasInitialized) return;
        // On the main thread the database write is handed to the core executor; on any other
        // thread it runs inline on the caller's thread.
        boolean isMainThread = (Looper.myLooper() == Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ApmHistory traLog = new ApmHistory();
                traLog.setaData(data);
                // Only a successful save raises the count and can trigger an upload.
                if (traLog.save()) {
                    buryPointHistoryCount++;
                    // 判断是否上报日志
                    checkIsNeedReport();
                }
            }
        };
        if (isMainThread) {
            ExecutorManager.getInstance().getCoreExecutor().execute(runnable);
        } else {
            runnable.run();
        }
    }

    public synchronized void checkIsNeedReport() {
        if (checkOnceReport()) {
            submitBatch();
        }
    }


    private synchronized boolean checkOnceReport() {
        // An upload already in flight, or an error count at the limit, blocks any new upload. The
        // error count is reset only by a later success or by a non-retried error.
        if (buryPointReporting || errorCount >= BuryPointManager.errrorMaxCount) {
            return false;
        }
        boolean isNeedReport = false;
        // Count trigger: for example, with a limit of 50, the save that brings the count to 50
        // starts an upload regardless of the records' age.
        if (buryPointHistoryCount >= BuryPointManager.onceReportMaxCount) {
            isNeedReport = true;
        } else {
            // Time trigger: the oldest stored record is older than the allowed interval.
            long deltaTime = System.currentTimeMillis() - buryPointFirstHistoryTime;
            if (deltaTime > BuryPointManager.onceReportMaxIntervalTime) {
                isNeedReport = true;
            }
        }
        return isNeedReport;
    }


    /**
     * 单次分批上报埋点日志
     */
    private synchronized void submitBatch() {
        List<ApmHistory> apmHistorys = getApmHistorys();
        if (apmHistorys != null && apmHistorys.size() > 0) {
            printLog("上报APM：" + (TextUtils.isEmpty(url) ? Util.getDefaultUrl(BuryPointManager.debug) : url) + "  " + apmHistorys.toString());
            // The stored payloads are joined unchanged: records holding {"a":1} and {"b":2} give
            // [{"a":1},{"b":2}].
            StringBuilder stringBuilder = new StringBuilder("[");
            int length = apmHistorys.size();
            for (int i = 0; i < length; i++) {
                ApmHistory apmHistory = apmHistorys.get(i);
                stringBuilder.append(apmHistory.getaData());
                stringBuilder.append(i == length - 1 ? "]" : ",");
                // After the loop this holds the time of the last record in the list; in the count
                // branch the list is sorted ascending, so that is the newest record sent.
                buryPointLastHistoryTime = apmHistory.getaTime();
            }
            String apmJson = stringBuilder.toString();

            final HashMap<String, String> requestParams = new HashMap<>();

            // Gzip is used only outside debug mode, and the "gzip" flag tells the server which
            // form "data" is in.
            boolean isGzip = !BuryPointManager.debug;
            requestParams.put("data", Util.compress(apmJson, isGzip));
            requestParams.put("gzip", isGzip ? "1" : "0");  //是否采用gzip压缩方式
            requestParams.put("batch", "1");//是否采用批量方式上传

            GAHttpClient.getHttpClient().post(TextUtils.isEmpty(url) ? Util.getDefaultUrl(BuryPointManager.debug) : url, header, requestParams, new GAHttpListener() {
                @Override
                public void onLoading() {
                    // The in-flight flag is set when the client reports loading, not when post is
                    // called.
                    buryPointReporting = true;
                }

                @Override
                public void onSuccess(Object data) {
                    printLog("submitBatch onSuccess...");
                    errorCount = 0;
                    buryPointReporting = false;
                    deleteApmHistorys();
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    printLog("submitBatch onError...errorCode:" + errorCode + " errorMsg:" + errorMsg);
                    // Only these two codes are treated as failures kept for retry. Any other error
                    // code deletes the batch exactly like a success.
                    if (errorCode.equals("-1000")
                            || errorCode.equals("-2000")) {
                        errorCount++;
                        buryPointReporting = false;
                    } else {
                        errorCount = 0;
                        buryPointReporting = false;
                        deleteApmHistorys();
                    }
                }
            });
        }
    }

    private List<ApmHistory> getApmHistorys() {
        List<ApmHistory> apmHistorys = null;
        try {
            // Over the limit, take the oldest onceReportMaxCount rows by aTime; otherwise take
            // every row stamped before now.
            if (buryPointHistoryCount >= BuryPointManager.onceReportMaxCount) {
                apmHistorys = LitePal.limit(BuryPointManager.onceReportMaxCount)
                        .order("aTime asc")
                        .find(ApmHistory.class);
            } else {
                String time = String.valueOf(System.currentTimeMillis());
                apmHistorys = LitePal.where("aTime < ?", time)
                        .find(ApmHistory.class);
            }
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            printLog("read log limit: " + BuryPointManager.onceReportMaxCount + " ApmHistoryCount=" + buryPointHistoryCount);
            Log.e(BuryPointManager.TAG, e.getLocalizedMessage());
        }
        return apmHistorys;
    }


    //清空本次已上报的apm_history数据
    private synchronized void deleteApmHistorys() {
        String time = String.valueOf(buryPointLastHistoryTime);
        // Deletes every row with aTime up to and including the last sent time, so an unsent row
        // sharing that exact time is removed as well.
        int deleteRow = LitePal.deleteAll(ApmHistory.class, "aTime <= ?", time);
        if (deleteRow > 0) {
            // Recounting and rechecking right away lets a remaining backlog start its next batch
            // without waiting for a new save.
            setHistoryCountAndTime();
            checkIsNeedReport();
        }
    }

    private void printLog(String content) {
        if (Util.logEnable) {
            Log.i(BuryPointManager.TAG, content);
        }
    }


}
