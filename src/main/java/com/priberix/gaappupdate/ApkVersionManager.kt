/*
 * Checks whether an app update is available and, if so, shows an update dialog, downloads the APK
 * and opens the system installer. The companion holds the context and parameter config that init
 * must set before getInstance will return the single instance. Each version check sends a request
 * and passes the raw result to the optional callback. Unless the mode is Update_Only, it then
 * switches to the main dispatcher, replaces any showing dialog and offers a forced or suggested
 * update. Confirming the dialog leads to downloadApk, which reports progress in a progress dialog
 * and ends in installApk.
 */
package com.priberix.gaappupdate

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Toast

import androidx.core.content.FileProvider

import com.priberix.gaappupdate.model.AppVersionInfoVo
import com.priberix.gaappupdate.model.UpdatePlatform
import com.priberix.gaappupdate.model.UpdateType
import com.priberix.gaappupdate.model.VersionInfo
import com.priberix.gaappupdate.model.VersionLastModel
import com.priberix.gaappupdate.view.AppProgressDialog
import com.priberix.gaappupdate.view.AppUpdateDialog
import com.priberix.gacommon.base.ThreadUtils
import com.priberix.gacommon.log.GALog
import com.priberix.ganetwork.GADownloadManager
import com.priberix.ganetwork.GAHttpClient
import com.priberix.ganetwork.http.respone.GAHttpListener

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * AppUpdate组件对外管理工具，基于网关和直接请求运营平台地址获取版本信息
 * @property instance ApkVersionManager当前操作对象
 * @property APP_VERSION String
 * @property sContext Context?
 * @property sParamsConfig ParamsConfig?
 * @property dialog AppUpdateDialog?
 * @property downloadApkDir String 下载的APK目录地址
 */
class ApkVersionManager private constructor() {
    /**
     * Path appended to the host chosen by getUrl in checkAppVersionOld. For example, env "test"
     * gives the test host followed by this path.
     */
    private val APP_VERSION = "/app/appVersion"
    /**
     * Shared by every dialog-showing path. Each path dismisses the dialog already showing before
     * it assigns a new one, so at most one update dialog is tracked at a time. It is only read and
     * written inside coroutines on Dispatchers.Main.
     */
    internal var dialog: AppUpdateDialog? = null
    /**
     * Resolved once when the instance is built. Every downloaded APK is written here under the
     * last path segment of its URL.
     */
    internal val downloadApkDir: String =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath

    companion object {
        /**
         * Created lazily by getInstance and cleared by releaseObj.
         */
        private var instance: ApkVersionManager? = null

        //application context
        private var sContext: Context? = null

        //请求参数配置
        private var sParamsConfig: ParamsConfig? = null

        /**
         * 初始化公共配置
         * @param context Context
         * @param paramsConfig ParamsConfig 参数回调
         */
        // Set by setResIDs: the update dialog's title string, background and header image.
        internal var resIDs: IntArray? = null

        /**
         * Readable by anyone but written only by init and switchAppType.
         */
        var appType: APPType? = null
            private set

        /**
         * Must run before getInstance, which throws until both sContext and sParamsConfig are set.
         * The context must be an Application or an Activity; anything else throws a
         * RuntimeException after the two fields are already assigned. For an Activity, both its
         * application and the activity itself are registered with ActivityCompat, whose
         * getCurrentActivity is later used for every dialog and toast here.
         */
        fun init(context: Context, appType: APPType, config: ParamsConfig) {
            sContext = context
            sParamsConfig = config
            this.appType = appType
            if (context is Application) {
                ActivityCompat.register(context)
            } else if (context is Activity) {
                ActivityCompat.register(context.application, context)
            } else {
                throw RuntimeException("should  use  application")
            }
        }

        /**
         * Changes only appType; the stored context and config stay as init left them.
         */
        fun switchAppType(appType: APPType) {
            this.appType = appType
        }

        /**
         * Each call replaces the whole array, so all three ids must be given together.
         */
        fun setResIDs(titleId: Int, backgroundId: Int, headerId: Int) {
            resIDs = intArrayOf(titleId, backgroundId, headerId)
        }

        /**
         * Both checks run before the lock on every call, so calls keep throwing until init has
         * run. The null check inside the class lock makes concurrent first calls share one
         * instance until releaseObj clears it.
         */
        fun getInstance(): ApkVersionManager {
            if (sContext == null) {
                throw RuntimeException("should perform function init first")
            }
            if (sParamsConfig == null) {
                throw RuntimeException("sParamsConfig should not be null")
            }
            synchronized(ApkVersionManager::class) {
                if (instance == null) {
                    instance = ApkVersionManager()
                }
            }

            return instance!!
        }

        /**
         * Only the instance reference is cleared; sContext and sParamsConfig stay set, so the next
         * getInstance builds a fresh instance without another init.
         */
        fun releaseObj() {
            instance = null
        }
    }

