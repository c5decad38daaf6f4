/*
 * Debug page whose click handler looks up a domain in DSCache, shows the result in a toast, then
 * sends a fixed POST whose listener bodies are all empty.
 */
package com.priberix.partner.framework.page.debug

import android.content.Context
import android.widget.EditText
import android.widget.Toast

import com.priberix.gadns.DSCache
import com.priberix.ganetwork.GAHttpClient
import com.priberix.ganetwork.http.respone.GAHttpListener
import com.priberix.partner.framework.page.BasePage

class DebugPageDNS(context: Context) : BasePage(context) {
    private var etDNS: EditText? = null

    fun onClickDNS() {
        // If etDNS is null the safe call yields null, and toString turns it into the text "null",
        // which is what gets looked up.
        val domainName = etDNS?.editableText.toString()
        val ipInfo = DSCache.getDominInfo(domainName)
        Toast.makeText(context, "ip:$ipInfo", Toast.LENGTH_SHORT).show();
        GAHttpClient.getHttpClient().post("http://testopen.retail.example/app/proxy/retail-fulfillment-pick-api-WorkStatusDubbo-changeWorkStatus", null, "", object : GAHttpListener<Any>() {
            override fun onLoading() {
            }

            override fun onSuccess(response: Any?) {
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
            }
        })
    }
}
