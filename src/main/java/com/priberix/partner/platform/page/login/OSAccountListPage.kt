/*
 * Settings page listing saved login accounts, where the user can switch to one or delete it.
 * initView builds the adapter from BizUtils.getAccountList(), attaches it to a vertical
 * RecyclerView, and only then calls initListener, because the item listeners are set on mAdapter.
 * Tapping an entry resets the cached user and store, records the phone number, runs the shared
 * login-success logic and opens the launch page. Deleting asks for confirmation first, then
 * removes the account from the view model, the stored list and the adapter.
 */
package com.priberix.partner.platform.page.login

import android.content.Context
import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.priberix.partner.framework.model.UserInfo
import com.priberix.partner.framework.network.bizrequest.UserAccount
import com.priberix.partner.framework.page.native_.BaseMVVMNativePage
import com.priberix.partner.framework.page.native_.VModel
import com.priberix.partner.framework.util.toast
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.framework.util.biz.BizUtils
import com.priberix.partner.framework.view.dialog.OSDialog
import com.priberix.partner.platform.page.NavigationURL
import com.priberix.wm.os.databinding.OsaccountlistpageBinding

@VModel(LoginViewModel::class)
class OSAccountListPage(context: Context): BaseMVVMNativePage<LoginViewModel>(context) {

    var mAdapter: AccountListAdapter? = null

    private val binding = OsaccountlistpageBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        setPaddingStatusBar()
    }

    fun initListener(){

        binding.topLayout.llTitleBack.setOnClickListener {
            navigator.backward()
        }
        binding.tvAddAccount.setOnClickListener {
            // The loginType=1 query opens the login page in add-account mode.
            navigator.forward(NavigationURL.loginUrl+"?loginType=1")
        }

        // Through mAdapter?., listeners are silently skipped if this runs before initView assigns
        // the adapter.
        mAdapter?.itemclicklistener = (object :AccountListAdapter.OnItemClickListener{

            // Cached user and store info are cleared before loginSuccessLogic runs with the chosen
            // entry, then the page forwards to the launch URL.
            override fun onItemClick(data: UserInfo?) {
                data?.let {
                    BizInfoManager.getInstance().clearUserAboutInfo()

                    //清空门店员工信息缓存
                    BizInfoManager.getInstance().userInfo = null
                    BizInfoManager.getInstance().storeInfo = null
                    //保存当前登录用户
                    BizInfoManager.getInstance().saveLoginAccount(it.userInfo.phoneNo)
                    UserAccount.loginSuccessLogic(it,"")

                    forward(NavigationURL.osLaunchUrl)

                }
            }
        })
        mAdapter?.deleteListener = (object :AccountListAdapter.OnItemDeleteListener{
            override fun onItemDelete(data: UserInfo?) {
                data?.let {
                    OSDialog.OSDBuilder().apply {
                        setTitle("确认删除")
                        setContent("是否确认删除账号${it.userInfo?.phoneNo}的登录记录")
                        setShowLeft(true)
                        setRightCall{
                            deleteAccount(it)
                        }
                    }.dialogBuild().show(context)
                }
            }
        })
    }

    override fun initView() {
        binding.topLayout.tvTitleName.text = "设置"
        mAdapter = AccountListAdapter(BizUtils.getAccountList())
        binding.rvAccount.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        binding.rvAccount.adapter = mAdapter

        initListener()
    }

    /**
     * Removal happens in three places: the view model, BizUtils storage and the adapter's list,
     * matched with remove(). notifyDataSetChanged then redraws the whole list.
     */
    fun deleteAccount(user: UserInfo){
        mViewModel?.deleteAccount(user)
        toast("删除成功")
        BizUtils.deleteAccount(user)
        mAdapter?.mData?.remove(user)
        mAdapter?.notifyDataSetChanged()
    }


}
