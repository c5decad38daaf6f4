/*
 * Shows a local document in an X5 (Tencent TBS) reader view, or a download prompt when no X5 core
 * version is installed. On init the page binds its views, then runs initTBS to check and configure
 * the SDK. It then opens the file named by the "path" page parameter and wires its buttons. The
 * download button resets the SDK, shows a progress dialog and registers a TbsListener before
 * starting the download. That listener updates progress, retries failed downloads up to three
 * times, and after an install code above 100 offers to restart the app.
 */
package com.priberix.partner.framework.page.docviewer

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import com.priberix.burycode.CollectionGalleonAction
import com.priberix.partner.framework.R
import com.priberix.partner.framework.page.BasePage
import com.priberix.partner.framework.page.docviewer.docview.MapTable
import com.priberix.partner.framework.page.docviewer.docview.MyTbsReadView
import com.priberix.partner.framework.util.toast
import com.priberix.partner.framework.view.dialog.OSDialog
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsDownloader
import com.tencent.smtt.sdk.TbsListener

import java.io.File
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DmTbsReaderViewPage(context: Context) : BasePage(context) {
    private val tag: String = DmTbsReaderViewPage::class.java.simpleName

    private var llTitleBack: LinearLayout? = null  //左上角返回
    private var tvTitleName: TextView? = null    //头部title
    private var tvOpenByThirdAppBtn: TextView? = null  // 用第三方打开
    private var myTabsView: MyTbsReadView? = null
    private var llTbsDownloadTips: LinearLayout? = null //下载x5内核的提示
    private var tvDownloadTbsBtn: TextView? = null //下载x5内核的按钮
    /**
     * Counts failed download attempts; it lives on the page instance so it spans the recursive
     * downloadTbs retries, and this class never resets it.
     */
    var downTbsCount: Int = 0

    /**
     * Set from the "path" parameter in onPageInit and read again by the open-with-another-app
     * button.
     */
    var path: String = ""

    override fun onPageInit() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.docviewer.DmTbsReaderViewPage", "onPageInit")
        super.onPageInit()

        llTitleBack = findViewById<LinearLayout>(R.id.ll_title_back)
        tvTitleName = findViewById<TextView>(R.id.tv_title_name)
        tvOpenByThirdAppBtn = findViewById<TextView>(R.id.tv_open_by_third_app_btn)
        myTabsView = findViewById<MyTbsReadView>(R.id.my_tbs_view)
        llTbsDownloadTips = findViewById<LinearLayout>(R.id.ll_tbs_download_tips)
        tvDownloadTbsBtn= findViewById<TextView>(R.id.tv_download_tbs_btn)

        // Runs before openFile, so the SDK settings are in place before canUseX5Tbs decides how
        // the file is shown.
        initTBS()

        Log.d(tag, "onPageInit")
        this.pageParams?.let {
            // Only a non-empty map with a "path" key opens a file; a null value under that key
            // still becomes the text "null" through toString.
            if (!it.isEmpty() && it.containsKey("path")) {
                path = it["path"].toString()
                openFile(path)
            }
        }
        initListener()
    }

    private fun initListener() {
        llTitleBack?.setOnClickListener { navigator.backward() }
        tvTitleName?.setOnLongClickListener {
            // A long press on the title forwards the navigator to this fixed http URL instead of
            // the document.
            navigator.forward("http://debugtbs.qq.com")
            true
        }
        tvDownloadTbsBtn?.setOnClickListener {//下载内核
            downloadTbs()
        }

        tvOpenByThirdAppBtn?.setOnClickListener {
            val intent = Intent("android.intent.action.VIEW")
            intent.addCategory("android.intent.category.DEFAULT")
            // Needed because context may not be an Activity. The MIME type comes from the path's
            // extension via MapTable; the file goes through the app's FileProvider, with read access.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                intent.setDataAndType(FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", File(path)), MapTable.getMIMEType(path))
                context.startActivity(intent)
            } catch (e: Exception) { // no app for the type, or a file outside the provider's folders
                Log.e(tag, "no app to open $path", e)
                "没有可以打开该文件的应用".toast()
            }
        }
    }


    //打开文本
    private fun openFile(filepath: String) {
        val file = File(filepath)
        Log.e(tag, "openFile:$file")
        // A missing file leads back to the previous page with a toast naming it; an existing one
        // gets its name as the title and is then shown, or replaced by the download tips.
        if (file.exists()) {
            tvTitleName?.text = file.name
            if (canUseX5Tbs()) { //使用x5加载
                myTabsView?.visibility = View.VISIBLE
                // The file reaches the view through this callback, which is registered before
                // show() is called.
                myTabsView?.setGetFilepathListener { view -> view.display(file) }
                myTabsView?.show()
            } else {
                llTbsDownloadTips?.visibility = View.VISIBLE
                myTabsView?.visibility = View.GONE
            }
        } else {
            navigator.backward()
            (file.name + "文件不存在").toast()
        }
    }

    /**
     * 判断是否可以加载X5
     * @return true 可以，false 不可以
     */
    fun canUseX5Tbs(): Boolean {
        // A version of 0 means no X5 core; any other value counts as usable, and both openFile and
        // initTBS branch on this.
        return QbSdk.getTbsVersion(context) != 0
    }


    /**
     * 下载x5内核
     */
    fun downloadTbs() {
        Log.e(tag, "downloadTbs downTbsCount:$downTbsCount")
        // The reset runs first on every attempt, retries included, before a fresh dialog and
        // listener are built.
        QbSdk.reset(context)
        // 下载进度弹窗
        val customViewLayout = LayoutInflater.from(context).inflate(R.layout.file_download_progress_layout, null)
        val progressBar = customViewLayout.findViewById<ProgressBar>(R.id.dialog_progress_bar)
        val progressTv = customViewLayout.findViewById<TextView>(R.id.dialog_progress_tv)

        val dialogBuilder = OSDialog.OSDBuilder()
        dialogBuilder.setCustomWholeView(customViewLayout)
        dialogBuilder.setAppearStyle(OSDialog.AppearStyle.MIDDLE)
        dialogBuilder.setOutCancel(false)
        // The only dismiss calls for this dialog are in the listener below, on a download code or
        // an install code above 100.
        val progressDialog = dialogBuilder.dialogBuild()

        progressDialog.show(context)
        // Registered before startDownload so this attempt's callbacks reach it; each retry calls
        // setTbsListener again with a new listener and its own dialog.
        QbSdk.setTbsListener(object : TbsListener {
            /**
             * 100 下载成功;
             * 大于100 下载失败;
             */
            override fun onDownloadFinish(i: Int) {
                Log.e(tag, "下载X5内核完成: $i")
                // UI work goes through GlobalScope on Dispatchers.Main, so it runs on the main
                // thread but is not cancelled when the page is destroyed.
                if (i > 100) GlobalScope.launch(Dispatchers.Main) {  //下载完成，但下载插件失败
                    Toast.makeText(context, "下载文件插件失败，尝试重新下载", Toast.LENGTH_SHORT).show()
                    progressDialog.dismiss()
                    // With downTbsCount starting at 0, failures seen at counts 0, 1 and 2 retry;
                    // the fourth failure sees 3 and stops, giving at most three retries.
                    if (downTbsCount < 3) {  //重试3次
                        downloadTbs() // 重新下载
                    }
                    // Incremented only after the retry call has already set up and started the
                    // next attempt.
                    downTbsCount++
                } else if (i == 100) {
                    Log.e(tag, "下载X5内核成功")
                }
            }

            override fun onDownloadProgress(i: Int) {
                Log.e(tag, "下载X5内核进度: $i")
                GlobalScope.launch(Dispatchers.Main) {
                    progressBar?.progress = i
                    progressTv?.text = "$i%"
                }
            }

            override fun onInstallFinish(i: Int) {
                Log.e(tag, "安装X5内核进度: $i")
                GlobalScope.launch(Dispatchers.Main) {
                // This toast appears on every install callback, whatever the code.
                Toast.makeText(context, "正在为您安装文件插件...", Toast.LENGTH_SHORT).show()
                // Above 100 the progress dialog closes and a restart dialog follows: its left
                // button does nothing and its right one calls reStartApp.
                if (i > 100) {
                    progressDialog.dismiss()

                    val dialogBuilder = OSDialog.OSDBuilder()
                    dialogBuilder.setTitle(resources.getString(R.string.tbs_downloaded_restart_app))
                    dialogBuilder.setShowLeft(true)
                    dialogBuilder.setLeftCall { }
                    dialogBuilder.setRightCall { reStartApp() }
                    dialogBuilder.setShowLeft(true)
                    val dialog = dialogBuilder.dialogBuild()
                    dialog.show(context)
                }
                }
            }
        })
        TbsDownloader.startDownload(context) //开始下载
        Toast.makeText(context, "正在为你下载X5内核", Toast.LENGTH_SHORT).show()
    }

    /**
     * 初始化和检测
     */
    fun initTBS() {
        /* 获取X5内核是否支持加载，返回true/false，若为true则可用WebView替换，否则使用原生方式加载 */
        val canUse = QbSdk.canLoadX5(context.applicationContext)
        Log.e(tag, "IsInitX5Environment():" + QbSdk.getIsInitX5Environment())
        Log.e(tag, "canLoadX5:$canUse")
        //内核是否下载加载成功
        Log.e(tag, "isTbsCoreInited:${QbSdk.isTbsCoreInited()}")
        Log.e(tag, "getIsSysWebViewForcedByOuter:${QbSdk.getIsSysWebViewForcedByOuter()}")
        //内核版本号
        Log.e(tag,"getTbsVersion:${QbSdk.getTbsVersion(context)}")
        //是否需要重新下载 海外专用
        val needDownload = TbsDownloader.needDownload(context, TbsDownloader.DOWNLOAD_OVERSEA_TBS)
        Log.e(tag, "needDownload:$needDownload")

        //获取不到版本号则重新下载
        if (!canUseX5Tbs()) {
            Log.e(tag, "获取不到版本号,重新下载")
            // Reached only when no core version is found: the two loader flags go to
            // initTbsSettings, and downloads over a mobile network are allowed.
            val map = HashMap<String, Any>()
            map["use_speedy_classloader"] = true
            map["use_dexloader_service"] = true
            QbSdk.initTbsSettings(map)

            // 设置允许移动网络下进行内核下载
            QbSdk.setDownloadWithoutWifi(true)
        }
    }

    override fun onPageDestroy() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.docviewer.DmTbsReaderViewPage", "onPageDestroy")
        super.onPageDestroy()
        // The reader view is stopped after the base class teardown has run.
        myTabsView?.onStop()
    }

    override fun isAutoLoadView(): Boolean {
        return true
    }
    
    fun reStartApp() {
        val mStartActivity = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val mPendingIntentId = 0
        // Uses request code 0 with FLAG_ONE_SHOT, so the pending intent fires at most once and
        // starts the package's launch activity.
        val mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity, PendingIntent.FLAG_ONE_SHOT)
        val mgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The alarm is set for the current time before System.exit(0) ends the process, so the
        // relaunch comes from AlarmManager, not from this process.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis(), mPendingIntent)
        System.exit(0)
    }
}
