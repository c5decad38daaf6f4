/*
 * Binds banner items for a BannerAdapter. Each NoticeMsgInfo carries a JSON string in reserve,
 * which is parsed into a NoticeMsgInfoBanner. Its type picks one of three looks: a titled network
 * image, an untitled network image, or a local image. Every item opens its actionUrl through
 * GANavigator when tapped and records a banner click.
 */
package com.priberix.partner.platform.view.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberix.garouter.navigator.GANavigator
import com.priberix.image.main.GAImageView
import com.priberix.partner.framework.business.databury.BuryField
import com.priberix.partner.framework.business.databury.BuryFuc
import com.priberix.partner.framework.model.NoticeMsgInfo
import com.priberix.partner.framework.model.NoticeMsgInfoBanner
import com.priberix.partner.framework.network.NetMethod
import com.priberix.partner.framework.util.DensityUtils
import com.priberix.partner.platform.R
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.youth.banner.adapter.BannerAdapter

class ImageTextAdapter(var datas: ArrayList<NoticeMsgInfo>?) : BannerAdapter<NoticeMsgInfo, ImageTextAdapter.BannerViewHolder>(
    datas
) {

    companion object {
        const val LOCAL_IMAGE = -1//assets或mipmap下图片(无文字)
        const val DEFAULT_IMAGE = 1//联网默认圆角见底图片(有文字)
        const val CUSTOM_IMAGE = 2//联网自定义圆角见底图片(无文字)
    }

    /**
     * Holds the title text view and the image view of one inflated item_banner layout.
     */
    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //轮播图标题
        var bTv: TextView = itemView.findViewById(R.id.b_tv) as TextView
        //轮播图图片
        var vIv: GAImageView = itemView.findViewById(R.id.v_iv)
    }

    /**
     * Parses data.reserve on every bind. When that JSON is malformed, the parse result is null,
     * and when the type is anything other than -1, 1 or 2, no branch runs and the holder's views
     * are left as they were.
     */
    override fun onBindView(holder: BannerViewHolder?, data: NoticeMsgInfo?, position: Int, size: Int) {
        val gson = Gson()
        // Gson returns null for a null reserve string. Only JsonSyntaxException is caught here,
        // which turns bad JSON into null.
        var noticeMsgInfoBanner: NoticeMsgInfoBanner? = try {
            gson.fromJson(data?.reserve, NoticeMsgInfoBanner::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
        when (noticeMsgInfoBanner?.type) {
            DEFAULT_IMAGE -> {
                holder?.bTv?.visibility = View.VISIBLE
                holder?.bTv?.text = data?.title
                // The 8dp corner radius is converted to pixels by DensityUtils.dp2px for the
                // item's context. The same radius is used in all three branches.
                holder?.vIv?.setCornerImageUrl(
                    noticeMsgInfoBanner!!.url,
                    DensityUtils.dp2px(holder!!.itemView.context, 8F)
                )
            }
            CUSTOM_IMAGE-> {
                holder?.bTv?.visibility = View.GONE
                holder?.vIv?.setCornerImageUrl(
                    noticeMsgInfoBanner!!.url,
                    DensityUtils.dp2px(holder!!.itemView.context, 8F)
                )
            }
            // Local images take localRes rather than url, and they hide the title like custom
            // images do.
            LOCAL_IMAGE -> {
                holder?.bTv?.visibility = View.GONE
                holder?.vIv?.setLocalImageUrl(
                    noticeMsgInfoBanner!!.localRes,
                    DensityUtils.dp2px(holder!!.itemView.context, 8F)
                )
            }
        }

        // The click listener is set on every bind, whatever the type, so even an unparsed item
        // still navigates with its actionUrl and records a click under the os_app_banner key.
        holder?.itemView?.setOnClickListener {
            GANavigator.getInstance().forward(data?.actionUrl)
            BuryFuc.onElementClick(
                NetMethod.Notice.url,
                BuryField.mElementClickReg.get("os_app_banner") as HashMap<*, *>?
            )
        }
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the item view itself.
     */
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        return BannerViewHolder(
            LayoutInflater.from(parent?.context).inflate(
                R.layout.item_banner,
                parent,
                false
            )
        );
    }
}
