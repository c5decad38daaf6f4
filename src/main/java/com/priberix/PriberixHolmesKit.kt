/*
 * Holds the log config and plants a GALog tree that appends each line, encrypted, to the day's
 * file. startShow must run first: it stores the config and creates the folder before planting, so
 * logFile and the tree find both. Each line is encrypted and Base64-encoded on its own, so every
 * line of a file can be decoded independently.
 */
package com.priberix

import com.priberix.gacommon.log.GALog
import com.priberix.sdk.holmes.LoganConfig
import java.io.File
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The app's log recorder: once started, every GALog line is written, AES-encrypted with the
 * config's key and IV (one Base64 line each), to a file a day under the config's path. A day's
 * file stops growing at the config's size cap.
 */
object PriberixHolmesKit {
    var config: LoganConfig? = null
        private set

    fun startShow(config: LoganConfig) {
        this.config = config
        File(config.path).mkdirs()
        GALog.plant(LoganTree(config))
    }

    /**
     * Null until startShow has set the config; the file name is the day as year-month-day plus
     * .log.
     */
    fun logFile(day: Date = Date()): File? = config?.let {
        File(it.path, SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(day) + ".log")
    }

    private class LoganTree(private val config: LoganConfig) : GALog.Tree() {
        override fun log(priority: Int, tag: String, message: String) {
            val file = logFile() ?: return
            // The size is checked before the append, so the last line may take the file slightly
            // past the cap; maxFileMb 10, for example, allows 10,485,760 bytes.
            if (file.length() > config.maxFileMb * 1024 * 1024) return
            // Any failure, in the cipher or in the write, drops the line silently.
            runCatching {
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(config.encryptKey16, "AES"), IvParameterSpec(config.encryptIV16))
                val line = "${System.currentTimeMillis()} $priority $tag $message"
                file.appendText(Base64.getEncoder().encodeToString(cipher.doFinal(line.toByteArray())) + "\n")
            }
        }
    }
}
