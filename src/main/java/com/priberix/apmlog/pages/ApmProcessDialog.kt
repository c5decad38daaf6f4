/*
 * Shows a dialog that can't be cancelled, starts uploading the chosen log files and updates the
 * message as progress arrives. The close button stays disabled until onComplete, so the dialog
 * remains until the outcome is shown. Each file goes to the upload as a LoganModel named by the
 * model's name.
 */
package com.priberix.apmlog.pages

import android.app.AlertDialog
import android.content.Context
import com.priberix.partner.framework.network.NetMethod
import com.priberix.partner.framework.util.biz.BizUtils
import com.priberix.sdk.holmes.Logan
import com.priberix.sdk.holmes.LoganModel
import com.priberix.sdk.holmes.OkHttpSendLogRunnable
import com.priberix.sdk.holmes.protocol.SendRunnableConfig
import com.priberix.sdk.holmes.protocol.UploadTaskResult

/** Uploads the chosen log files to the APM log collector, showing the progress and then the outcome. */
class ApmProcessDialog(private val list: MutableList<ApmLogModel>) {

    fun show(context: Context) {
        val dialog = AlertDialog.Builder(context)
            .setTitle("日志上传")
            .setMessage("上传中 0/${list.size}")
            .setCancelable(false)
            .setPositiveButton("关闭", null)
            .show()
        // This must follow show(): getButton returns the button only once the dialog has been
        // created.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
        val config = SendRunnableConfig(NetMethod.getApmLogUrl(), BizUtils.setApmLogParams(context),
            object : OkHttpSendLogRunnable.MutiFileUpLoadListener {
                override fun onProgress(total: Int, curent: Int) {
                    dialog.setMessage("上传中 $curent/$total")
                }

                override fun onComplete(uploadTaskResults: List<UploadTaskResult>) {
                    // The upload counts as a success only when no result failed; otherwise the
                    // failed files' dates are listed, separated by commas.
                    val failed = uploadTaskResults.filter { it.failed }
                    dialog.setMessage(if (failed.isEmpty()) "上传成功 ${uploadTaskResults.size} 个文件"
                        else "上传失败: " + failed.joinToString { it.date })
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = true
                }

                override fun onSingleProgress(total: Int, index: Int, totalBytes: Long, remainingBytes: Long, done: Boolean) {
                    // Bytes sent are the total minus the remaining bytes: 1000 total with 400 left
                    // shows 600/1000.
                    dialog.setMessage("上传中 $index/$total (${totalBytes - remainingBytes}/$totalBytes)")
                }
            })
        val models = list.map { LoganModel(it.name) }
        val runnable = OkHttpSendLogRunnable(config)
        runnable.setUpLoganModels(models)
        Logan.s(models, runnable)
    }
}