    //根据环境获取地址
    private fun getUrl(env: String): String {
        // Only "release", "test" and "dev" pick a host. Any other env leaves str empty, so the
        // request URL is just APP_VERSION.
        var str = ""
        when (env) {
            "release" -> str = "http://open.update.example"
            "test" -> str = "http://testopen.update.example"
            "dev" -> str = "http://devopen.update.example"
        }
        return str
    }

    // 自定义请求头
    private fun getHeader(
        appTypeEnum: String,
        versionCode: String,
        storeId: String,
        venderId: String
    ): HashMap<String, String> {
        // The caller's four values are sent as headers, and "platform" is always ANDROID.
        val headers = HashMap<String, String>()
        headers["appTypeEnum"] = appTypeEnum
        headers["versionCode"] = versionCode
        headers["storeId"] = storeId
        headers["venderId"] = venderId
        headers["platform"] = "ANDROID"
        return headers
    }

    /**
     * Callback for the deprecated getAppVersion path, which receives the typed VersionLastModel.
     * CallbackVersionInfoV1 instead receives the map built by AppVersionInfoVo.toHashMap.
     */
    interface CallbackVersionInfo {
        fun error(error: String)
        fun versionInfo(versionLastModel: VersionLastModel)
    }

    interface CallbackVersionInfoV1 {
        fun error(error: String)
        fun versionInfo(versionInfo: HashMap<String, Any?>)
    }

