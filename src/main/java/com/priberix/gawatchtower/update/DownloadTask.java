/*
 * Keeps locally stored module packages in step with a remote module chart. run() first re-queues
 * modules from the stored chart JSON, then posts the request parameters to the charts endpoint,
 * merges the reply into the local chart, and queues every module that still needs a download or an
 * unzip. Queued modules are handled one at a time on a single background HandlerThread: its
 * DownloadHandler downloads each zip over OkHttp, writes it to disk, unzips it and rewrites the
 * chart JSON after every state change. Configuration lives in static fields that getInstance
 * overwrites on each call, so getInstance must run before run() or downloadSingleModel. Progress
 * reaches the UI only through EventBus: BlockDialogEvent shows or hides a blocking dialog, and
 * RnpageUpdatedEvent reports each module's result keyed by its URL.
 */
package com.priberix.gawatchtower.update;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.gacommon.base.ResourcePath;
import com.priberix.gacommon.base.SdUtil;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.gacommon.log.GALog;
import com.priberix.ganetwork.GAHttpClient;
import com.priberix.gastorage.GAStorage;
import com.priberix.gawatchtower.event.BlockDialogEvent;
import com.priberix.gawatchtower.event.RnpageUpdatedEvent;
import com.priberix.gawatchtower.model.SourceModel;
import com.priberix.gawatchtower.model.TowerChartsRequestParams;
import com.priberix.gawatchtower.model.TowerPostRequestParams;
import com.priberix.gawatchtower.model.UpdateInfoModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载任务Task（更新项目）
 */
public class DownloadTask implements Runnable {


    private GAHttpClient okHttpClient = GAHttpClient.getHttpClient();
    private Gson mGson = new Gson();
    /**
     * Context and request settings are static, so they are shared by the single instance; every
     * getInstance call replaces them.
     */
    private static Context mContext;
    /**
     * Sent with both the charts POST and each zip GET. getInstance replaces this map only when it
     * receives a non-empty one, so passing null or an empty map keeps the previous headers.
     */
    static HashMap<String, String> headers = new HashMap<>();
    private static TowerChartsRequestParams mTowerChartsRequestParams;
    private static TowerPostRequestParams mTowerPostRequestParams;
    private static String mTowerHostApi;
    /**
     * Path of the local chart JSON. Every download, unzip and merge step rewrites this file, and
     * handleMessage re-reads it before handling each module.
     */
    static String chartsSdPath;
    /**
     * Receives the parsed server chart after Gson re-serializes it; the merged result goes to
     * chartsSdPath instead.
     */
    static String netChartsSdPath;//网络拉取的模型存在另一个变量里
    private static GAUpdateEvent mGAupdate;
    /**
     * Replaced wholesale in run() by the merged list, then reordered in place by
     * sortDownloadSourceModel.
     */
    static CopyOnWriteArrayList<SourceModel> mSourceModels = new CopyOnWriteArrayList<>();//下载的模型队列
    /**
     * Models whose handling finished without an exception. handleMessage matches incoming models
     * against this list by id and version to skip work that is already complete.
     */
    static CopyOnWriteArrayList<SourceModel> downloadedSourceModels = new CopyOnWriteArrayList<>();
    /**
     * Holds at most the one model the handler thread is working on. downloadSingleModel compares
     * the id of its first entry to avoid queuing that id again.
     */
    static ArrayList<SourceModel> mDealingSourceModel = new ArrayList<>();//正在处理的模型
    /**
     * File name passed to UpdateHelper.readLocalJson together with chartsSdPath.
     */
    String jsonName = "charts.json";
    HandlerThread handlerThread;
    /**
     * Created lazily in downloadSingleModel on the looper of handlerThread. Because there is one
     * thread, modules are processed strictly one after another.
     */
    static DownloadHandler handler;
    private static boolean mIsRoll;
    static GALog logger = new GALog(DownloadTask.class);
    /**
     * Ids of models that have a pending or running handler message. downloadSingleModel uses it to
     * drop a stale queued message before posting a new one, and handleMessage removes the id only
     * after successful handling.
     */
    static ConcurrentLinkedQueue<String> downloadId = new ConcurrentLinkedQueue<>();

    private DownloadTask() {
    }

