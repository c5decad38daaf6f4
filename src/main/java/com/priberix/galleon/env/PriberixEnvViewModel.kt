/*
 * Fetches environment groups over HTTP on the IO dispatcher and publishes them through LiveData
 * that the screen observes. The JSON "data" object maps each group name to an array of entries
 * with a label and a name. Any failure is reported and becomes an empty list.
 */
package com.priberix.galleon.env

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.ganetwork.GAHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class PriberixEnvViewModel : ViewModel() {
    val Tag = "PriberixEnv"

    val mEnvLiveData = MutableLiveData<List<PriberixEnvGroup>>()

    /**
     * 在IO线程获取网页数据
     */
    suspend fun getPriberixEnv(url: String): List<PriberixEnvGroup> = withContext(Dispatchers.IO) {
        try {
            val response = GAHttpClient.getHttpClient().get(url, null, null)

            Log.d(Tag, response)

            // An empty body or a missing "data" object gives an empty list, which the screen shows
            // as no data.
            if (response.isNullOrEmpty()) {
                return@withContext emptyList<PriberixEnvGroup>()
            }

            val data = JSONObject(response).optJSONObject("data")
                ?: return@withContext emptyList<PriberixEnvGroup>()


            val list = mutableListOf<PriberixEnvGroup>()

            data.keys().forEach {
                // Throws if a value is not an array, and the catch then drops the whole response.
                val group = data.getJSONArray(it)
                val priberixEnvList = mutableListOf<PriberixEnv>()
                val count = group.length()
                if (count > 0) {
                    for (i in 0 until count) {
                        val env = group.getJSONObject(i)
                        // optString gives an empty string when a field is missing.
                        val label = env.optString("label")
                        val name = env.optString("name")
                        priberixEnvList.add(PriberixEnv(label, name))
                    }
                }

                // A group with an empty array is still added, with no entries.
                list.add(PriberixEnvGroup(it, priberixEnvList))
            }
            return@withContext list
        } catch (th: Throwable) {
            CollectionTryCatchInfo.collectCatchException(th)
            th.printStackTrace()
        }
        return@withContext emptyList<PriberixEnvGroup>()
    }

    /**
     * 加载dmall环境数据
     */
    fun loadEnv() {
        viewModelScope.launch {
            // Assigned back on the main thread of viewModelScope once withContext returns.
            mEnvLiveData.value = getPriberixEnv(PriberixEnvUrls.url)
        }
    }
}
