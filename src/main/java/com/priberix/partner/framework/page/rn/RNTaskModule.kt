/*
 * Bridges timed tasks to React Native: addTask turns a config map into a GATaskModel registered
 * with GATask, and each run posts a global message named after the task on the UI thread.
 * cancelTask and cancelTasks remove one task by name or all of them.
 */
package com.priberix.partner.framework.page.rn

import android.util.Log
import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.gacommon.base.ThreadUtils
import com.priberix.garouter.navigator.GANavigator
import com.priberix.handle.task.GATask
import com.priberix.handle.task.tob.GATakType
import com.priberix.handle.task.tob.GATaskModel
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

class RNTaskModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "RNTaskModule"

    //新增定时任务
    @ReactMethod
    fun addTask(taskConfig: ReadableMap) {
        Log.e("addTask", "1")
        val name = taskConfig.getString("name")
        // Always Timing; the config cannot choose another type.
        val type = GATakType.Timing
        //延时时间
        val delayInterval = getIntSafe(taskConfig, "delayInterval")
        //重复次数
        val repeatCnt = getIntSafe(taskConfig, "repeatCnt")
        //重复执行间隔时间
        val repeatInterval = getIntSafe(taskConfig, "repeatInterval")
        //任务执行时在主线程发送消息
        val taskMainBlock = {
            try {
                val params = Arguments.createMap()
                // The task name is the GATask key, the message name and the only payload field.
                params.putString("name",name)
                Log.e("addTask", "${name} 执行" + GANavigator.getInstance())
                // The send runs later on the UI thread, outside this try block.
                ThreadUtils.postOnUIThread {
                    GlobalMessageUtils.globalSendMessage(null, params, name)
                }
            }catch (e:Throwable){
                CollectionTryCatchInfo.collectCatchException(e)
                e.printStackTrace()
            }

        }
        val taskModel = GATaskModel(
            key = name,
            type = type,
            delayInterval = delayInterval,
            repeatCnt = repeatCnt,
            repeatInterval = repeatInterval,
            taskMainBlock = taskMainBlock
        )
        GATask.addTask(taskModel)
    }

    @ReactMethod
    fun cancelTask(cancelConfig: ReadableMap) {
        val taskName = cancelConfig.getString("name")
        // A missing or empty name cancels nothing.
        if (!taskName.isNullOrEmpty()) {
            GATask.cancelTask(taskName)
        }
    }

    @ReactMethod
    fun cancelTasks() {
        GATask.cancelAll()
    }

    fun getIntSafe(map: ReadableMap, key: String): Int {
        // "300" parses to 300; a numeric 300 makes getString fail, so the catch returns getInt's
        // 300 after logging the exception; a missing key gives 0; a non-numeric string fails both
        // and getInt's exception reaches the caller.
        return if (map.hasKey(key)) {
            try {
                 val value = map.getString(key)
                 Integer.parseInt(value)
            } catch (e: Exception) {
                CollectionTryCatchInfo.collectCatchException(e)
                // 如果发生异常，尝试按原方式获取
                map.getInt(key)
            }
        } else {
            0
        }
    }

    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
    }

}
