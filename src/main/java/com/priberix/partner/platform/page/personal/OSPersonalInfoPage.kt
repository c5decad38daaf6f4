/*
 * Shows the signed-in user's profile: name, badge number, phone, masked ID card, organization path
 * and the station tied to each role, all read from BizInfoManager in initView. Listeners are wired
 * in the constructor, so they exist before initView fills the views. Changing the avatar goes from
 * the edit icon to a bottom dialog, then to the camera or gallery, a crop, and an upload through
 * OSNetWork. resultPhotoUpdate then stores the new URL, redraws the avatar and posts the updated
 * user info to the shared LiveData. Loading is shown before the upload and closed on success, on
 * failure or when the upload call throws.
 */
package com.priberix.partner.platform.page.personal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import com.priberix.burycode.CollectionGalleonAction
import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.gacommon.base.ThreadUtils
import com.priberix.media.picker.config.impl.CropImageConfigImpl
import com.priberix.media.picker.image.extend.imageCrop
import com.priberix.media.picker.image.extend.takePhoto
import com.priberix.partner.framework.business.databury.BuryField
import com.priberix.partner.framework.business.databury.BuryFuc
import com.priberix.partner.framework.model.FileFormat
import com.priberix.partner.framework.model.UserInfo
import com.priberix.partner.framework.network.NetException
import com.priberix.partner.framework.network.OSNetWork
import com.priberix.partner.framework.page.native_.BaseNativePage
import com.priberix.partner.framework.util.DMLog
import com.priberix.partner.framework.util.toast
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.framework.util.extensionkit.hideIdCard
import com.priberix.partner.framework.view.dialog.OSDialog
import com.priberix.partner.framework.view.dialog.loading.closeLoading
import com.priberix.partner.framework.view.dialog.loading.showLoading
import com.priberix.wm.os.databinding.OspersonalinfopageBinding
import com.priberix.partner.platform.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class OSPersonalInfoPage(context: Context) : BaseNativePage(context),View.OnClickListener, CoroutineScope {
    /**
     * Read once on first access and then kept, so a new avatar saved later by resultPhotoUpdate is
     * not seen through this field.
     */
    private val userInfo by lazy {
        BizInfoManager.getInstance().getUserInfo()
    }

    /**
     * Inflated with attachToRoot true, so the layout becomes this page's child as soon as the page
     * is constructed.
     */
    private val binding: OspersonalinfopageBinding = OspersonalinfopageBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    init {
        // Runs at construction, so the click handlers are in place before initView fills in the
        // text.
        initListener()
    }

    override fun initView() {
        super.initView()
        binding.topLayout.tvTitleName.text = "个人信息"
        // Inside apply, this is the fetched user info object, which is later passed to
        // getPickDistributeState2; when it is null nothing below runs and the views keep their
        // layout defaults.
        userInfo?.apply {
            userInfo?.let { userInfo ->
                binding.tvInfoUsername.text = userInfo.userName
                binding.tvInfoId.text = userInfo.badgeNo
                binding.tvInfoPhone.text = userInfo.phoneNo
                binding.ivUserProfilePhoto.setCircleImageUrl(
                    userInfo.userAvatar,R.drawable.user_default_icon
                )
                // Users without an HRS account get an empty ID card field and cannot edit the
                // avatar, because the edit icon is both hidden and made unclickable.
                if (BizInfoManager.getInstance().hasNoHrsAccount()){
                    //没有HRS账号不允许看到证件号码
                    binding.tvInfoPassport.text = ""
                    binding.ivEditProfilePhoto.isClickable = false
                    binding.ivEditProfilePhoto.visibility = View.GONE
                    binding.tvProfilePhotoTip.visibility = View.GONE
                }else{
                    // A null ID card shows as an empty string rather than the text null.
                    binding.tvInfoPassport.text = userInfo.idCard?.hideIdCard()?:""
                    binding.ivEditProfilePhoto.isClickable = true
                    binding.ivEditProfilePhoto.visibility = View.VISIBLE
                    binding.tvProfilePhotoTip.visibility = View.VISIBLE
                }
                binding.tvInfoBelong.text = userInfo.orgNamePath?:""

                //判断有没有自提权限
                val (pickState,psState,posState) =BizInfoManager.getInstance().getPickDistributeState2(this)
                if (!pickState){
                    binding.rlPickStation.visibility =View.GONE
                    binding.linePickStation.visibility = View.GONE
                }
                if (!psState){
                    binding.rlPsStation.visibility =View.GONE
                    binding.linePsStation.visibility = View.GONE
                }
                if (!posState){
                    binding.rlPopStation.visibility =View.GONE
                    binding.linePopStation.visibility = View.GONE
                }

                // Role 3 fills the pick station with storeName, role 2 the PS station with
                // siteName, and role 4 the pop station with storeName, each only when its id is
                // above zero. With two role-3 entries, the later entry's store name overwrites the
                // earlier one.
                userInfo.userStationRoleList?.forEach{
                    if (it.accountDictId == 3 && it.storeId>0)
                        binding.tvPickStation.text = it.storeName
                    if (it.accountDictId==2 && it.stationId>0)
                        binding.tvPsStation.text = it.siteName
                    if (it.accountDictId==4 && it.storeId>0)
                        binding.tvPopStation.text = it.storeName
                }
            }
        }
    }

    /**
     * Coroutines launched from this page run on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    /**
     * 初始化Listener
     */
    private fun initListener() {
        binding.ivEditProfilePhoto.setOnClickListener {
            showPicDialog()
            // The avatar click event is recorded after the dialog is shown.
            BuryFuc.onElementClick(null, BuryField.mElementClickReg["os_app_head"])
        }
        binding.topLayout.llTitleBack.setOnClickListener {
            navigator.backward()
        }

        // These rows take taps but do nothing.
        binding.rlChangePhone.setOnClickListener {}

        binding.rlPickStation.setOnClickListener {}
        binding.rlPsStation.setOnClickListener {}
    }

    /**
     * 更新头像
     */
    internal fun resultPhotoUpdate(photo: String) {

        // Fetched again instead of using the cached field, so the avatar is set on the currently
        // stored object, which is then written back with setUserInfo.
        BizInfoManager.getInstance().getUserInfo()?.let {
            DMLog.d("UpdateUserPhoto:$photo")
            it.userInfo.userAvatar = photo
            BizInfoManager.getInstance().setUserInfo(it)
            // View updates and the LiveData post go to the UI thread because this method is called
            // from the upload success callback; observers receive the updated object after the
            // avatar is redrawn.
            ThreadUtils.postOnUIThread {
                toast("头像更新成功")

                binding.ivUserProfilePhoto.setCircleImageUrl(photo)
                (BizInfoManager.getInstance().getUserInfoLiveData() as MutableLiveData<UserInfo>).postValue(it)
            }
        }
    }

    /**
     * 选择图片弹窗
     */
    private var picDialog: OSDialog? = null
    private lateinit var pickLayout: View
    private lateinit var llCamera: LinearLayout
    private lateinit var llPhoto: LinearLayout
    private lateinit var llCancel: LinearLayout

    private fun showPicDialog() {
        // A new layout and dialog are built on each call, and the page itself listens for all
        // three options, which routes them to onClick.
        pickLayout = LayoutInflater.from(context).inflate(R.layout.pic_chhoose_layout, null)
        llCancel = pickLayout.findViewById(R.id.ll_bottom_cancel)
        llCamera = pickLayout.findViewById(R.id.ll_camera_layout)
        llPhoto = pickLayout.findViewById(R.id.ll_photo_layout)

        llCancel.setOnClickListener(this)
        llCamera.setOnClickListener(this)
        llPhoto.setOnClickListener(this)

        val builder = OSDialog.OSDBuilder()
        builder.setCustomWholeView(pickLayout)
        builder.setAppearStyle(OSDialog.AppearStyle.BOTTOM)
        builder.setOutCancel(true)
        picDialog = builder.dialogBuild()
        picDialog?.show(context)
    }

    /**
     * 从相册选择并裁剪图片
     */
    private fun choosePhoto() {
        // A null file or path from the crop callback ends the flow without an upload or a message.
        context.imageCrop(
            CropImageConfigImpl(_200 = 500, _500 = 500, _background = 500, _text = 500)
        ) { file ->
            val path = file?.path
            DMLog.d("path: $path")
            if (path != null) {
                uploadImgToQNY(path)
            }
        }
    }

    /**
     * 拍照
     */
    private fun takeCamera() {
        // Exceptions that reach this catch are passed to the exception collector, and the user
        // sees a failure toast.
        try {
            context.takePhoto { it ->
                if (it != null){
                    // The captured photo goes through the same crop configuration as a gallery
                    // image before it is uploaded.
                    context.imageCrop(it.path,
                        CropImageConfigImpl(_200 = 500, _500 = 500, _background = 500, _text = 500)
                    ) { result ->
                        val path = result?.path
                        if (path != null) {
                            uploadImgToQNY(path)
                        }
                    }
                }
            }
        }catch (e: Exception){
            CollectionTryCatchInfo.collectCatchException(e)
            toast("拍照获取图片失败")
        }
    }

    /**
     * 上传七牛云
     */
    internal fun uploadImgToQNY(photoPath: String) {
        val file = File(photoPath)
        // A missing file returns before the loading indicator is shown, so no closeLoading is
        // needed on this path.
        if (!file.exists()) {
            toast("上传图片异常，图片不存在！")
            return
        }
        showLoading(false)
        // The file is sent in the form field img with the file name image.png, whatever the picked
        // file is called.
        val uploadFile = FileFormat(formKey = "img", formValue = "image.png", files = listOf(file))
        try {
            OSNetWork.upload(uploadFile) {
                setOnFileSuccess { response ->
                    closeLoading()
                    // A success response without a URL closes the loading but leaves the avatar
                    // unchanged and shows no message.
                    response?.url?.let { resultPhotoUpdate(it) }
                }
                setOnFailed { _, _ ->
                    closeLoading()
                    toast("上传头像异常")
                }
            }
            // Returning here skips the fallback below, which runs only when the upload call itself
            // throws.
            return
        } catch (e: NetException) {
            e.printStackTrace()
        }catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            e.printStackTrace()
        }
        toast("上传头像异常")
        closeLoading()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_camera_layout -> {
                takeCamera()

            }
            R.id.ll_photo_layout -> {
                choosePhoto()

            }
            R.id.ll_bottom_cancel -> {
            }
            else -> return
        }
        // Camera, gallery and cancel all reach this line and close the dialog, after takeCamera or
        // choosePhoto has been started; any other view id returns early and leaves the dialog
        // open.
        picDialog?.close() ?: return
    }

    override fun onEnableBackPressed(): Boolean {
        CollectionGalleonAction.collectionPageLifecycle(
            "com.priberix.partner.platform.page.personal.OSPersonalInfoPage",
            "onEnableBackPressed"
        )
        // Logs the lifecycle event, navigates back here, then returns false.
        navigator.backward()
        return false
    }


}
