/*
 * A page where the user enters a company id and picks the matching login configuration. The
 * confirm button is enabled only while the field has text. Tapping it opens a confirmation dialog,
 * and confirming fetches the sync login config off the main thread. From it the entry under
 * data.appConfig.login keyed by the id is taken, companyId is written into it, and the page goes
 * back one step passing it as "loginConfig". The normal-login link goes back with an empty
 * "loginConfig" instead.
 */
package com.priberix.partner.platform.page.login

import android.content.Context
import android.text.Editable
import android.view.LayoutInflater
import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.partner.framework.network.NetApis
import com.priberix.partner.framework.page.native_.NativePage
import com.priberix.partner.framework.util.toastMain
import com.priberix.partner.framework.view.dialog.OSDialog
import com.priberix.partner.framework.view.dialog.loading.closeLoading
import com.priberix.partner.framework.view.dialog.loading.showLoading
import com.priberix.partner.platform.R
import com.priberix.partner.platform.view.ClearableEditText
import com.priberix.wm.os.databinding.SetCompanyIdPageBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale

class SetCompanyIdPage(context: Context) : NativePage(context) {

    private val binding: SetCompanyIdPageBinding

    init {
        // Inflation attaches the layout to this page and must precede initListener, which reads
        // views from binding.
        binding = SetCompanyIdPageBinding.inflate(LayoutInflater.from(context), this, true)
        initListener()
    }

    /**
     * Background and enabled state change together. A null Editable counts as length 0 and
     * disables the button.
     */
    private fun btnEnable(s: Editable?) {
        val s1 = s?.length ?: 0
        if (s1 > 0) {
            binding.tvConfirm.setBackgroundResource(R.drawable.bg_login_btn)
            binding.tvConfirm.setEnabled(true)
        } else {
            binding.tvConfirm.setBackgroundResource(R.drawable.bg_blue_disable_radius_4dp)
            binding.tvConfirm.setEnabled(false)
        }
    }

    private fun initListener() {
        binding.topLayout.llTitleBack.setOnClickListener {
            navigator.backward()
        }
        binding.tvNormLogin.setOnClickListener {
            var map = hashMapOf<String, Any>("loginConfig" to "")
            navigator.backward(1, null, map)
        }

        binding.tvConfirm.setOnClickListener {
            showConfirmDialog()
        }

        binding.etCompanyId.setOnTextChangedListener(object : ClearableEditText.OnTextChangedListener {
            override fun afterTextChanged(editable: Editable?) {
                btnEnable(editable)
            }
        })
    }

    private fun showConfirmDialog() {
        OSDialog.OSDBuilder().run {
            setTitle("确认配置")
            // The dialog shows the input uppercased, while confirm reads the field again.
            val text = binding.etCompanyId.text.toString().uppercase(Locale.getDefault())
            setContent("即将把企业id配置为$text")
            setShowLeft(true)
            setRightTitle("确认")
            setRightCall {
                confirm()
            }
            dialogBuild()
        }.show(context)
    }

    /**
     * 确认配置
     */
    fun confirm() {
        var companyId = binding.etCompanyId.text.toString()
        // Network and JSON work run on the IO dispatcher. Navigation is posted back to the view's
        // thread below.
        GlobalScope.launch(Dispatchers.IO) {
            showLoading()
            try {
                val synLoginConfig  = NetApis.getSynLoginConfig()
                val jsonObject = JSONObject(synLoginConfig)
                if(jsonObject.get("code") == "0000"){
                    // org.json's getJSONObject throws JSONException when a key is absent, so a
                    // missing level lands in the outer catch.
                    val loginConfigObject = jsonObject.getJSONObject("data")?.getJSONObject("appConfig")?.getJSONObject("login")
                    var oldLoginConfig = loginConfigObject?.let {
                        // This first lookup uses the id exactly as typed, and a miss becomes null
                        // so the lowercase retry runs. For example, "AbC" is tried as "AbC" then
                        // "abc".
                        try {
                            loginConfigObject.getJSONObject(companyId)
                        }catch (e:Exception){
                            null
                        }
                    }
                    // This retry is not wrapped, so a miss throws into the outer catch and shows
                    // the not-found toast.
                    if(oldLoginConfig == null){
                        // 小写key再尝试一次
                        oldLoginConfig = loginConfigObject?.getJSONObject(companyId.lowercase(Locale.getDefault()))
                    }
                    // The stored companyId is the id as typed, not the case of the key that
                    // matched.
                    oldLoginConfig?.put("companyId", companyId)

                    val map = hashMapOf<String, Any>("loginConfig" to oldLoginConfig.toString())
                    post { navigator.backward(1, null, map) }
                }else{
                    "未查询到配置数据".toastMain()
                }
            }catch (e:Exception){
                // Network, parse and missing-key failures all end here with the same report and
                // message.
                CollectionTryCatchInfo.collectCatchException(e)
                "没有这个企业Id".toastMain()
                e.printStackTrace()
            }
            // Reached after success, a non-"0000" code and a caught exception alike.
            closeLoading()
        }
    }
}
