/*
 * Fetches the user's version/routing records for a set of credentials, saves the chosen record as
 * JSON in GAStorage with an in-memory cache, and then continues setup through
 * VersionConfirm.logicAfter. confirm hands the credentials to UserAccount.getUserVersionInfo and
 * branches on the result. A null or empty result ends in an error toast. Exactly one record is
 * saved right away, and biz data is cleared if its editionDomain changed. Several records open a
 * non-cancelable dialog that lists them through ChooseAdapter. globalInfo loads the cache from
 * storage lazily, and saveGlobalInfo empties the cache before writing so the next read picks up
 * the new JSON.
 */
package com.priberix.partner.framework.network.versionconfirm

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.gastorage.GAStorage
import com.priberix.gawatchtower.update.UpdateHelper
import com.priberix.partner.framework.R
import com.priberix.partner.framework.model.UserVersionData
import com.priberix.partner.framework.network.bizrequest.UserAccount
import com.priberix.partner.framework.util.DMLog
import com.priberix.partner.framework.util.GsonUtil
import com.priberix.partner.framework.util.toast
import com.priberix.partner.framework.view.dialog.OSDialog
import com.priberix.partner.framework.view.dialog.loading.closeLoading

object OSVersion {
    /**
     * Shows one row per UserVersionData with its venderName; tapping a row passes that item to
     * itemClickListener, and the tap is ignored while no listener is set.
     */
    class ChooseAdapter constructor(
        var context: Context,
        private val vendorList: List<UserVersionData>
    ) :
        RecyclerView.Adapter<ChooseAdapter.ChooseHolder>() {
        var filter: String? = null
        lateinit var chosen: UserVersionData
        var itemClickListener: ItemClickListener? = null
        override fun getItemCount(): Int {
            return vendorList.size
        }

        override fun onBindViewHolder(holder: ChooseHolder, position: Int) {
            holder.tvName.setText(vendorList.get(position).venderName)
            // The lambda reads vendorList at the position bound here, so a recycled row is
            // re-bound and reports its current item.
            holder.llClick.setOnClickListener {
               itemClickListener?.itemClick(vendorList.get(position))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseHolder {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.user_vendor_choose_item_layout, null)
            return ChooseHolder(view)
        }

        class ChooseHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var tvName: TextView = itemView.findViewById(R.id.tv_vendor)
            var ivSelect: ImageView = itemView.findViewById(R.id.iv_icon)
            var llClick: RelativeLayout = itemView.findViewById(R.id.rl_click)

        }

    }

    /**
     * Null means not loaded yet, so globalInfo reads storage again on its next call.
     */
    private var globalVersion: UserVersionData? = null
    var chooseDialog: OSDialog? = null

    /**
     * Called from confirm when saveGlobalInfo reports that the edition domain changed.
     */
    internal fun clearBizData(context: Context) {
        DMLog.w("clearBizData!")
        UpdateHelper.deleteSourceDir(context.applicationContext)
    }

    fun clearGlobalInfo() {
        globalVersion = null
    }

    /**
     * 信息确认
     *
     * @param account
     * @param pass
     */
    fun confirm(context: Context, account: String, pass: String, identifyType: Int = 1, callP2: () -> Unit) {
        UserAccount.getUserVersionInfo(
            account,
            pass,
            identifyType,
            callP1 = {
                if (it.isNullOrEmpty()) {
                    DMLog.e("uad empty")
                    closeLoading()
                    toast("登录异常(-100)")
                } else {
                    DMLog.d("uvdSize:${it.size}")
                    if (it.size == 1) {
                        //单城市 默认是这个
                        if (saveGlobalInfo(it.get(0)))
                            clearBizData(context)
                        VersionConfirm.logicAfter(context)
                    } else {
                        //多城市 选择城市
                        closeLoading()
                        val venDialogView: View =
                            LayoutInflater.from(context).inflate(R.layout.user_vserion_vender_choose, null)
                        val rcv: RecyclerView = venDialogView.findViewById(R.id.rcv_merchant)
                        rcv.layoutManager = LinearLayoutManager(context)
                        val adapter = ChooseAdapter(context, it)

                        rcv.adapter = adapter
                        venDialogView.findViewById<ImageView>(R.id.btn_close)
                            .setOnClickListener {
                                chooseDialog?.dismiss()
                            }

                        adapter.itemClickListener = object : ItemClickListener {
                            override fun itemClick(data: UserVersionData) {
                            }
                        }
                        // setOutCancel(false) keeps the dialog open on outside taps, so btn_close
                        // is the way to dismiss it.
                        chooseDialog =
                            OSDialog.OSDBuilder().apply {
                                setCustomWholeView(venDialogView)
                                setAppearStyle(OSDialog.AppearStyle.MIDDLE)
                                setOutCancel(false)
                            }.dialogBuild()
                        chooseDialog?.show(context)
                    }
                }
            })
    }

    interface ItemClickListener {
        fun itemClick(data: UserVersionData)
    }

    val globalInfo: UserVersionData?
        get() {
            try {
                if (globalVersion == null) {
                    globalVersion = GsonUtil.gson().fromJson<UserVersionData>(
                        GAStorage.getInstance().get(
                            GLOBAL_USER_ROUTER_INFO
                        ), UserVersionData::class.java
                    )
                }
            } catch (e: Exception) {
                CollectionTryCatchInfo.collectCatchException(e)
                e.printStackTrace()
            }
            return globalVersion
        }

    fun saveGlobalInfo(uvd: UserVersionData): Boolean {
        var cityChanged = false
        try {
            val lastData = GAStorage.getInstance()[GLOBAL_USER_ROUTER_INFO]
            // An empty string means nothing was saved before, so cityChanged stays false.
            if (lastData.length > 0) {
                cityChanged =
                    GsonUtil.gson().fromJson(lastData, UserVersionData::class.java).editionDomain != uvd.editionDomain
            }
            // Dropping the cache here makes the next globalInfo read parse the JSON written below
            // instead of returning the old record.
            clearGlobalInfo()
            GAStorage.getInstance()[GLOBAL_USER_ROUTER_INFO] =
                GsonUtil.gson().toJson(uvd)
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            e.toString()
        }
        return cityChanged
    }

    private const val confirmException = "登录异常(-100)"

    private const val GLOBAL_USER_ROUTER_INFO: String = "global_user_router_info"
}
