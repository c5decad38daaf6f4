/*
 * Shows a page listing five permission groups (location, storage, camera, phone information,
 * microphone) and whether each is granted. The layout is inflated straight into this page, and
 * initView attaches a vertical RecyclerView driven by a PermissionAdapter. The adapter holds a
 * lambda around createPermissionList, so each rebuild checks permissions again. The title bar gets
 * a fixed title, and its back button returns through the navigator.
 */
package com.priberix.partner.platform.page.permission

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.priberix.gacommon.util.AppUtils
import com.priberix.partner.framework.page.native_.BaseNativePage
import com.priberix.partner.framework.permission.PermissionGroup
import com.priberix.wm.os.databinding.OspermissionlistBinding
import com.priberix.wms.permission.hasAllPermission

class OSPermissionList(context: Context) : BaseNativePage(context) {
    /**
     * Passing this page as parent with attach set to true adds the layout to the page at once.
     */
    var binding = OspermissionlistBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        setPaddingStatusBar()
    }

    /**
     * Lazy, so the list is not built until initView first reads the adapter.
     */
    val adapter by lazy {
        // The adapter gets the lambda rather than its result, so it can call it again later with
        // the same context.
        PermissionAdapter { createPermissionList(context) }
    }

    /**
     * Each entry gets a title holding the app name, a reason line, and the hasAllPermission result
     * for its group; the order here is the row order.
     */
    internal fun createPermissionList(context: Context): MutableList<PermissionInfo> {
        return mutableListOf(
            PermissionInfo("允许${AppUtils.getAppName(context)}访问位置信息权限",
                "方便您配送时使用地图定位功能", hasAllPermission(context, PermissionGroup.LOCATION)),
            PermissionInfo("允许${AppUtils.getAppName(context)}访问存储权限",
                "用于应用更新、缓存和存储图片", hasAllPermission(context, PermissionGroup.STORAGE)),
            PermissionInfo("允许${AppUtils.getAppName(context)}访问相机权限",
                "方便您扫码、拍照时使用相机功能", hasAllPermission(context, PermissionGroup.CAMERA)),
            PermissionInfo("允许${AppUtils.getAppName(context)}访问手机信息权限",
                "开启权限为您进行问题诊断", hasAllPermission(context, PermissionGroup.PHONE)),
            PermissionInfo("允许${AppUtils.getAppName(context)}访问麦克风权限",
                "方便在陈列时使用录像功能", hasAllPermission(context, PermissionGroup.MICROPHONE)),
        )
    }

    override fun initView() {
        super.initView()
        binding.permissionContent.layoutManager = LinearLayoutManager(context)
        // The first read of adapter happens here, which builds the list for the first time.
        binding.permissionContent.adapter = adapter
        binding.run {
            topLayout.tvTitleName.text = "系统授权"
            topLayout.llTitleBack.setOnClickListener { navigator.backward() }
        }
    }
}
