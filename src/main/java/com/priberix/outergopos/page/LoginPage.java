/*
 * Login screen that takes a phone number and a password and sends them to the server. onPageInit
 * binds the views and routes taps on the login button, the clear icon and the visibility icon to
 * onClick. A tap on the login button hides the soft keyboard and then calls login. login validates
 * the input, encrypts it, and posts it with a callback that receives this page. login sets the
 * isOnClick flag before posting and ignores any later call while the flag is set.
 */
package com.priberix.outergopos.page;

import android.app.Activity;
import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.priberix.burycode.CollectionGalleonAction;
import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.outergopos.R;
import com.priberix.outergopos.bean.login.UserLoginInfoVo;
import com.priberix.outergopos.bean.login.UserMgrRequest;
import com.priberix.outergopos.util.CheckUtil;
import com.priberix.outergopos.util.GHttpUtil;
import com.priberix.outergopos.util.SecurityUtil;
import com.priberix.outergopos.util.ToastUitls;

public class LoginPage extends BasePage implements View.OnClickListener {

    EditText etPhone;
    EditText etPassWord;
    TextView tvLogin;
    ImageView ivClear;
    ImageView ivDisplay;

    /**
     * Set by login just before a request is built. While it is true, later login calls return
     * after validation without sending anything. Within this class it is cleared only in login's
     * catch block.
     */
    boolean isOnClick = false;
    /**
     * True while the password field masks its text. It starts masked and the visibility icon flips
     * it.
     */
    private boolean isHidePwd = true;

    public LoginPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.outergopos.page.LoginPage", "onPageInit");
        super.onPageInit();

        findViewById(R.id.iv_cart_header_logo).setVisibility(View.GONE);

        etPhone = (EditText) findViewById(R.id.et_phone);
        etPassWord = (EditText) findViewById(R.id.et_password);
        tvLogin = (TextView) findViewById(R.id.tv_login_btn);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivDisplay = (ImageView) findViewById(R.id.iv_display);
        findViewById(R.id.include_title).setBackgroundResource(R.color.transparent);

        tvLogin.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        ivDisplay.setOnClickListener(this);

        // Edits to the phone field go to a watcher that is given this page.
        etPhone.addTextChangedListener(new PhoneTextWatcher(this));

    }

    @Override
    public void onPageDidShown() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.outergopos.page.LoginPage", "onPageDidShown");
        super.onPageDidShown();

        // Resets the static HomePage.osapp flag each time the login page becomes visible.
        HomePage.osapp = false;
    }

    /**
     * 登录
     */
    private void login() {

        String phone = etPhone.getText().toString().trim();
        String passWord = etPassWord.getText().toString().trim();

        // Both fields are trimmed first, so input made only of spaces counts as empty. In that
        // case a prompt toast is shown and no request is sent.
        if (!CheckUtil.isNotNull(passWord) || !CheckUtil.isNotNull(phone)) {
            ToastUitls.showShortToast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u6216\u5bc6\u7801");
            return;
        }

        // The trimmed phone entry must be exactly 11 characters long, so a 10-character entry
        // stops here with a toast. Only the length is checked, not whether the characters are
        // digits.
        if(phone.length() != 11) {
            ToastUitls.showShortToast("\u8bf7\u8f93\u5165\u6b63\u786e\u624b\u673a\u53f7");
            return;
        }

        // This guard comes after validation. A repeated tap while a request is pending can still
        // show validation toasts, but it never posts a second request.
        if (isOnClick) {
            return;
        }

        isOnClick = true;
        try{
            UserLoginInfoVo userLoginInoVo = new UserLoginInfoVo();
            userLoginInoVo.setMobile(phone);
            userLoginInoVo.setPwd(passWord);
            UserMgrRequest request = new UserMgrRequest();
            // The mobile number and password are serialized together to JSON and encrypted as one
            // string. That string is sent as the request data instead of separate fields.
            request.setData(SecurityUtil.encrypt(JSON.toJSONString(userLoginInoVo)));
            GHttpUtil.post("login", request, new LoginResponseCallback(this));
        }catch (Exception e){
            CollectionTryCatchInfo.collectCatchException(e);
            // Cleared on failure so the user can tap login again. Without this, every later tap
            // would be ignored.
            isOnClick = false;
            e.printStackTrace();
        }
    }

    /**
     * 隐藏键盘
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The page context must be an Activity, or this cast throws. peekDecorView returns null
        // before the window's decor view exists, and in that case the keyboard is left alone.
        View v = ((Activity) getContext()).getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_btn:
                // The keyboard is hidden before validation, so it closes even when login stops
                // with a toast.
                hideInput();
                login();
                break;
            case R.id.iv_clear:
                // Only the phone field is cleared; the password is kept.
                etPhone.setText("");
                break;
            case R.id.iv_display:
                if (isHidePwd) {
                    isHidePwd = false;
                    etPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // After the transformation method is swapped, the cursor is moved to the end
                    // of the text so typing continues after the last character.
                    etPassWord.setSelection(etPassWord.length());
                    ivDisplay.setImageResource(R.mipmap.pic_display_password);
                } else {
                    isHidePwd = true;
                    etPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPassWord.setSelection(etPassWord.length());
                    ivDisplay.setImageResource(R.mipmap.pic_hide_password);
                }
                break;
        }
    }

}
