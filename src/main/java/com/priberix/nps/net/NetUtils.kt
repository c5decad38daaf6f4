/*
 * Fetches a survey and submits answers by HTTP POST on the IO dispatcher. Each URL is NPSEngine's
 * openEnv plus a fixed service name, sent with NPSEngine's header. submitAnswer takes the survey
 * and answer ids from NPSEngine's current survey result, so that result should be loaded first.
 * Exceptions are passed to CollectionTryCatchInfo and returned as null or false instead of being
 * thrown.
 */
package com.priberix.nps.net

import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.ganetwork.GAHttpClient
import com.priberix.nps.NPSEngine
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class NetUtils {

    private var OSSurveyByRule = "diaoyan_surveyService-SonarSurveyApi-getOSSurveyByRule"
    private var SaveAnswerDetail =
        "diaoyan_surveyService-SurveyManagerService-saveAnswerDetail"

    /**
     * Returns the parsed result only when its code is exactly "200"; a failed post, a failed parse
     * or any other code gives null.
     */
    suspend fun getOSSurveyByRule(params: HashMap<String, String>): SurveyResult? {
        val header = NPSEngine.instance?.header
        return withContext(Dispatchers.IO) {
            var update: SurveyResult?
            try {
                val client = GAHttpClient.getHttpClient()
                val strResult: String =
                    client.post(NPSEngine.instance?.openEnv + this@NetUtils.OSSurveyByRule, header,params)
                update = Gson().fromJson(strResult, SurveyResult::class.java)
            } catch (e: Exception) {
                CollectionTryCatchInfo.collectCatchException(e)
                e.printStackTrace()
                update = null
            }
            if (update?.code != "200") {
                update = null
            }
            update
        }
    }

    suspend fun submitAnswer(list: List<AnswerDetail>):Boolean{
        val header = NPSEngine.instance?.header
        val surveyID = NPSEngine.instance?.surveyResult?.data?.id
        val answerId = NPSEngine.instance?.surveyResult?.data?.surveyAnswerId
        val sysSource = NPSEngine.instance?.sys
        val params = HashMap<String, String>()
        // Missing survey or answer ids are sent as 0 instead of stopping the submission.
        val lis = AnswerReq( surveyID?:0,answerId?:0,list, PayContext(sysSource?:""))
        val json = Gson().toJson(lis)
        // The whole request travels as one JSON string under the param key.
        params["param"]= json
        return withContext(Dispatchers.IO) {
            var update: Boolean
            val client = GAHttpClient.getHttpClient()
            // A failed post, like a body that can't be parsed, gives false.
            try {
                val strResult: String =
                    client.post(NPSEngine.instance?.openEnv + this@NetUtils.SaveAnswerDetail, header,params)
                var jObj = JSONObject(strResult)
                // getString throws when code is absent, and the catch then returns false.
                update = jObj.getString("code") == "200"

            } catch (e: Exception) {
                CollectionTryCatchInfo.collectCatchException(e)
                update = false
            }

            update
        }
    }
}
