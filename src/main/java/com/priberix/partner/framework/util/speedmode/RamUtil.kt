package com.priberix.partner.framework.util.speedmode

import android.app.ActivityManager
import android.content.Context
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.util.regex.Pattern

object RamUtil {
    /**
     * 获取RAM总内存
     *
     * @param context
     * @return 内存存储容量(G为单位)
     */
    fun getRAMTotalMemorySize(context: Context): Float {

        /*
         *      ActivityManager 相当于Android系统级进程的管理器，可以获取到的当前手机的内存总量以及当前的可用内存相关的信息
         *
         *      ActivityManager.MemoryInfo 是ActivityManager的内部类其实就是一javabean
         *
         *  MemoryInfo javabean具体字段：
         *      availMem
         *      lowMemory
         *      threshold
         *      totalMem
         * 这里使用totalMem字段
         *      MemoryInfo#totalMem = 当前系统的总内存
         *
         *      ActivityManager#getMemoryInfo(MemoryInfo outInfo) 获取与此活动管理器关联的内存信息。
         *
         *      Context.getSystemService(Context.ACTIVITY_SERVICE) 获取代表活动服务的ActivityManger ，提供有关活动页面，后台服务，内存信息的相关信息
         *
         * */
        val mActivityManager = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        mActivityManager.getMemoryInfo(memoryInfo)
        // Converting to Float before dividing keeps the fraction, and 1024^3 = 1073741824 still
        // fits in an Int. For example, 4294967296 bytes gives 4.0.
        return memoryInfo.totalMem.toFloat() / (1024 * 1024 * 1024) //内存总大小   byte to g

    }

    /**
     * 获取RAM可用内存
     *
     * @param context
     * @return 可用内存容量(G为单位)
     */
    fun getRAMAvailableMemorySize(context: Context): Float {

        /*
         *      ActivityManager 相当于Android系统级进程的管理器，可以获取到的当前手机的内存总量以及当前的可用内存相关的信息
         *
         *      ActivityManager.MemoryInfo 是ActivityManager的内部类其实就是一javabean
         *
         *  MemoryInfo javabean具体字段：
         *      availMem
         *      lowMemory
         *      threshold
         *      totalMem
         * 我们主要关注availMem字段
         *      MemoryInfo#availMem = 当前系统的可用内存
         *
         *      ActivityManager#getMemoryInfo(MemoryInfo outInfo) 获取与此活动管理器关联的内存信息。
         *
         *      Context.getSystemService(Context.ACTIVITY_SERVICE) 获取代表活动服务的ActivityManger ，提供有关活动页面，后台服务，内存信息的相关信息
         *
         * */
        val mActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        mActivityManager.getMemoryInfo(memoryInfo)
        // Uses the same GiB conversion, so 1610612736 bytes gives 1.5.
        return memoryInfo.availMem.toFloat() / (1024 * 1024 * 1024) //可用内存大小   byte to g

    }

    /**
     * 从 /proc/meminfo 读取指定字段的值
     */
    @Throws(IOException::class)
    fun getFieldFromMeminfo(field: String): String? {
        // use closes the reader on the early return and when an IOException is thrown. The
        // exception itself still reaches the caller.
        BufferedReader(FileReader("/proc/meminfo")).use { br ->
            val p = Pattern.compile("$field\\s*:\\s*(.*)")
            var line = br.readLine()
            while (line != null) {
                val m = p.matcher(line)
                if (m.matches()) {
                    return m.group(1)
                }
                line = br.readLine()
            }
        }
        // Reached when no line names the field.
        return null
    }
}