    /**
     * 获取APP版本信息V2，需要传输的参数在初始化传入
     * @param updateType UpdateType 调用形式
     * @param callbackVersionInfo CallbackVersionInfoV1? 请求回调接口,监听相应的事件信息
     */
    fun getAppVersionV2(updateType: UpdateType, callbackVersionInfo: CallbackVersionInfoV1?) {

        // Cannot be null here, because an instance exists only after getInstance has checked
        // sParamsConfig, and nothing resets it.
        val config = sParamsConfig!!
        val url = config.netHostUrl + config.netMethod

        val netParams = config.netParams.toHashMap()
        // requestParams is a function invoked on every call, so its values are read fresh for each
        // request.
        val reqParams = config.requestParams.invoke()
        UpdateNetService.requestVersionInfoV2(url, netParams, reqParams, object :
            GAHttpListener<AppVersionInfoVo>() {
            override fun onLoading() {
            }

            override fun onError(code: String?, msg: String?) {
                // The callback gets an empty string when msg is null; the toast still shows the
                // raw msg and code.
                callbackVersionInfo?.error(msg ?: "")
                showToast("请求版本信息出错:$msg,错误码:$code")
            }

            override fun onSuccess(t: AppVersionInfoVo) {
                // The callback always receives the full response first, before any mode or
                // platform check, so Update_Only callers still get the data.
                callbackVersionInfo?.versionInfo(t.toHashMap())
                if (updateType == UpdateType.Update_Only) {
                    return
                }
                // The server's platform field is compared with the enum ordinal, so the
                // declaration order of UpdatePlatform defines the wire value.
                if (t.platform == UpdatePlatform.ANDROID.ordinal) {
                    if (t.needUpdate) {
                        // GlobalScope ties this job to no activity lifecycle; the dialog is built
                        // on the main dispatcher.
                        GlobalScope.launch(Dispatchers.Main) {
                            if (dialog != null && dialog!!.isShowing) {
                                dialog!!.dismiss()
                            }
                            // The current activity is read when the coroutine runs. If it is null,
                            // no dialog is shown and nothing retries.
                            val ctx = ActivityCompat.getCurrentActivity()
                            when (t.updateType) {
                                // A forced update is shown in every mode except Update_Only.
                                // forceInstall=true keeps the progress dialog open after the
                                // download succeeds.
                                1 -> {//强制更新
                                    if (ctx != null) {
                                        dialog = AppUpdateDialog(ctx, true)
                                        dialog!!.setUpdateTip(t.updateText)
                                            .setUpdateContent(t.updateExplain)
                                            .setConfirmCallback(object :
                                                AppUpdateDialog.OnConfirmClickLisenter {
                                                override fun update() {
                                                    // The FileProvider authority in installApk is built
                                                    // from the package name passed here. This branch
                                                    // uses the activity's own package, while the
                                                    // suggested branch uses config.packageName.
                                                    downloadApk(t.downloadPath, ctx.packageName, true)
                                                }
                                            })
                                            .show()
                                    }
                                }
                                2 -> {//建议更新
                                    // A suggested update is shown only in Update_Install mode.
                                    // updateType values other than 1 and 2 show nothing.
                                    if (updateType == UpdateType.Update_Install && ctx != null) {
                                        dialog = AppUpdateDialog(ctx, false)
                                        dialog!!.setUpdateTip(t.updateText)
                                            .setUpdateContent(t.updateExplain)
                                            .setConfirmCallback(object :
                                                AppUpdateDialog.OnConfirmClickLisenter {
                                                override fun update() {
                                                    downloadApk(t.downloadPath, config.packageName)
                                                }
                                            })
                                            .setCancleCallback(object :
                                                AppUpdateDialog.OnCancelClickLisenter {
                                                override fun cancle() {

                                                }
                                            })
                                            .show()
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Only a toast is shown here; the callback has already received the response.
                    showToast("请求版本信息出错:平台错误,平台:${t.platform}")
                }
            }
        })
    }

    /**
     *  获取APP版本信息V1
     *  @param env String  网络环境配置
     * @param userId String 当前用户唯一标识
     * @param packageName String //当前应用的包名
     * @param appTypeEnum String 应用类型枚举，举例C-app，b-app
     * @param versionCode String 应用的versionCode
     * @param storeId String 当前用户所在的门店
     * @param venderId String 当前用户的门店管理员标识
     * @param updateType UpdateType 调用形式
     * @param callbackVersionInfo CallbackVersionInfoV1? 请求回调接口,监听相应的事件信息
     */
    fun getAppVersionV1(
        env: String,
        userId: String,
        packageName: String,
        appTypeEnum: String,
        versionCode: String,
        storeId: String,
        venderId: String,
        updateType: UpdateType,
        callbackVersionInfo: CallbackVersionInfoV1?
    ) {

        // The server reads appTypeEnum as appId and the platform as the enum ordinal.
        val params = HashMap<String, Any?>()
        params["appId"] = appTypeEnum
        params["platform"] = UpdatePlatform.ANDROID.ordinal
        // userId must parse as an Int. Otherwise toInt throws before any request is sent, and the
        // callback is never called.
        params["userId"] = userId.toInt()
        params["versionCode"] = versionCode

        // The headers here come from UpdateNetService.getHeader, not from this class's private
        // getHeader.
        UpdateNetService.requestVersionInfoV1(
            env,
            UpdateNetService.getHeader(appTypeEnum, versionCode, storeId, venderId),
            params,
            object : GAHttpListener<AppVersionInfoVo>() {
                override fun onLoading() {
                }

                override fun onError(code: String?, msg: String?) {
                    callbackVersionInfo?.error(msg ?: "")
                    showToast("请求版本信息出错:$msg,错误码:$code")
                }

                // Same flow as getAppVersionV2, except that both dialog branches pass the caller's
                // packageName to downloadApk.
                override fun onSuccess(t: AppVersionInfoVo) {
                    callbackVersionInfo?.versionInfo(t.toHashMap())
                    if (updateType == UpdateType.Update_Only) {
                        return
                    }
                    if (t.platform == UpdatePlatform.ANDROID.ordinal) {
                        if (t.needUpdate) {
                            GlobalScope.launch(Dispatchers.Main) {
                                if (dialog != null && dialog!!.isShowing) {
                                    dialog!!.dismiss()
                                }
                                val ctx = ActivityCompat.getCurrentActivity()
                                when (t.updateType) {
                                    1 -> {//强制更新
                                        if (ctx != null) {
                                            dialog = AppUpdateDialog(ctx, true)
                                            dialog!!.setUpdateTip(t.updateText)
                                                .setUpdateContent(t.updateExplain)
                                                .setConfirmCallback(object :
                                                    AppUpdateDialog.OnConfirmClickLisenter {
                                                    override fun update() {
                                                        // forceInstall=true, so the progress dialog stays up
                                                        // after a successful download.
                                                        downloadApk(t.downloadPath, packageName, true)
                                                    }
                                                })
                                                .show()
                                        }
                                    }
                                    2 -> {//建议更新
                                        if (updateType == UpdateType.Update_Install && ctx != null) {
                                            dialog = AppUpdateDialog(ctx, false)
                                            dialog!!.setUpdateTip(t.updateText)
                                                .setUpdateContent(t.updateExplain)
                                                .setConfirmCallback(object :
                                                    AppUpdateDialog.OnConfirmClickLisenter {
                                                    override fun update() {
                                                        downloadApk(t.downloadPath, packageName)
                                                    }
                                                })
                                                .setCancleCallback(object :
                                                    AppUpdateDialog.OnCancelClickLisenter {
                                                    override fun cancle() {

                                                    }
                                                })
                                                .show()
                                        }


                                    }
                                }
                            }
                        }
                    } else {
                        showToast("请求版本信息出错:平台错误,平台:${t.platform}")
                    }
                }
            }
        )
    }

    /**
     * 获取直接请求运营平台的版本信息
     *
     * @param env String 网络环境配置
     * @param packageName String //当前应用的包名
     * @param appTypeEnum String 应用类型枚举，举例C-app，b-app
     * @param versionCode String 应用的versionCode
     * @param storeId String 当前用户所在的门店
     * @param venderId String 当前用户的门店管理员标识
     * @param updateType UpdateType 类型
     * @param callback CallbackVersionInfo? 请求回调接口
     */
    @Deprecated(
        "this function is deprecated! ",
        ReplaceWith("getAppVersionV2()")
    )
    /**
     * Kept only as a delegate. Note that checkAppVersionOldV1 takes its arguments in a different
     * order: env first, then callback and updateType before packageName.
     */
    fun getAppVersion(
        env: String,
        packageName: String,
        appTypeEnum: String,
        versionCode: String,
        storeId: String,
        venderId: String,
        updateType: UpdateType,
        callback: CallbackVersionInfo?
    ) {
        checkAppVersionOldV1(env,appTypeEnum, versionCode, storeId, venderId,callback, updateType, packageName)
    }

    private fun checkAppVersionOldV1(
        env:String,
        appTypeEnum: String,
        versionCode: String,
        storeId: String,
        venderId: String,
        callback: CallbackVersionInfo?,
        updateType: UpdateType,
        packageName: String
    ) {
        // This old-format endpoint returns a VersionLastModel, whose versionInfo field drives
        // showUpdateTip.
        UpdateNetService.requestVersionInfoOld(
            env,appTypeEnum,versionCode, storeId, venderId,
            object : GAHttpListener<VersionLastModel>() {

                override fun onError(code: String?, msg: String?) {
                    callback?.error(msg ?: "")
                    // The error toast is posted to the UI thread after the callback has been
                    // notified.
                    ThreadUtils.postOnUIThread({
                        showToast("请求版本信息出错:$msg,错误码:$code")
                    })
                }

                override fun onLoading() {
                }

                override fun onSuccess(t: VersionLastModel) {
                    callback?.versionInfo(t)
                    if (updateType == UpdateType.Update_Only) {
                        //直接返回数据
                        return
                    }
                    // Nothing happens when hasUpdate is false. When it is true, showUpdateTip
                    // chooses a forced or suggested dialog from info.forcedUpdate.
                    if (t.hasUpdate) {
                        //有更新，进行更新操作
                        val info = t.versionInfo
                        if (t.hasUpdate) {
                            //需要升级
                            showUpdateTip(info, packageName, updateType)
                        } else {
                            showToast("您现在使用的已经是最新版本")
                        }
                    }
                }
            })
    }

    /**
     * 按环境直接请求运营平台地址获取版本信息
     * @param env String
     * @param appTypeEnum String
     * @param versionCode String
     * @param storeId String
     * @param venderId String
     * @param callback CallbackVersionInfo?
     * @param updateType UpdateType
     * @param packageName String //应用包名
     */
    private fun checkAppVersionOld(
        env: String,
        appTypeEnum: String,
        versionCode: String,
        storeId: String,
        venderId: String,
        callback: CallbackVersionInfo?,
        updateType: UpdateType,
        packageName: String
    ) {
        // Built from getUrl, so an unknown env yields a request to the bare path.
        val url = getUrl(env) + APP_VERSION
        // A POST with the custom headers and an empty body map.
        GAHttpClient.getHttpClient().post(
            url,
            getHeader(appTypeEnum, versionCode, storeId, venderId),
            HashMap<String, String>(),
            object : GAHttpListener<VersionLastModel>() {

                override fun onLoading() {
                }

                override fun onSuccess(t: VersionLastModel) {
                    callback?.versionInfo(t)
                    if (updateType == UpdateType.Update_Only) {
                        return
                    }
                    if (t.hasUpdate) {
                        //需要升级
                        val info = t.versionInfo
                        if (t.hasUpdate) {
                            // forcedUpdate is overwritten to 1, so this path always shows the
                            // forced dialog, whatever the server sent and whatever the updateType.
                            info.forcedUpdate = 1
                            showUpdateTip(info, packageName, updateType)
                        } else {
                            showToast("您现在使用的已经是最新版本")
                        }
                    }

                }

                // msg is non-nullable here and is passed to the callback as is.
                override fun onError(code: String?, msg: String) {
                    callback?.error(msg)
                    ThreadUtils.postOnUIThread({
                        showToast("请求版本信息出错:$msg,错误码:$code")
                    })
                }
            }
        )
    }

    @Synchronized
    internal fun showUpdateTip(info: VersionInfo, packageName: String, updateType: UpdateType) {
        GlobalScope.launch(Dispatchers.Main) {
            // Nothing is shown when there is no current activity or when it is finishing.
            ActivityCompat.getCurrentActivity()?.let { ctx ->
                if (ctx.isFinishing) return@launch
                if (dialog != null && dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
                // forcedUpdate values other than 1 or 2 show no dialog.
                when (info.forcedUpdate) {
                    1 -> {
                        dialog = AppUpdateDialog(ctx, true)
                        dialog!!.setUpdateTip(info.versionName + " 更新内容")
                            .setUpdateContent(info.info)
                            .setConfirmCallback(object : AppUpdateDialog.OnConfirmClickLisenter {
                                // Unlike the forced branches in V1 and V2, this calls downloadApk
                                // without forceInstall, so the progress dialog is dismissed once
                                // the download succeeds.
                                override fun update() {
                                    //下载apk，
                                    downloadApk(info.downloadPath, packageName)
                                }
                            })
                            .show()
                    }
                    2 -> {
                        //建议更新
                        if (updateType == UpdateType.Update_Install) {
                            dialog = AppUpdateDialog(ctx, false)
                            dialog!!.setUpdateTip(info.versionName + "更新内容")
                                .setUpdateContent(info.info)
                                .setConfirmCallback(object : AppUpdateDialog.OnConfirmClickLisenter {
                                    override fun update() {
                                        //下载apk，
                                        downloadApk(info.downloadPath, packageName)
                                    }
                                }).setCancleCallback(object : AppUpdateDialog.OnCancelClickLisenter {
                                    override fun cancle() {

                                    }
                                })
                                .show()
                        }
                    }
                }
            }
        }
    }

    /**
     * 下载APK操作
     * @param url String
     */

    @Synchronized
    fun downloadApk(url: String, packageName: String, forceInstall: Boolean = false) {
        // If there is no current activity, no progress dialog is shown and the download does not
        // start.
        GlobalScope.launch(Dispatchers.Main) {
            ActivityCompat.getCurrentActivity()?.let { ctx ->
                //进行下载相关操作
                val progressDialog = AppProgressDialog(ctx)
                progressDialog.show()
                // The file name is the text after the last "/": ".../files/app-release.apk" gives
                // "app-release.apk", and any query string stays part of the name.
                val splits = url.split("/")
                val fileName = splits[splits.size - 1]
                // Each listener callback re-posts to the main dispatcher, because it updates the
                // progress dialog's views.
                GADownloadManager.getInstance()
                    .download(
                        url,
                        downloadApkDir,
                        fileName,
                        object : GADownloadManager.DownloadListener {
                            override fun onSuccess(file: File) {
                                GlobalScope.launch(Dispatchers.Main) {
                                    GALog.d("manager 下载成功")
                                    // When forceInstall is true, the progress dialog is left
                                    // showing, and the installer opens over it.
                                    if (!forceInstall) {
                                        progressDialog.dismiss()
                                    }
                                    // The activity captured when the download began is used as the
                                    // context for launching the installer.
                                    installApk(file, ctx, packageName)
                                }
                            }

                            override fun onProgress(progress: Int) {
                                GlobalScope.launch(Dispatchers.Main) {
                                    progressDialog.updateProgressNumber(progress)
                                }
                            }

                            override fun onFailed(e: Exception) {
                                GlobalScope.launch(Dispatchers.Main) {
                                    GALog.d("更新失败")
                                    // The dialog switches to its error state. Try-again dismisses
                                    // it and calls downloadApk again with the same arguments,
                                    // which opens a new progress dialog and restarts the download.
                                    progressDialog.showError()
                                    progressDialog.setTryAginClickLisenter(object :
                                        AppProgressDialog.OnTryAaginClickLisenter {
                                        override fun tryAgain() {
                                            //重新下载
                                            progressDialog.dismiss()
                                            downloadApk(url, packageName, forceInstall)
                                        }
                                    })
                                }
                            }

                        })
            }
        }
    }

    // 打开 apk 页面
    internal fun installApk(apkFile: File, context: Context, packageName: String) {
        // A missing file returns silently, with no toast or callback.
        if (!apkFile.exists()) {
            return
        }

        val intent = Intent(Intent.ACTION_VIEW)
        // 由于没有在Activity环境下启动Activity,设置下面的标签
        if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
            // The read grant lets the package installer open the content URI. This assignment
            // replaces all other flags.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            val apkUri = FileProvider.getUriForFile(context, "$packageName.fileprovider", apkFile)
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(
                Uri.fromFile(apkFile),
                "application/vnd.android.package-archive"
            )
            // On older versions the file URI is passed directly, and only FLAG_ACTIVITY_NEW_TASK
            // is set.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * Callable from any thread, because the toast is posted to the UI thread. It is dropped when
     * there is no current activity.
     */
    internal fun showToast(message: String) {
        ThreadUtils.postOnUIThread({
            val ctx = ActivityCompat.getCurrentActivity()
            if (ctx != null) {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
