/*
 * Shows a two-column grid of commercial cards under an optional title row. The constructor
 * inflates the layout, sets the grid manager and builds the adapter from the constructor's card
 * list and url. refresh later swaps the list and url on the same adapter and reapplies the header
 * from mTitle and mSubTitle, which callers can set beforehand.
 */
package com.priberix.partner.platform.page.home.datascreen

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.priberix.partner.framework.model.CommercialCard
import com.priberix.partner.platform.page.home.adapter.DataCardAdapter
import com.priberix.wm.os.databinding.ModuleDataTableTemplateBinding

class DataCardTemplate(
    context: Context,
    cardList: ArrayList<CommercialCard>?,
    title: String?,
    subTitle: String?,
    url: String?
) : FrameLayout(context) {

    var binding: ModuleDataTableTemplateBinding
    var mCardList: ArrayList<CommercialCard>? = cardList
    var mTitle: String? = title
    var mSubTitle: String? = subTitle
    var mUrl: String? = url
    lateinit var dataCardAdapter: DataCardAdapter
    lateinit var recyclerView: RecyclerView

    init {
        binding =
            ModuleDataTableTemplateBinding.inflate(LayoutInflater.from(context), this, true);
        // Two cards per row.
        binding.rvData.layoutManager = GridLayoutManager(context, 2)
        dataCardTemplateInit()
    }

    private fun dataCardTemplateInit() {
        dataCardAdapter = DataCardAdapter(context, mCardList, mUrl)
        binding.rvData.adapter = dataCardAdapter
        // A null or empty title hides the whole title row, so a subtitle is shown only when a
        // title is also present.
        if (TextUtils.isEmpty(mTitle)) binding.llTitle.visibility = View.GONE else {
            binding.tvTitle.text = mTitle
            binding.tvSubTitle.text = mSubTitle
        };
    }

    /**
     * The header is rebuilt from the current mTitle and mSubTitle rather than from arguments, so
     * DataScreen assigns those fields before calling this.
     */
    fun refresh(cardList: ArrayList<CommercialCard>, url: String) {
        dataCardAdapter!!.mCardList = cardList
        dataCardAdapter!!.mUrl = url
        dataCardAdapter!!.removeChild(binding.rvData)
        binding.rvData?.adapter?.notifyDataSetChanged()
        if (TextUtils.isEmpty(mTitle)) binding.llTitle.visibility = View.GONE else {
            binding.tvTitle.text = mTitle
            binding.tvSubTitle.text = mSubTitle
        };
    }


}
