/*
 * Keeps the chosen environment group and label in private SharedPreferences, which the screen
 * reads and writes and the interceptor reads.
 */
package com.priberix.galleon.env

import android.content.Context
import android.content.SharedPreferences

/**
 * 环境label存储（SharedPreferences储存）
 */
object PriberixEnvStore {
    private const val SP_NAME = "priberix_env_store"
    private const val KEY_ENV_GROUP = "priberix_env_group"
    private const val KEY_ENV_LABEL = "priberix_env_label"

    fun getPreference(context: Context): SharedPreferences {
        // Using the application context makes every Context reach the same app-wide file.
        return context.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    /**
     * 值为空时删除key，否则写入
     */
    private fun saveOrClear(context: Context, key: String, value: String?) {
        val editor = getPreference(context).edit()
        // Null or empty values remove the key, so the getters then return their empty default.
        if (value.isNullOrEmpty()) {
            editor.remove(key)
        } else {
            editor.putString(key, value)
        }
        // apply() updates memory at once and writes to disk in the background.
        editor.apply()
    }

    /**
     * 环境组label
     */
    fun getEnvGroup(context: Context) = getPreference(context).getString(
        KEY_ENV_GROUP, ""
    )

    fun saveEnvGroup(context: Context, group: String?) {
        saveOrClear(context, KEY_ENV_GROUP, group)
    }

    /**
     * 环境label值
     */
    fun getEnvLabel(context: Context) = getPreference(context).getString(
        KEY_ENV_LABEL, ""
    )

    /**
     * 存储环境label值
     */
    fun saveEnvLabel(context: Context, label: String?) {
        saveOrClear(context, KEY_ENV_LABEL, label)
    }

    /**
     * 环境组的header key
     */
    val httpHeaderKey: String = "priberix_envgroup"
}