    /**
     * Stores every argument in the static fields, then returns the lazily created singleton. It is
     * synchronized so two callers cannot interleave their field writes. For example, a first call
     * with headers {a=1} and a second call with null headers leaves {a=1} in use, while the second
     * call's other arguments replace the first call's.
     */
    public synchronized static DownloadTask getInstance(Context context, HashMap<String, String> headers,
                                                        TowerChartsRequestParams chartsParams, TowerPostRequestParams postParams,
                                                        String towerHostApi, boolean isRoll, GAUpdateEvent gaupdate) {

        mContext = context;
        if (null != headers && headers.size() > 0) {
            DownloadTask.headers = headers;
        }

        mTowerChartsRequestParams = chartsParams;
        mTowerPostRequestParams = postParams;
        mTowerHostApi = towerHostApi;
        chartsSdPath = ResourcePath.getChartsPath(context);
        netChartsSdPath = ResourcePath.getNetChartsPath(context);
        mIsRoll = isRoll;
        mGAupdate = gaupdate;
        return DownloadTaskHolder.instance;
    }

    /**
     * The holder class is initialised only on the first read of instance, so creation is lazy and
     * the JVM's class-initialisation rules keep it to one instance.
     */
    private static class DownloadTaskHolder {
        public static DownloadTask instance = new DownloadTask();
    }

