/*
 * OkHttp interceptor that puts the stored environment label into a request header, and when a
 * group is given only if it equals the stored group.
 */
package com.priberix.galleon.env

import android.content.Context
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 *  dmall环境设置
 */
class PriberixEnvInterceptor @JvmOverloads constructor(val context: Context, val group: String? = null) :Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val envGroup = PriberixEnvStore.getEnvGroup(context)
        // Example: with group "a" and stored group "b" the label is null, so the request goes out
        // unchanged.
        val envLabel = if ((group == null || (group == envGroup))) {
            PriberixEnvStore.getEnvLabel(context)
        } else {
            null
        }

        if (envLabel.isNullOrEmpty()) {
            return chain.proceed(chain.request())
        } else {
            return chain.proceed(
                chain.request().newBuilder()
                    .header(PriberixEnvStore.httpHeaderKey, envLabel)
                    .build()
            )
        }
    }
}
