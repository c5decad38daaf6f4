/*
 * Shows a password step for an account that is already chosen, then submits the account, the typed
 * password and mfaPrivateKey through LoginViewModel.passWordLogin. The account field is filled
 * from mfaUserSecretInfo once the page has loaded. onClick sends taps to four handlers: submit,
 * forgot password, toggle password visibility, and go back. Edits to the password field recompute
 * whether the login button is enabled. Leaving, whether by the back row or a back press, goes
 * through one confirmation dialog, and passCanSee records the current visibility state.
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
import com.priberix.partner.framework.util.hideKeyBoard
import com.priberix.partner.framework.view.dialog.OSDialog
import com.priberix.partner.platform.R
import com.priberix.partner.platform.page.NavigationURL
import com.priberix.partner.platform.view.ClearableEditText
import com.priberix.wm.os.databinding.OsmfaloginpageBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

@VModel(LoginViewModel::class)
class OSMFALoginPage(context: Context) :
    BaseMVVMNativePage<LoginViewModel>(context), View.OnClickListener, CoroutineScope by MainScope() {

    /**
     * Inflated and attached to this page when the page is built; it is declared before the init
     * block, so it already exists when initListener runs.
     */
    private val binding =
        OsmfaloginpageBinding.inflate(LayoutInflater.from(getContext()), this, true)
    /**
     * Appended to the forgot-password URL as the loginType query value.
     */
    private var loginType: Int = 0

    /**
     * Starts false, so the first tap on the eye icon switches the password to plain text.
     */
    private var passCanSee = false

    private var account: String? = null

    private var mfaUserSecretInfo: String? = null

    private var mfaPrivateKey: String? = null

    private val tag = OSMFALoginPage::class.java.simpleName

    init {
        initListener()
    }

    private fun initListener() {
        binding.mfaLogin.setOnClickListener(this)
        binding.mfaForgot.setOnClickListener(this)
        binding.mfaVisible.setOnClickListener(this)
        binding.llBackLogin.setOnClickListener(this)
        // The button state is recomputed only when the password changes; the account field has no
        // such listener.
        binding.mfaPassword.setOnTextChangedListener(object :
            ClearableEditText.OnTextChangedListener {
            override fun afterTextChanged(s: Editable?) {
                loginBtnEnable()
            }
        })
    }

    /**
     * Both fields must be non-empty: account "abc" with password "" gives the disabled background
     * and isEnabled false, while "abc" with "x" enables the button.
     */
    private fun loginBtnEnable() {
        val pass = binding.mfaPassword.text?.toString()
        val phone = binding.mfaAccount.text?.toString()
        if (pass.isNullOrEmpty() || phone.isNullOrEmpty()) {
            binding.mfaLogin.setBackgroundResource(R.drawable.bg_blue_disable_radius_4dp)
            binding.mfaLogin.isEnabled = false
        } else {
            binding.mfaLogin.setBackgroundResource(R.drawable.btn_blue_selector)
            binding.mfaLogin.isEnabled = true
        }
    }

    /**
     * The right button's callback calls navigator.backward(2, null); no callback is set for the
     * left button, so the user stays on the page.
     */
    private fun mfaBackNotice() {
        OSDialog.OSDBuilder().apply {
            setTitle(context.getString(R.string.tips))
            setContent(context.getString(R.string.mfa_back_notice))
            setShowLeft(true)
            setRightCall {
                navigator.backward(2, null)
            }
        }.dialogBuild().show(context)
    }

    /**
     * Every back press reports the event and opens the same dialog as the back row before
     * returning false.
     */
    override fun onEnableBackPressed(): Boolean {
        CollectionGalleonAction.collectionPageLifecycle(
            "com.priberix.partner.platform.page.login.OSMFALoginPage",
            "onEnableBackPressed"
        )
        mfaBackNotice()
        return false
    }

    /**
     * With loginType 0 the target is inputPhoneUrl + "?codeAction=forgot_pass&loginType=0"; the
     * password field is cleared after navigating.
     */
    private fun resetPassToPhonePage() {
        navigator.forward(NavigationURL.inputPhoneUrl + "?codeAction=forgot_pass&loginType=" + loginType)
        binding.mfaPassword.setText("")
    }

    /**
     * Swaps between masked and plain transformation, changes the icon and flips the flag, then
     * puts the cursor at the end (6 for a six-character password, 0 when empty) so it does not
     * jump after the switch.
     */
    private fun switchPassCanSee() {
        if (passCanSee) {
            binding.mfaPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.mfaVisible.setBackgroundResource(R.drawable.pass_cant_see)
            passCanSee = false
        } else {
            binding.mfaPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            binding.mfaVisible.setBackgroundResource(R.drawable.pass_can_see)
            passCanSee = true
        }
        val start = if (binding.mfaPassword.text.isNullOrEmpty()) {
            0
        } else {
            binding.mfaPassword.text.toString().length
        }
        binding.mfaPassword.setSelection(start)
    }

    override fun onPageDidLoad() {
        CollectionGalleonAction.collectionPageLifecycle(
            "com.priberix.partner.platform.page.login.OSMFALoginPage",
            "onPageDidLoad"
        )
        super.onPageDidLoad()
        // Runs after super.onPageDidLoad; a null mfaUserSecretInfo is passed to setText as is.
        binding.mfaAccount.setText(mfaUserSecretInfo)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mfa_login -> {
                // Closes the keyboard before the request starts.
                hideKeyBoard(context, binding.mfaPassword)
                val pass = binding.mfaPassword.text?.toString()
                // Null account or password becomes "", and the trailing lambda is empty, so this
                // page takes no action of its own on the result.
                mViewModel?.passWordLogin(
                    null,
                    account ?: "", pass ?: "", "2",
                    "", "", mfaPrivateKey
                ) {}
            }
            R.id.mfa_forgot -> {
                resetPassToPhonePage()
            }
            R.id.mfa_visible -> {
                switchPassCanSee()
            }
            R.id.ll_back_login -> {
                mfaBackNotice()
            }
        }
    }
}
