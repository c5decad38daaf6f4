/*
 * Downloads a file into the app's files/download directory while a non-cancelable progress dialog
 * shows progress, sending the business headers plus the web cookies. Progress, success and failure
 * arrive through a GADownloadManager listener, and each UI change is posted to the main thread
 * with a GlobalScope coroutine. With autoOpen set, success opens the bundled PDF viewer page on
 * the saved file instead of showing a toast; previewFile is that mode.
 */
package com.priberix.partner.framework.download

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import com.priberix.ganetwork.GADownloadManager
import com.priberix.garouter.navigator.GANavigator
import com.priberix.partner.framework.R
import com.priberix.partner.framework.SuperApplication
import com.priberix.partner.framework.page.web.WebCookieUtil
import com.priberix.partner.framework.util.biz.BizUtils
import com.priberix.partner.framework.util.extensionkit.toast
import com.priberix.partner.framework.view.dialog.OSDialog
import java.io.File
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * @description:文件下载管理器
 */

object FileDownloadManager {

    internal val tag = FileDownloadManager::class.java.simpleName

    //文件下载存储路径
    private val downloadFilePath =
            "${SuperApplication.getInstance().filesDir.absolutePath}${File.separator}download"

    @JvmOverloads
    fun downloadFile(context : Context, url: String, fileName: String?, autoOpen : Boolean = false) {
        // java.io.File.delete removes the path only if it is a plain file or an empty directory.
        File(downloadFilePath).delete()
        // Without a name, the last path segment of the url is used: a/b/report.pdf gives
        // report.pdf.
        val fileNameTemp = if ( fileName.isNullOrEmpty()) {
            val temp = url.split("/") // split是split的值匹配
            temp[temp.size - 1]
        } else fileName

        val progressView = LayoutInflater
                .from(context).inflate(R.layout.file_download_progress_layout, null)
        val progress_bar = progressView.findViewById<ProgressBar>(R.id.dialog_progress_bar)
        val progress_tv = progressView.findViewById<TextView>(R.id.dialog_progress_tv)

        val dialog = OSDialog.OSDBuilder().run {
            setCustomWholeView(progressView)
            setAppearStyle(OSDialog.AppearStyle.MIDDLE)
            setOutCancel(false)
            dialogBuild()
        }

        dialog.show(SuperApplication.getInstance())

        val headers = BizUtils.getHeader()
        // Adds the cookie string from WebCookieUtil to the header map returned by BizUtils.
        headers["Cookie"] = WebCookieUtil.getCookieValue()

        GADownloadManager.getInstance().download(url, headers, downloadFilePath, fileNameTemp, object : GADownloadManager.DownloadListener {
            override fun onSuccess(file: File?) {
                Log.d(tag, "onSuccess ${file?.path}")

                if(autoOpen) {
                    // Runs on the listener's thread, before the dialog closes; the saved path is
                    // URL-encoded as the viewer page's pdf query value.
                    GANavigator.rootNavigator.forward("file:///android_asset/pdfviewer/pdf-website/index.html?pdf=${URLEncoder.encode(file?.path, "UTF-8")}")
                }

                GlobalScope.launch(Dispatchers.Main) {
                    // Dismisses only while the dialog is still attached.
                    if (dialog.isAdded) {
                        dialog.dismiss()
                    }

                    if(!autoOpen) {
                        toast(context, "文件下载成功~")
                    }
                }
            }

            override fun onFailed(e: Exception?) {
                Log.d(tag, "onFailed $e")
                GlobalScope.launch(Dispatchers.Main) {
                    if (dialog.isAdded) {
                        dialog.dismiss()
                    }
                    toast(context, "文件加载失败，稍后重试!")
                }
            }

            override fun onProgress(progress: Int) {
                Log.d(tag, "onProgress $progress")

                // Views may only be changed on the main thread, so each progress value is posted
                // there separately.
                GlobalScope.launch(Dispatchers.Main) {
                    updateDownloadProgress(progress_bar, progress, progress_tv)
                }
            }
        })
    }

    /**
     * pdf预览
     */
    fun previewFile(context: Context, url: String, fileName: String?) {
        downloadFile(context, url, fileName, true)
    }
}
