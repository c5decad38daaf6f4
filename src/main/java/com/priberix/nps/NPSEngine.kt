/*
 * Holds survey settings in shared companion fields and shows a survey dialog when the server
 * returns questions. Callers chain the companion setters and `init`, then call `getInstance`,
 * which returns the instance only once the required fields are set. `triggerSurvey` sends the
 * request on an IO coroutine. On the main thread it stores the result and listener in shared
 * fields and adds `NPSScoreDialog` under the tag "NPSDialog" unless one is already present. The
 * instance accessors read and write the same companion fields, so every caller sees one value.
 */
package com.priberix.nps

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.priberix.nps.net.NetUtils
import com.priberix.nps.net.SurveyResult
import com.priberix.nps.view.NPSScoreDialog
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NPSEngine {

    companion object {
        //固定
        private var headers: HashMap<String, String>? = null

        //固定
        var userId: Long? = null

        //每一次调用 triggerSurvey 需要暴露出来的，但是每次调用必须有的参数
        var sys: String? = null
            private set

        var partnerClient: Int? = null

        private var openEnv: String? = null

        //每一次调用 triggerSurvey 需要暴露出来的，可选的参数
        var venderId: String? = null

        //每一次调用 triggerSurvey 需要暴露出来的，如果有送传递
        var storeId: String? = null

        var surveyResult: SurveyResult? = null

        private var TAG = "NPSEngine"
        /**
         * Creates the instance only on the first call, so repeated calls keep the same object, and
         * returns `Companion` so setters can be chained after it.
         */
        fun init(): Companion {
            if (instance == null) {
                instance = NPSEngine()
            }
            return this
        }

        internal var instance: NPSEngine? = null
            private set
        /**
         * `venderId` and `storeId` are optional and are not checked, so null here means a required
         * field is missing or `init` was never called.
         */
        fun getInstance(): NPSEngine? {
            if (!checkParams()) {
                Log.e("TAG", "请检查NPS参数")
                return null
            }
            return instance
        }

        /**
         * The branches are tested in order and only the first failing one is logged; for example,
         * with both `headers` and `userId` null, only the `headers` message appears.
         */
        private fun checkParams(): Boolean {
            var message = ""
            when {
                headers == null -> {
                    message = "headers 不能为空"
                }
                userId == null -> {
                    message = "useId 不能为空"
                }
                sys == null -> {
                    message = "sys 不能为空"
                }
                partnerClient == null -> {
                    message = "partnerClient 不能为空"
                }
                openEnv == null -> {
                    message = "openEvn 不能为空"
                }
                instance == null -> {
                    message = "未初始化"
                }
                else -> {
                    return true
                }
            }
            Log.e("TAG", message)
            return false
        }

        /**
         * Each setter returns `Companion`, so setup reads as `init().setHeader(h).setUserId(1L)`.
         */
        fun setHeader(headers: HashMap<String, String>): Companion {
            Companion.headers = headers
            return this
        }

        fun setUserId(userId: Long): Companion {
            Companion.userId = userId
            return this
        }

        fun setSys(sys: String): Companion {
            Companion.sys = sys
            return this
        }

        fun setPartnerClient(partnerClient: Int): Companion {
            Companion.partnerClient = partnerClient
            return this
        }

        fun setOpenEnv(openEnv: String): Companion {
            Companion.openEnv = openEnv
            return this
        }

        fun setVenderId(venderId: String): Companion {
            Companion.venderId = venderId
            return this
        }

        fun setStoreId(storeId: String): Companion {
            Companion.storeId = storeId
            return this
        }
    }

    //协程scope
    var mainScope: CoroutineScope = MainScope()
    /**
     * Holds only the most recent job, because a second trigger overwrites it, so `cancelSurvey`
     * reaches only the latest request.
     */
    private var mGetSurveyJob: Job? = null
    var netUtils: NetUtils? = NetUtils()
    var submitListener: SurveySubmitListener? = null

    fun triggerSurvey(
        context: FragmentActivity,
        triggerTime: Int,
        triggerApp: String,
        listener: SurveySubmitListener?
    ) {
        // Runs the network request off the main thread.
        mGetSurveyJob = mainScope.launch(Dispatchers.IO) {
            val paramsData = HashMap<String, Any>()
            // Unset values fall back to defaults, so a null `userId` is sent as "" and a null
            // `partnerClient` as 0.
            paramsData["partnerClient"] = partnerClient ?: 0
            paramsData["triggerApp"] = triggerApp
            paramsData["userId"] = userId ?: ""
            paramsData["uuid"] = Utils.getUUID(context)
            paramsData["triggerTime"] = triggerTime
            paramsData["venderId"] = venderId ?: ""
            paramsData["storeId"] = storeId ?: ""
            paramsData["sys"] = sys ?: ""
            val param = HashMap<String, String>()
            // The whole map is sent as one JSON string under the single key "param".
            param["param"] = Gson().toJson(paramsData)
            // A null `netUtils` or a null response ends the coroutine without showing anything.
            val result = netUtils?.getOSSurveyByRule(param) ?: return@launch
            if (result.data == null || result.data?.questions.isNullOrEmpty()) {
                return@launch
            }
            // Fragment transactions must run on the main thread.
            withContext(Dispatchers.Main) {
                //如果弹出页面已经存在 直接 return
                if (context.supportFragmentManager.findFragmentByTag("NPSDialog") != null) {
                    return@withContext
                }
                // Both fields are replaced only when a dialog is about to be added, so a skipped
                // trigger leaves the earlier values in place.
                submitListener = listener
                surveyResult = result
                val npsScoreDialog = NPSScoreDialog()
                // `commitAllowingStateLoss` lets the commit go ahead after the activity has saved
                // its state, at the cost of possibly losing the dialog on restore.
                context.supportFragmentManager.beginTransaction().add(npsScoreDialog, "NPSDialog")
                    .commitAllowingStateLoss()
            }
        }
    }

    /**
     * This cancels only the pending request; a dialog that has already been added stays on screen.
     */
    fun cancelSurvey() {
        mGetSurveyJob?.cancel("取消");
    }

    val header: HashMap<String, String>?
        get() = headers

    val openEnv: String?
        get() = Companion.openEnv

    fun getStoreId(): String? {
        return storeId
    }

    val sys: String?
        get() = Companion.sys

    fun getVenderId(): String? {
        return venderId
    }

    /**
     * Writes go to the companion field, so a value set through any instance is seen by all of
     * them.
     */
    var surveyResult: SurveyResult?
        get() = Companion.surveyResult
        set(value) {
            Companion.surveyResult = value
        }

    /**
     * 集成时调试使用
     */
    fun debugShow(context: FragmentActivity) {
        // Uses a fixed trigger time of 4 and no listener.
        triggerSurvey(context, 4, "拣货", null)
    }
}
