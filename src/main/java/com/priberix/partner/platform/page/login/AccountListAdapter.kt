/*
 * Lists saved accounts by phone number in a RecyclerView and marks the account of the logged-in
 * user. Each bind compares the row's phone with the current user's phone from BizInfoManager: the
 * matching row gets a checked radio button and no delete action, and every other row shows delete.
 * Taps are passed to the two listener fields, which the caller assigns. A null list shows no rows.
 */
package com.priberix.partner.platform.page.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.priberix.partner.framework.model.UserInfo
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.platform.R

/**
 * mData is read on each bind and each click, so the listeners look up whatever entry sits at the
 * bound position when the tap happens.
 */
class AccountListAdapter(var mData: ArrayList<UserInfo>?) : RecyclerView.Adapter<AccountListAdapter.ViewHolder>() {

    private var checkedIndex: Int = 0
    var itemclicklistener: OnItemClickListener? = null
    var deleteListener: OnItemDeleteListener? = null
    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvPhone.text = mData?.get(position)?.userInfo?.phoneNo
        val curUserInfo: UserInfo? = BizInfoManager.instance.getUserInfo()
        val curUserPhone: String? = curUserInfo?.userInfo?.phoneNo
        val mobileNo: String? = mData?.get(position)?.userInfo?.phoneNo
        // If both phones are null they compare equal, so a row without a phone counts as the
        // current user while nobody is logged in.
        if (curUserPhone == mobileNo) { // 当前用户
            holder.rb.isChecked = true
            holder.tvDelete.visibility = View.GONE
        } else {
            holder.rb.isChecked = false
            holder.tvDelete.visibility = View.VISIBLE
        }
        // The current user is read again at tap time, so a login switch after binding is still
        // respected. Tapping the current account does nothing.
        holder.itemView.setOnClickListener {
            val curPhoneNum: String? = BizInfoManager.instance.getUserInfo()?.userInfo?.phoneNo
            val clickedPhoneNum: String? = mData?.get(position)?.userInfo?.phoneNo
            if (curPhoneNum == clickedPhoneNum) {
                return@setOnClickListener
            }
            // Only this row's radio button changes here, and other rows keep their checked state
            // until they are bound again.
            holder.rb.isChecked = true
            itemclicklistener?.onItemClick(mData?.get(position))
        }
        holder.tvDelete.setOnClickListener {
            deleteListener?.onItemDelete(mData?.get(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_account_list, parent, false)
        return ViewHolder(view)
    }

    interface OnItemClickListener {
        fun onItemClick(userInfo: UserInfo?)
    }

    interface OnItemDeleteListener {
        fun onItemDelete(userInfo: UserInfo?)
    }

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val rb = item.findViewById<RadioButton>(R.id.rb)
        val tvPhone = item.findViewById<TextView>(R.id.tv_phone)
        val tvDelete = item.findViewById<TextView>(R.id.tv_delete)
    }
}
