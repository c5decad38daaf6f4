/*
 * Validates the caller's arguments for the requested check type, then either sends a face search
 * straight to the network or sets up liveness detection and opens the liveness activity with the
 * request data as intent extras. Each call overwrites the check type, environment and (on the
 * activity path) the callback held on this singleton, so a new call replaces the values from the
 * previous one. The setting URL is applied before any validation.
 */
package com.baidu.idl.face.platform

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import com.baidu.idl.face.platform.network.CheckType
import com.baidu.idl.face.platform.network.Evn
import com.baidu.idl.face.platform.network.FaceCheckNetwork
import java.util.HashMap

object FaceCheckSDK {

    /**
     * Lateinit, so reading it before the first startFaceCheck call throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var faceCheckType: CheckType

    internal lateinit var evnType: Evn

    /**
     * Assigned only on the activity path; a SEARCH call hands its callback to the network directly
     * and leaves this value from any earlier call.
     */
    var faceCheckCallback: FaceCheckCallback?= null

    /**
     * 人脸识别接口
     * @param context 上下文
     * @param env 环境
     * @param checkType 检测类型
     * @param appkey appkey
     * @param sceneKey 场景key
     * @param vendorId 公司ID
     * @param storeId 门店ID
     * @param bizUserId 该员工或者顾客的唯一性标识
     * @param personType 人的类型
     * @param personId 人的id
     * @param headers 请求header
     * @param encryption 是否加密
     * @param callback 回调函数
     * @param settingUrl 设置环境地址
     */
    @JvmOverloads
    fun startFaceCheck(context: Context, env: Evn, checkType: CheckType, appkey: String = "0", sceneKey: String? = "0", vendorId: String? = "0", storeId: String? = "0",
                       bizUserId: String? = "0", personType: String? = "STAFF", personId: String? = "0", headers: HashMap<String, String>?,
                       encryption: Boolean = true, callback: FaceCheckCallback, settingUrl: String = "") {
        // Runs before validation, so even a call rejected below still changes the setting URL.
        FaceCheckNetwork.setSettingUrl(settingUrl)
        faceCheckType = checkType
        evnType = env
        // Validation only rejects null or "" values; the "0" defaults pass. CREATE and SEARCH
        // require bizUserId, while UPDATE and CHECK require personId instead. Any other type, such
        // as CHECK_ONLY, skips validation.
        when (checkType) {
            CheckType.CREATE -> {
                if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(sceneKey) || TextUtils.isEmpty(vendorId) || TextUtils.isEmpty(bizUserId)) {
                    Toast.makeText(context, "人脸识别创建类型 appkey,sceneKey,vendorId,bizUserId 其中有为null", Toast.LENGTH_LONG).show()
                    return
                }
            }
            CheckType.UPDATE, CheckType.CHECK -> {
                if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(sceneKey) || TextUtils.isEmpty(vendorId) || TextUtils.isEmpty(personId)) {
                    Toast.makeText(context, "人脸识别 appkey,sceneKey,vendorId,personId 其中有为null", Toast.LENGTH_LONG).show()
                    return
                }
            }
            CheckType.SEARCH -> {
                if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(sceneKey) || TextUtils.isEmpty(vendorId) || TextUtils.isEmpty(bizUserId)) {
                    Toast.makeText(context, "人脸检测 appkey,sceneKey,vendorId,bizUserId 其中有为null", Toast.LENGTH_LONG).show()
                    return
                }else {
                    // The search returns here without opening the activity or storing the
                    // callback; storeId and encryption are not passed on this path.
                    FaceCheckNetwork.postFaceCheck(env, appkey, sceneKey, vendorId, "", personType, personId, "", bizUserId, headers = headers, callback = callback)
                    return
                }
            }
            else -> {}
        }

        // The liveness config is set before the activity starts.
        setFaceConfig()
        faceCheckCallback = callback

        var intent = Intent(context, FaceLivenessExpActivity::class.java)
        //仅检测时不需要传递参数
        if (checkType != CheckType.CHECK_ONLY) {
            intent.putExtra("appKey", appkey)
            intent.putExtra("sceneKey", sceneKey)
            intent.putExtra("vendorId", vendorId)
            intent.putExtra("storeId", storeId)
            intent.putExtra("personType", personType)
            intent.putExtra("personId", personId)
            intent.putExtra("bizUserId", bizUserId)
            intent.putExtra("env", env)
            intent.putExtra("encryption", encryption)
            intent.putExtra("faceCheckHeaders", headers)
        }
        context.startActivity(intent)
    }

    /*
     * 设置活体检测参数
     */
    private fun setFaceConfig() {
        val config = FaceSDKManager.getInstance().faceConfig
        val livenessList = java.util.ArrayList<LivenessTypeEnum>()
        livenessList.clear()
        livenessList.add(LivenessTypeEnum.Eye)
        livenessList.add(LivenessTypeEnum.Mouth)
        livenessList.add(LivenessTypeEnum.HeadLeftOrRight)
        // With random order turned off below, the prompts follow this list order: eyes, then
        // mouth, then head turn.
        config.livenessTypeList = livenessList
        config.isLivenessRandom = false
        config.blurnessValue = 0.5f
        config.brightnessValue = 40f
        config.cropFaceValue = 400
        config.headPitchValue = 10
        config.headRollValue = 10
        config.headYawValue = 10
        config.minFaceSize = 200
        config.notFaceValue = 0.6f
        config.occlusionValue = 0.5f
        config.isCheckFaceQuality = true
        config.faceDecodeNumberOfThreads = 2
        // Stores the adjusted config back on the FaceSDKManager singleton.
        FaceSDKManager.getInstance().faceConfig = config
    }

    /**
     * Callers implement this to receive the outcome: the backend result on success, an error
     * message on failure, or a cancel notice.
     */
    interface FaceCheckCallback {
        //成功 后台返回结果
        fun success(result: Any)

        //失败 错误信息
        fun fail(errorInfo: String)

        //取消
        fun cancel()
    }
}
