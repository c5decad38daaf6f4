/*
 * Collects a new password and its confirmation, then sends both with mobile and resetCode to
 * ResetPwdViewModel.resetPwd. Each field has its own visibility toggle and flag. One shared text
 * listener keeps the confirm button enabled only while both fields hold text. Listeners are
 * registered in onPageInit rather than in the constructor, so taps do nothing until that lifecycle
 * call. onPageDestroy cancels resetJob after the base class teardown.
 */
package com.priberix.partner.platform.page.login

import android.content.Context
import android.text.Editable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import com.priberix.burycode.CollectionGalleonAction
import com.priberix.partner.framework.page.native_.BaseMVVMNativePage
import com.priberix.partner.framework.page.native_.VModel
import com.priberix.partner.platform.R
import com.priberix.partner.platform.view.ClearableEditText
import com.priberix.wm.os.databinding.OsresetpasspageBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope

@VModel(ResetPwdViewModel::class)
class OSResetPassPage(context: Context) :
    BaseMVVMNativePage<ResetPwdViewModel>(context), View.OnClickListener, CoroutineScope by MainScope() {

    private val tag = "OSResetPassPage"

    private val binding =
        OsresetpasspageBinding.inflate(LayoutInflater.from(getContext()), this, true)

    /**
     * Passed to resetPwd, with null replaced by "", together with resetCode.
     */
    private var mobile: String? = null

    private var resetCode: String? = null

    /**
     * The two visibility flags are independent, so each field can be masked or shown on its own.
     */
    private var confirmCanSee = false

    private var newCanSee = false

    /**
     * Cancelled in onPageDestroy if it is not null.
     */
    private var resetJob:Job?=null

    /**
     * New "abc" with confirm "" disables tvConfirm; "abc" with "abd" enables it, because only
     * emptiness is checked here.
     */
    private fun btnEnable(){
        val newPass = binding.etNewPass.text?.toString()
        val confirmPass = binding.etConfirmPass.text?.toString()
        if (newPass.isNullOrEmpty() || confirmPass.isNullOrEmpty()){
            binding.tvConfirm.setBackgroundResource(R.drawable.bg_blue_disable_radius_4dp)
            binding.tvConfirm.isEnabled = false
        }else{
            binding.tvConfirm.setBackgroundResource(R.drawable.bg_login_btn)
            binding.tvConfirm.isEnabled = true
        }
    }

    /**
     * The same object is attached to both fields, so an edit in either one re-evaluates both.
     */
    private val onTextChangedListener = object :ClearableEditText.OnTextChangedListener{
        override fun afterTextChanged(s: Editable?) {
            btnEnable()
        }
    }

    /**
     * Called from onPageInit after the title is set.
     */
    private fun initListener(){
        binding.topLayout.llTitleBack.setOnClickListener(this)
        binding.tvConfirm.setOnClickListener(this)
        binding.ivConfirmVisible.setOnClickListener(this)
        binding.ivNewVisible.setOnClickListener(this)
        binding.etNewPass.setOnTextChangedListener(onTextChangedListener)
        binding.etConfirmPass.setOnTextChangedListener(onTextChangedListener)
    }

    /**
     * Toggles masking and the icon for the confirm field, then moves the cursor to the end of its
     * text, or to 0 when the field is empty.
     */
    private fun switchConfirmCanSee(){
        if (confirmCanSee){
            binding.etConfirmPass.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.ivConfirmVisible.setBackgroundResource(R.drawable.pass_cant_see)
            confirmCanSee = false
        }else{
            binding.etConfirmPass.transformationMethod = HideReturnsTransformationMethod.getInstance()
            binding.ivConfirmVisible.setBackgroundResource(R.drawable.pass_can_see)
            confirmCanSee = true
        }
        val start = if (binding.etConfirmPass.text.isNullOrEmpty()){
            0
        }else{
            binding.etConfirmPass.text.toString().length
        }
        binding.etConfirmPass.setSelection(start)
    }

    /**
     * Same toggle for the new-password field, using its own newCanSee flag and icon.
     */
    private fun switchNewCanSee(){
        if (newCanSee){
            binding.etNewPass.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.ivNewVisible.setBackgroundResource(R.drawable.pass_cant_see)
            newCanSee = false
        }else{
            binding.etNewPass.transformationMethod = HideReturnsTransformationMethod.getInstance()
            binding.ivNewVisible.setBackgroundResource(R.drawable.pass_can_see)
            newCanSee = true
        }
        val start = if (binding.etNewPass.text.isNullOrEmpty()){
            0
        }else{
            binding.etNewPass.text.toString().length
        }
        binding.etNewPass.setSelection(start)
    }

    /**
     * Reports the event, runs the base init, then sets the title and wires the listeners, in that
     * order.
     */
    override fun onPageInit() {
        CollectionGalleonAction.collectionPageLifecycle(
            "com.priberix.partner.platform.page.login.OSResetPassPage",
            "onPageInit"
        )
        super.onPageInit()
        binding.tvTitle.setText(context.getString(R.string.reset_pwd_title))
        initListener()
    }

    override fun onPageDestroy() {
        CollectionGalleonAction.collectionPageLifecycle(
            "com.priberix.partner.platform.page.login.OSResetPassPage",
            "onPageDestroy"
        )
        super.onPageDestroy()
        // A null resetJob is skipped by the safe call.
        resetJob?.cancel()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_title_back -> {
                navigator.backward()
            }
            R.id.iv_new_visible ->{
                switchNewCanSee()
            }
            R.id.iv_confirm_visible ->{
                switchConfirmCanSee()
            }
            // The two passwords are not compared here; both are sent to resetPwd exactly as typed.
            R.id.tv_confirm ->{
                mViewModel?.resetPwd(
                    mobile ?: "",
                    resetCode ?: "",
                    binding.etNewPass.text.toString(),
                    binding.etConfirmPass.text.toString()
                )
            }
            else -> {

            }
        }
    }
}