    /**
     * 判断服务是否开启
     */
    public static boolean isServiceRunning(Context context, String ServiceName) {
        // Asks for up to Integer.MAX_VALUE running services, so in effect all of them, and returns
        // true on the first exact class-name match. It returns false when the list is empty or
        // nothing matches.
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(Integer.MAX_VALUE);
        if (runningService.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString()
                    .equals(ServiceName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 异步处理下载、解压
     */
    class DownloadHandler extends Handler {
        /**
         * Bound to the looper of handlerThread, so handleMessage runs off the main thread, one
         * message at a time, in queue order.
         */
        public DownloadHandler(Looper looper) {
            super(looper);
        }

        /**
         * message.obj carries the SourceModel posted by downloadSingleModel. Any exception is
         * passed to CollectionTryCatchInfo and reported to the UI as a failure for the model's
         * URL; in that case the bookkeeping at the end of the try block is skipped.
         */
        @Override
        public void handleMessage(Message message) {
            SourceModel sourceModel = (SourceModel) message.obj;

            try {
                int listLen = downloadedSourceModels.size();
                for (int i = 0; i < listLen; i++) {
                    SourceModel downloadModel = downloadedSourceModels.get(i);
                    // Both id and version must match, so a newer version of an already handled
                    // module is still processed.
                    if (sourceModel.id.equals(downloadModel.id)
                            && sourceModel.version.equals(downloadModel.version)) {
                        if (downloadModel.isDownload && downloadModel.getSetting() != null
                                && downloadModel.getSetting().unzip != null && downloadModel.getSetting().unzip.isUnzip()) {
                            // Reports success and returns without touching disk, because an
                            // earlier message already downloaded and unzipped this exact version.
                            loadedFinishNotiyRnUi(sourceModel.getUrl(), true, null);
                            return;
                        }
                    }
                }

                // Marks this model as in progress so that a duplicate request for the same id is
                // refused while it is handled.
                mDealingSourceModel.clear();
                mDealingSourceModel.add(sourceModel);
                Gson gson = new Gson();
                // Reads the current chart from disk and passes it down, so download and unzip can
                // replace this model's entry and rewrite the whole file.
                String json = SdUtil.getFileFromSd(chartsSdPath);
                UpdateInfoModel infoModel = gson.fromJson(json, UpdateInfoModel.class);
                // Not downloaded means download, and downloadSourceModel then unzips. Downloaded
                // but not unzipped means unzip only. Downloaded and unzipped means nothing is done
                // here.
                if (!sourceModel.isDownload) {
                    downloadSourceModel(sourceModel, infoModel);
                } else {
                    if (!sourceModel.getSetting().getUnzip().isUnzip()) {
                        unzipSourceModel(sourceModel, infoModel);
                    }
                }
                logger.debug("处理模块完毕" + sourceModel.getName());
                // Reached only when no exception was thrown. It clears the queued id and records
                // the model so later messages for the same id and version return early.
                downloadId.remove(sourceModel.getId());
                downloadedSourceModels.add(sourceModel);
                mDealingSourceModel.remove(sourceModel);
            } catch (Exception e) {
                CollectionTryCatchInfo.collectCatchException(e);
                if (sourceModel != null) {
                    loadedFinishNotiyRnUi(sourceModel.getUrl(), false, e);
                }
            }
        }
    }

    @Override
    public synchronized void run() {
        try {
            String versionName = mTowerChartsRequestParams.app_version;
            // Stores the current app version under "update_version_key" only when it differs from
            // the stored value.
            if (!versionName.equals(GAStorage.getInstance().get("update_version_key"))) {
                GAStorage.getInstance().set("update_version_key", versionName);
            }

            // A lenient parser is used for the locally stored chart text.
            Gson gson = new GsonBuilder().setLenient().create();
            // 一系列的键值，用于标识版本使用的。先把本地的读出来
            UpdateInfoModel configurationModel = null;
            // 读出来
            String json = UpdateHelper.readLocalJson(mContext, chartsSdPath, jsonName);
            // 翻做Model
            if (!TextUtils.isEmpty(json)) {
                configurationModel = gson.fromJson(json, UpdateInfoModel.class);
                // Writes the text just read back to chartsSdPath, so the file handleMessage reads
                // with SdUtil.getFileFromSd matches it.
                SdUtil.writeJsonToSD2(chartsSdPath, json);
            }
            // This first pass queues unfinished local modules at the front of the handler queue,
            // before the server chart is even requested.
            if (configurationModel != null && configurationModel.getSources() != null) {
                CopyOnWriteArrayList<SourceModel> list = configurationModel.getSources().getList();
                if (list != null) {
                    for (SourceModel model : list) {
                        // Modules whose update block value is 2 are skipped in both passes.
                        if (model.getSetting().getUpdate().block == 2) {
                            continue;
                        }
                        // 如果是核心包，没有复制过，则将Asset下的kayak_core.zip复制到主目录下并解压
                        if (model.getName().equals("kayak核心") && !model.setting.getUnzip().isUnzip()) {
                            copyKayakToSD(model, configurationModel);
                        } else {
                            if (!model.setting.getUnzip().isUnzip() || !model.isDownload) {
                                downloadSingleModel(model, true);
                            }
                        }
                    }
                }
            }

            logger.debug("开始下载航海图");
            HashMap<String, String> params = new HashMap<>();
            String param = mGson.toJson(mTowerChartsRequestParams);
            params.put("param", param);
            // Sends the charts request parameters as JSON under the single form field "param".
            String resString = okHttpClient.post(mTowerHostApi + "/lighthouse/charts", headers, params);
            if (!TextUtils.isEmpty(resString)) {
                //  不是空的，把它写到模块信息记录文件中,同时设置管控标志位
                try {
                    // On a good parse the server chart is saved and the control flag becomes 1. On
                    // a parse failure the local chart is used instead and the flag becomes -1, but
                    // the merge-and-queue steps below still run with that model.
                    configurationModel = new Gson().fromJson(resString, UpdateInfoModel.class);
                    SdUtil.writeJsonToSD2(netChartsSdPath, new Gson().toJson(configurationModel));
                    UpdateHelper.controlDownloadChartsFlag.set(1);
                } catch (Exception e) {
                    logger.error("服务器航海图有误,读取本地的model,错误原因:" + e.getMessage());
                    configurationModel = new Gson().fromJson(UpdateHelper.readLocalJson(mContext, chartsSdPath, jsonName),
                            UpdateInfoModel.class);
                    UpdateHelper.controlDownloadChartsFlag.set(-1);
                }
                if (configurationModel != null) {
                    // Applies the chart's "storage" action map and its polling settings before any
                    // module is queued.
                    setStorage(configurationModel.getAct());
                    setRolling(configurationModel.getSetting());
                    // mergeCharts writes the merged chart to chartsSdPath and returns it. Its list
                    // becomes the download queue, so module flags come from local entries where
                    // versions match and from server entries otherwise.
                    CopyOnWriteArrayList<SourceModel> downloadMergedSourceModel = mergeCharts(configurationModel).getSources().getList();
                    mSourceModels = downloadMergedSourceModel;
                    // After sorting, undownloaded blocking modules are appended first. They still
                    // run after any front-queued messages from the first pass.
                    sortDownloadSourceModel(mSourceModels);//将阻塞模块排在队列最前面
                    int mSourceLen = mSourceModels.size();
                    for (int i = 0; i < mSourceLen; i++) {
                        SourceModel currentSourceModel = mSourceModels.get(i);
                        if (currentSourceModel.getSetting().getUpdate().block == 2) {
                            continue;
                        } else {
                            if (!currentSourceModel.setting.getUnzip().isUnzip()
                                    || !currentSourceModel.isDownload) {
                                // false appends to the tail, so the handler keeps the sorted
                                // order.
                                downloadSingleModel(currentSourceModel, false);
                            }
                        }
                    }
                }
            } else {
                GALog.e("海航图请求结果为null ");
                UpdateHelper.controlDownloadChartsFlag.set(-1);
            }
        } catch (Exception ex) {
            // Any failure marks the flag -1. In every case the finally block posts a dialog-hide
            // event once queuing ends, although queued downloads may still be running on the
            // handler thread.
            UpdateHelper.controlDownloadChartsFlag.set(-1);
            ex.printStackTrace();
        } finally {
            // 关闭弹框
            EventBus.getDefault().post(new BlockDialogEvent("", false));
        }
    }

    /**
     * 将单个的模块加入下载模块的handler队列,buryModelIsHead为true时放到队列最前面
     *
     * @param buryModel
     */
    public void downloadSingleModel(SourceModel buryModel, boolean buryModelIsHead) {
        // Refuses a model whose id equals the one the handler thread is processing right now; a
        // different version with that id is also refused.
        if (mDealingSourceModel != null && mDealingSourceModel.size() != 0
                && mDealingSourceModel.get(0).getId().equals(buryModel.getId())) {
            // 保证同一时间，没有相同模块ID重复下载
            logger.debug("新加入的model正在下载，无需重复下载:" + buryModel.name);
            return;
        }
        // The thread and handler are created on first use and then reused for all later calls.
        if (null == handlerThread) {
            handlerThread = new HandlerThread("downloadModel");
            handlerThread.start();
        }
        if (null == handler) {
            handler = new DownloadHandler(handlerThread.getLooper());
        }
        // 模块ID做消息的what值
        Message model_id = new Message();
        // The module id becomes the message's what value, so it must parse as an int, otherwise
        // Integer.valueOf throws NumberFormatException to the caller. For example, id "12" gives
        // what 12.
        model_id.what = Integer.valueOf(buryModel.getId());
        model_id.obj = buryModel;

        if (downloadId.contains(buryModel.getId())) {
            // 队列中已有同一模块，移除旧的消息
            logger.debug("下载队列中已有下载任务移除：" + buryModel.getName());
            // removeMessages drops every pending message with this what, so the newest request for
            // an id replaces an older queued one.
            handler.removeMessages(model_id.what);
        }
        downloadId.add(buryModel.getId());
        // Front-of-queue posting lets local leftovers from run()'s first pass run before
        // server-driven modules.
        if (buryModelIsHead) {
            handler.sendMessageAtFrontOfQueue(model_id);
        } else {
            handler.sendMessage(model_id);
        }
    }

    /**
     * 下载模型（增减模型的下载，都需要这个参数）
     *
     * @param sourceModel
     */
    private void downloadSourceModel(SourceModel sourceModel, UpdateInfoModel infoModel) {
        // Performs a blocking GET of the module link with the shared headers on the handler
        // thread, and saves the body under the download-zip directory using
        // UpdateHelper.getZipName. Every outcome is reported through loadedFinishNotiyRnUi, except
        // a successful write, whose result comes from unzipSourceModel.
        try {
            logger.debug("下载model：" + sourceModel.getName());
            // Only modules with update block value 1 show the blocking dialog; the finally block
            // hides it again even after an exception.
            if (sourceModel.getSetting().getUpdate().block == 1) {
                // 有任务才显示dialog
                EventBus.getDefault().post(new BlockDialogEvent("Updating " + sourceModel.getName(), true));
            }
            Request request = new Request.Builder()
                    .headers(Headers.of(headers))
                    .url(sourceModel.getLink())
                    .build();
            Response response = GAHttpClient.getHttpClient().getOkhttp3Client().newCall(request).execute();
            // A non-2xx response closes the body and reports "Network Request Error" without
            // touching the chart file.
            if (!response.isSuccessful()) {
                response.close();
                loadedFinishNotiyRnUi(sourceModel.getUrl(), false, "Network Request Error");
            } else {
                String path = ResourcePath.getDownloadZipPath(mContext) + UpdateHelper.getZipName(sourceModel);
                if (UpdateHelper.writeResponseBodyToDisk(response.body(), path, sourceModel.getUrl())) {
                    // Flags are set and the chart is saved before unzipping, so if unzipping fails
                    // or the process dies, the chart still says "downloaded, not unzipped" and the
                    // next run only unzips.
                    sourceModel.setDownload(true);
                    sourceModel.getSetting().getUnzip().setUnzip(false);
                    SdUtil.writeJsonToSD2(chartsSdPath, new Gson().toJson(updateModel(sourceModel, infoModel)));
                    unzipSourceModel(sourceModel, infoModel);
                } else {
                    logger.error("下载" + sourceModel.getName() + "写入SD卡失败");
                    if (sourceModel.getSetting() != null && sourceModel.getSetting().getUpdate() != null
                            && sourceModel.getSetting().getUpdate().block == 1) {
                        EventBus.getDefault().post(new BlockDialogEvent("Updating:" + sourceModel.getName(), false));
                    }
                    loadedFinishNotiyRnUi(sourceModel.getUrl(), false, "write file to SD error");
                }
            }
        } catch (Exception e) {
            logger.error("下载 :" + sourceModel.getName() + " ,有问题：" + e.toString());
            e.printStackTrace();
            loadedFinishNotiyRnUi(sourceModel.getUrl(), false, e);
        } finally {
            if (sourceModel.getSetting() != null && sourceModel.getSetting().getUpdate() != null
                    && sourceModel.getSetting().getUpdate().block == 1) {
                EventBus.getDefault().post(new BlockDialogEvent("Uploading:" + sourceModel.getName(), false));
            }
        }
    }

    /**
     * 解压缩Zip文件
     *
     * @param sourceModel
     */
    private void unzipSourceModel(SourceModel sourceModel, UpdateInfoModel infoModel) {
        logger.debug("解压model：" + sourceModel.getName());
        // Unzipping is postponed when the model is already unzipped, when its unzip time in
        // milliseconds is still in the future, or when its unzip type is non-zero. In each case
        // the type is reset to 0, the chart is saved, and success is reported with "unzip next
        // time". For example, type 1 with a past time is postponed once, and the next handling
        // unzips.
        if (sourceModel.getSetting().getUnzip().isUnzip()
                || Long.valueOf(sourceModel.getSetting().getUnzip().getTime()) >= System.currentTimeMillis()
                || sourceModel.getSetting().getUnzip().getType() != 0) {
            sourceModel.getSetting().getUnzip().setType(0);
            SdUtil.writeJsonToSD2(chartsSdPath, new Gson().toJson(updateModel(sourceModel, infoModel)));
            loadedFinishNotiyRnUi(sourceModel.getUrl(), true, "unzip next time");
            return;
        }
        // This is the same path that downloadSourceModel and copyKayakToSD write to.
        String zipPath = ResourcePath.getDownloadZipPath(mContext) + UpdateHelper.getZipName(sourceModel);
        File zip = new File(zipPath);
        //判断是否有zip包，如果有就解压到指定目录
        if (zip.exists()) {
            // 显示dialog
            if (sourceModel.getSetting().getUnzip().isBlock() == 1) {
                EventBus.getDefault().post(new BlockDialogEvent("UnZip " + sourceModel.getName(), true));
            }
            // 调用解压缩
            if (UpdateHelper.handleZipFile(mContext, zipPath, sourceModel, mGAupdate)) {
                logger.debug("解压成功：" + sourceModel.getName());
                sourceModel.getSetting().getUnzip().setUnzip(true);
                SdUtil.writeJsonToSD2(chartsSdPath, new Gson().toJson(updateModel(sourceModel, infoModel)));
                // Here the current chart takes the server-chart side of the merge; the return
                // value is unused and only the rewritten file matters.
                mergeCharts(infoModel);
                UpdateHelper.towerPost(mTowerPostRequestParams, mTowerHostApi, mContext, headers);
                // 通知RN端模块更新
                if (sourceModel.getName().contains("pixie")) {
                    mGAupdate.refreshJs(); // pixie需要直接刷新JS
                }
                mGAupdate.goHomepage(0 == sourceModel.getSetting().getUnzip().getUnzipMethod());

                // 最终结果callback
                loadedFinishNotiyRnUi(sourceModel.getUrl(), true, null);
            } else {
                // 解压失敗，刪除下載了zip包
                logger.error("解压失败，删除下载Zip包：" + sourceModel.getName());
                // On failure the zip is deleted and both flags are cleared, and the chart is
                // saved, so a later run downloads the module again from scratch.
                SdUtil.delete(zip);
                sourceModel.getSetting().getUnzip().setUnzip(false);
                sourceModel.setDownload(false);
                loadedFinishNotiyRnUi(sourceModel.getUrl(), false, "未捕获到解压失败原因");
                SdUtil.writeJsonToSD2(chartsSdPath, new Gson().toJson(updateModel(sourceModel, infoModel)));
            }
            // 解压完成
            if (sourceModel.getSetting().getUnzip().isBlock() == 1) {
                EventBus.getDefault().post(new BlockDialogEvent("Unzip finish:" + sourceModel.getName(), false));
            }
        } else {
            // 没有需要解压的zip包
            loadedFinishNotiyRnUi(sourceModel.getUrl(), false, "no file needs to unzip");
        }
    }

    /**
     * 合并下载的模块版本，并写入本地配置表
     */
    private UpdateInfoModel mergeCharts(UpdateInfoModel netInfoModel) {
        // Net modules are matched to local ones by id and type. With the same version, the local
        // entry and its flags are kept. With a different version, the local entry is replaced by
        // the net one. Net modules with no local match are appended at the end. Local ids missing
        // from the net chart have their delete directory emptied and are removed. For example,
        // local {A v1, B v1} and net {A v2, C v1} give {A v2, C v1}.
        Set<String> netSourceIds = new HashSet<>();
        Set<String> localSourceIds = new HashSet<>();
        CopyOnWriteArrayList<SourceModel> infoChartsSources;
        CopyOnWriteArrayList<SourceModel> localChartSources = null;
        UpdateInfoModel localInfoModel;

        // 读取本地已存在的模块版本
        String json = UpdateHelper.readLocalJson(mContext, chartsSdPath, jsonName);
        localInfoModel = new Gson().fromJson(json, UpdateInfoModel.class);
        infoChartsSources = netInfoModel.getSources().getList();
        CopyOnWriteArrayList<SourceModel> replaceModels = new CopyOnWriteArrayList<>();

        // When no usable local chart exists, the else branch takes the net chart as it is.
        if ((localInfoModel != null && localInfoModel.getSources() != null && localInfoModel.getSources().getList() != null) || netInfoModel == null) {
            if (netInfoModel != null) {
                localChartSources = localInfoModel.getSources().getList();
                if (infoChartsSources != null) {
                    for (int i = 0; i < infoChartsSources.size(); i++) {
                        SourceModel infoSourceModel = infoChartsSources.get(i);
                        String netSourceId = infoSourceModel.getId();
                        netSourceIds.add(netSourceId);
                        // Type is compared as a string made by concatenation, so an id match alone
                        // does not count as the same module.
                        String netSourceType = "" + infoSourceModel.getType();
                        String netSourceVersion = infoSourceModel.getVersion();
                        boolean addNetModel = true;
                        for (int j = 0; j < localChartSources.size(); j++) {
                            SourceModel localSourceModel = localChartSources.get(j);
                            String localSourceId = localSourceModel.getId();
                            localSourceIds.add(localSourceId);
                            String localSourceType = "" + localSourceModel.getType();
                            String localSourceVersion = localSourceModel.getVersion();
                            // localInfoModel本地模块的id与新的网络模块的id相同
                            if (netSourceId.equals(localSourceId)
                                    && netSourceType.equals(localSourceType)) {
                                addNetModel = false;
                                if (netSourceVersion.equals(localSourceVersion)) {
                                    // 版本完全一致,不更新
                                } else {
                                    // 版本不一致:用新下载的版本代替本地版本
                                    localChartSources.remove(localSourceModel);
                                    localChartSources.add(infoSourceModel);
                                    break;
                                }
                            }
                        }
                        // 本地没有这个模块
                        if (addNetModel) {
                            // 新增网络下载模块
                            replaceModels.add(infoSourceModel);
                        }
                    }

                    // 本地多出来的模块：需要删掉的模块
                    Set<SourceModel> removeModules = new HashSet<>();
                    // For each local id absent from the net chart, its directory is deleted and
                    // recreated empty before the model is dropped from the list.
                    for (String id : localSourceIds) {
                        if (!netSourceIds.contains(id)) {
                            for (SourceModel sourceModel : localChartSources) {
                                if (id.equals(sourceModel.id)) {
                                    // 需要删掉模块对应的文件夹
                                    String path = UpdateHelper.getDeleteDirPath(mContext,
                                            sourceModel.getType(), sourceModel.getDelPath());
                                    if (UpdateHelper.isDirExist(path)) {
                                        File delFile = new File(path);
                                        SdUtil.delete(delFile);
                                        delFile.mkdir();
                                    }
                                    removeModules.add(sourceModel);
                                }
                            }
                        }
                    }
                    for (SourceModel removeModel : removeModules) {
                        localChartSources.remove(removeModel);
                    }

                }
            }
        } else {
            // 本地版本为空，将所有拿到的新版本模块返回，下载处理
            localInfoModel = netInfoModel;
            localChartSources = netInfoModel.getSources().getList();
        }

        // Newly seen net modules are appended after the removals, so they are never deleted in the
        // same merge.
        localChartSources.addAll(replaceModels);

        // 去除重复模块id
        if (localChartSources != null) {
            UpdateHelper.removeDuplicate(localChartSources);
        }
        localInfoModel.getSources().setList(localChartSources); // 准备写入文件

        // The merged chart always overwrites chartsSdPath before it is returned.
        SdUtil.writeJsonToSD2(chartsSdPath, new Gson().toJson(localInfoModel));
        return localInfoModel;
    }

    private void setStorage(Map<String, Object> map) {
        // Only the "storage" entry of the act map is used; it is re-serialized to JSON and handed
        // to GAStorage. A null map or a missing key does nothing.
        if (map != null) {
            Object object = map.get("storage");
            if (object != null) {
                String json = new Gson().toJson(object);
                GAStorage.getInstance().actionJson(json);
            }
        }
    }

    private UpdateInfoModel updateModel(SourceModel sourceModel, UpdateInfoModel infoModel) {
        // Replaces the first list entry whose id matches with sourceModel, which moves it to the
        // end of the list. The same infoModel is mutated and returned. If no entry matches, or the
        // list or model is null, nothing is added.
        if (null != infoModel && null != infoModel.getSources() && null != infoModel.getSources().getList()) {
            CopyOnWriteArrayList<SourceModel> local = infoModel.getSources().getList();
            for (SourceModel localModel : local) {
                if (sourceModel.getId().equals(localModel.getId())) {
                    local.remove(localModel);
                    local.add(sourceModel);
                    break;
                }
            }
        }
        return infoModel;
    }

    /**
     * 设置模块间隔更新的时间
     *
     * @param settingPoll
     */
    private void setRolling(UpdateInfoModel.SettingPoll settingPoll) {
        // 设置轮询
        if (settingPoll != null) {
            // For type 0, the previously stored interval is read before it is overwritten, and the
            // polling service is restarted unless the service is already running with an unchanged
            // interval. For example, stored 60 and new 60 while running changes nothing, but new
            // 120 restarts polling. Any other type value changes nothing.
            int type = settingPoll.getTime();   // 设置轮询类型： 0 间隔时间轮询，1 停止轮询
            logger.debug("远程更新信息轮询类型为：" +
                    (type == 0 ? settingPoll.getTimeInterval() + "s轮询一次" : "重启"));
            if (type == 0) {
                // 设置间隔轮询时间,当前时间间隔
                long oldTime = Long.valueOf(GAStorage.getInstance().get("UpdateRollTimeKey"));
                long newTime = settingPoll.getTimeInterval();

                // 缓存此次更新的时间间隔，下次轮询判断需要
                GAStorage.getInstance().set("UpdateRollTimeKey", String.valueOf(settingPoll.getTimeInterval()));
                logger.debug("UpdateService 是否运行" + isServiceRunning(mContext, "com.priberix.update.UpdateService"));

                // 间隔轮询已经开启并且时间一致，什么都不做
                if (isServiceRunning(mContext, "com.priberix.update.UpdateService") && oldTime == newTime) {

                } else {
                    UpdatePollUtil.startPollingService(
                            mContext, UpdateService.class, mTowerChartsRequestParams, mTowerPostRequestParams,
                            mTowerHostApi, mGAupdate);
                }
                // 缓存正在间隔轮询
                GAStorage.getInstance().set("UpdateRollKey", String.valueOf(true));
            } else if (type == 1) {
                // 停止间隔轮询
                GAStorage.getInstance().set("UpdateRollKey", String.valueOf(false));
                // Stores that polling is off, then stops the polling service.
                UpdatePollUtil.stopPollingService(mContext, UpdateService.class);
            }
        }
    }


    // 统一回调方法反馈更新状态
    private void loadedFinishNotiyRnUi(String url, boolean isSuccess, Object errorMessage) {
        // A null or empty URL sends no event. errorMessage may be null, a String or an Exception,
        // and is passed on unchanged.
        if (!TextUtils.isEmpty(url)) {
            EventBus.getDefault().post(new RnpageUpdatedEvent(url, errorMessage, isSuccess));
        }
    }

    /**
     * 将未下载的阻塞模块排在队列最前端，已下载的模块排在最后
     */
    private void sortDownloadSourceModel(CopyOnWriteArrayList<SourceModel> models) {
        // Splits the list into three groups kept in their original relative order: undownloaded
        // blocking modules (block 1), other undownloaded modules, and downloaded modules. For
        // example, [D downloaded, N block 0, B block 1] becomes [B, N, D]. The list is reordered
        // in place.
        ArrayList<SourceModel> blockSourceModels = new ArrayList<>();
        ArrayList<SourceModel> noBlockSourceModels = new ArrayList<>();
        ArrayList<SourceModel> downLoadSourceModels = new ArrayList<>();

        int len = models.size();

        // 遍历下载队列，把下载的和没下载的模块拆分成多个队列
        for (int i = 0; i < len; i++) {
            SourceModel model = models.get(i);

            // Each undownloaded module has its delete directory emptied and recreated before it is
            // queued, so the new package unpacks into an empty directory.
            if (!model.isDownload) {
                // 如果没下载，此时要考虑删除delPath的路径了
                String path = UpdateHelper.getDeleteDirPath(mContext,
                        model.getType(), model.getDelPath());
                if (UpdateHelper.isDirExist(path)) {
                    File delFile = new File(path);
                    SdUtil.delete(delFile);
                    delFile.mkdir();
                }
            }
            if (!model.getIsDownload()) {
                if (model.getSetting().getUpdate().block == 1) {
                    // 阻塞模块优先下载
                    blockSourceModels.add(model);
                } else {
                    noBlockSourceModels.add(model);
                }
            } else {
                // 已经下载的模块
                downLoadSourceModels.add(model);
            }
        }
        models.clear();
        models.addAll(blockSourceModels);
        models.addAll(noBlockSourceModels);
        models.addAll(downLoadSourceModels);
    }

    /**
     * 将Asset里的kayak核心包复制到主目录下
     */
    private void copyKayakToSD(SourceModel localSourceModel, UpdateInfoModel configurationModel) {
        // Replaces any previous zip with the bundled "kayak_core.zip" asset, copied in 1 KB
        // chunks. On an IOException it shows a toast on the UI thread and returns with the model
        // flags unchanged, so the copy is tried again on the next run.
        logger.debug("copy kaya核心：" + localSourceModel.getName());
        String path = ResourcePath.getDownloadZipPath(mContext) + UpdateHelper.getZipName(localSourceModel);
        File zip = new File(path);
        if (zip.exists()) {
            zip.delete();
        }
        if (!zip.getParentFile().exists()) {
            zip.getParentFile().mkdirs();
        }
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = mContext.getAssets().open("kayak_core.zip");
            fileOutputStream = new FileOutputStream(zip);
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                fileOutputStream.write(buf, 0, len);
            }
        } catch (IOException e) {
            // The anonymous Runnable needs a final variable to capture the exception.
            final IOException cause = e;
            ThreadUtils.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "kayak核心包解压包copy失败:" + cause.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            e.printStackTrace();
            return;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Streams are closed in finally so the file handle is released even when copying
            // fails.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 将kayak核心包复制到主目录后，接下来解压就行了
        localSourceModel.setDownload(true);
        localSourceModel.getSetting().getUnzip().setUnzip(false);
        // The flags are saved before unzipping, so an interrupted unzip still leaves the module
        // marked as downloaded.
        SdUtil.writeJsonToSD2(chartsSdPath, new Gson().toJson(updateModel(localSourceModel, configurationModel)));
        UpdateHelper.md5sum(path);
        // Unzipping runs on the calling thread, that is run()'s thread, and not on the handler
        // thread.
        unzipSourceModel(localSourceModel, configurationModel);
    }
}
