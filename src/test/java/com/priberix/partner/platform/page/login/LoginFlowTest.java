/*
 * Tests that launch the app with no stored user, agree to the consent dialog and drive
 * OSLoginPage. The accounts used get different answers from StandInServer's state. start resets
 * statics left over from the previous test, prepares the server flags and storage, and returns the
 * activity with the login page in front. login fills the form and taps login, which asks for a
 * picture code. solvePictureCode then reads the code the server recorded and types it into the
 * dialog. Other helpers search the view tree and the shown dialogs by exact text, read toasts and
 * sent SMS codes, and poll with await. The package-level statics are shared with other tests in
 * the package.
 */
package com.priberix.partner.platform.page.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.gastorage.GAStorage;
import com.priberix.partner.framework.util.biz.BizInfoManager;
import com.priberix.partner.framework.view.dialog.loading.OSLoadingKt;
import com.priberix.partner.platform.R;
import com.priberix.partner.platform.dialog.TencentCaptchaDialog;
import com.priberix.partner.platform.page.home.OSAppAllPage;
import com.priberix.partner.platform.page.home.OSHomePage;
import com.priberix.partner.platform.utils.privacy.Privacy;
import com.priberix.partner.platform.view.VerCodeInputView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import robo.AppLaunch;
import robo.StandIn;
import standin.StandInServer;

/** Sign-in from the program's start: launch, consent, the login page, its answers and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * Set in setUp and used to find dialog fragments by their tags.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = start();
    }

    @After
    public void tearDown() throws Exception {
        // while this test's app is still there, not in the next test's set-up (which would lay out this window)
        lateAnswersLand();
    }

    /** Lets the last answers of a test's home land and run on the main looper. */
    static void lateAnswersLand() throws InterruptedException {
        // 1.5 s of real time lets answers from other threads arrive. Idling the main looper then
        // runs the callbacks they posted.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
    }

    /** Launches the program with no stored user and agrees to the consent dialog: the login page is in front. */
    static FragmentActivity start() throws Exception {
        // statics outlive a test: the last test's user, consent and loading dialogs; its home's late answers land first
        lateAnswersLand();
        OSLoadingKt.setOsLoadingFragment(null);
        Privacy.INSTANCE.setPrivacyDialog(null);
        BizInfoManager.Companion.getInstance().setUserInfo(null);
        StandIn.ensureStarted();
        // The slider captcha is off by default. Only sliderCaptchaWhenTheServerAsksForIt switches
        // it on.
        StandInServer.state("sso").addProperty("tencentCaptcha", false);
        // the protocol box as the user left it: the page reads it in the background and would untick a box ticked at once
        GAStorage.getInstance().set("protocol_", "true");
        // Granted before launch, so the app's permission checks for these three return granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity activity = (FragmentActivity) AppLaunch.launch();
        // The app is idled for 3 s and then polled until the consent dialog with "同意" is showing.
        AppLaunch.idleFor(3000);
        await(() -> dialogText("同意") != null);
        click(dialogText("同意"), "同意");
        return activity;
    }

    /**
     * Up to 500 rounds of 20 ms sleep plus 100 ms idle. Unlike a boolean wait, it fails the test
     * itself when the condition never holds.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            AppLaunch.idleFor(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A depth-first, pre-order search for the first TextView, or subclass such as a button, whose
     * whole text equals the given text. It returns null when nothing matches.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The text must be on screen. After the click, the app is idled for 1 s so the result of the
     * click has run.
     */
    static void click(View root, String text) {
        find(root, text).performClick();
        AppLaunch.idleFor(1000);
    }

    /** Types account and password on the login page, ticks the protocol box and taps login. */
    static View login(String account, String password) {
        View page = AppLaunch.topPage();
        // The login page must already be on top, as after start or after a failed login.
        assertTrue(page instanceof OSLoginPage);
        ((TextView) page.findViewById(R.id.et_account)).setText(account);
        ((TextView) page.findViewById(R.id.et_password)).setText(password);
        ((CompoundButton) page.findViewById(R.id.iv_selector)).setChecked(true);
        // Login is tapped through askPictureCode, so the picture code from this tap is the only
        // one recorded.
        askPictureCode(page.findViewById(R.id.tv_login));
        return page;
    }

    /** Taps a button that asks for a picture code, with the stand-in's earlier picture codes dropped. */
    static void askPictureCode(View button) {
        // Replacing picCodes with an empty object drops earlier codes. solvePictureCode's wait for
        // a size above zero then only sees the code drawn for this tap.
        StandInServer.state("account").add("picCodes", new JsonObject());
        button.performClick();
    }

    /** Reads the picture code the stand-in drew for the dialog's image and types it in. */
    static void solvePictureCode() throws InterruptedException {
        FragmentActivity activity = (FragmentActivity) AppLaunch.topPage().getContext();
        JsonObject account = StandInServer.state("account");
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("RandomCodeDialog") != null
                && account.getAsJsonObject("picCodes").size() > 0);
        // After the reset there is normally one entry. The loop keeps the value of the last key it
        // visits.
        String code = "";
        for (String key : account.getAsJsonObject("picCodes").keySet()) code = account.getAsJsonObject("picCodes").get(key).getAsString();
        // The code field lives in the fragment's dialog window, so it is looked up on the Dialog.
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RandomCodeDialog")).getDialog();
        ((TextView) dialog.findViewById(R.id.et_random_code)).setText(code);
    }

    /** The view showing that text in one of the dialogs on screen. */
    static View dialogText(String text) {
        // getShownDialogs can still list dialogs that have been closed. The isShowing check skips
        // them.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
            if (v != null) return v;
        }
        return null;
    }

    static String lastToast() {
        // The latest toast's view must be a TextView. The test reads its text.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** The code the stand-in "sent" to the phone. */
    static String sentCode(String phone) throws InterruptedException {
        JsonObject account = StandInServer.state("account");
        // Waits until the server has recorded a code for that phone, then returns its "code"
        // field.
        await(() -> account.has("codes") && account.getAsJsonObject("codes").has(phone));
        return StandInServer.state("account").getAsJsonObject("codes").getAsJsonObject(phone).get("code").getAsString();
    }

    @Test
    public void passwordLoginGoesHome() throws Exception {
        login("zhangsan", "Pass1234");
        solvePictureCode();
        await(() -> AppLaunch.topPage() instanceof OSHomePage);
        // The signed-in user's name is read from BizInfoManager after home is on top.
        assertEquals("Zhang San", BizInfoManager.Companion.getInstance().getUserInfo().userInfo.userName);
    }

    @Test
    public void theUserWhoSignsInIsTheOneSurveyed() throws Exception {
        login("zhangsan", "Pass1234");
        solvePictureCode();
        // the home page has loaded the user's modules, which all apps lists
        await(() -> AppLaunch.topPage() instanceof OSHomePage && BizInfoManager.Companion.getInstance().getAppAllList() != null);
        synchronized (StandInServer.class) {
            // "issued" is emptied here, so the later wait for key "10001" can only succeed from
            // this test's survey request.
            StandInServer.state("tools").getAsJsonObject("nps").add("issued", new JsonObject());
        }
        // as the user comes back to all apps from a module: the survey is asked for
        GANavigator.getInstance().forward("app://com.priberix.partner.platform.page.home.OSAppAllPage");
        await(() -> find(AppLaunch.topPage(), "个人中心") != null);
        View cell = find(AppLaunch.topPage(), "个人中心");
        while (!(cell.getParent() instanceof RecyclerView)) cell = (View) cell.getParent();
        cell.performClick();
        await(() -> !(AppLaunch.topPage() instanceof OSAppAllPage));
        // Going back from the module is the step that asks for the survey.
        GANavigator.getInstance().backward();
        await(() -> StandInServer.state("tools").getAsJsonObject("nps").getAsJsonObject("issued").has("10001"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        View page = login("zhangsan", "Wrong999");
        solvePictureCode();
        await(() -> ShadowToast.getLatestToast() != null && "账号或密码错误".equals(lastToast()));
        // assertSame checks that the same login page object is still on top and that no navigation
        // happened.
        assertSame(page, AppLaunch.topPage());
    }

    @Test
    public void theLoginButtonNeedsAccountAndPassword() {
        View page = AppLaunch.topPage();
        View button = page.findViewById(R.id.tv_login);
        ((TextView) page.findViewById(R.id.et_password)).setText("Pass1234");
        // The button is enabled only when both fields have text. Password alone gives false,
        // adding the account gives true, and clearing the password gives false again.
        assertFalse(button.isEnabled());
        ((TextView) page.findViewById(R.id.et_account)).setText("zhangsan");
        assertTrue(button.isEnabled());
        ((TextView) page.findViewById(R.id.et_password)).setText("");
        assertFalse(button.isEnabled());
    }

    @Test
    public void frozenAccountIsToldAndExpiredPasswordLeadsToReset() throws Exception {
        login("wangwu", "Pass1234");
        solvePictureCode();
        await(() -> dialogText("账号已被冻结，请联系管理员") != null);
        click(dialogText("我知道了"), "我知道了");
        // the login page stays, and so does the picture dialog: the user closes it
        activity.getSupportFragmentManager().findFragmentByTag("RandomCodeDialog").getView().findViewById(R.id.iv_random_close).performClick();
        assertTrue(AppLaunch.topPage() instanceof OSLoginPage);

        // The login page is reused in the same test for a second account, one with an expired
        // password.
        login("zhaoliu", "Pass1234");
        solvePictureCode();
        await(() -> dialogText("密码已过期，请修改密码") != null);
        // The button is matched by its text from a string resource, so the check follows the app's
        // wording.
        click(dialogText(activity.getString(R.string.pass_edit_now)), activity.getString(R.string.pass_edit_now));
        assertTrue(AppLaunch.topPage() instanceof OSInputPhonePage);
    }

    @Test
    public void severalVendorsAskForOneThenLogIn() throws Exception {
        login("lisi", "Pass1234");
        solvePictureCode();
        await(() -> dialogText("Acme Stores") != null);
        ((View) dialogText("Acme Stores").getParent()).performClick();
        await(() -> AppLaunch.topPage() instanceof OSHomePage);
        // The vendor chosen in the dialog is stored as venderId 2.
        assertEquals(Long.valueOf(2), BizInfoManager.Companion.getInstance().getUserInfo().userInfo.venderId);
    }

    @Test
    public void sliderCaptchaWhenTheServerAsksForIt() throws Exception {
        StandInServer.state("sso").addProperty("tencentCaptcha", true);
        login("zhangsan", "Pass1234");
        // No picture code is solved here: with the flag on, login leads to the slider dialog
        // instead.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("TencentCaptchaDialog") != null);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TencentCaptchaDialog")).getView();
        // The WebView is taken as the first child of the slideWebView container.
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) dialog.findViewById(R.id.slideWebView)).getChildAt(0);
        // what the slider page's script posts once the slider reaches the end
        ((TencentCaptchaDialog) shadowOf(web).getJavascriptInterface("SliderJSBridge"))
                .postSlideMessage("{\"ret\":0,\"ticket\":\"t-1\",\"randstr\":\"@ab\",\"success\":true}");
        // A success message with a ticket is enough for login to continue to home.
        await(() -> AppLaunch.topPage() instanceof OSHomePage);
    }

    @Test
    public void smsOnlyAccountSwitchesToCodeLogin() throws Exception {
        View page = login("qianjiu", "Pass1234");
        solvePictureCode();
        await(() -> dialogText(activity.getString(R.string.message_code_login)) != null);
        click(dialogText(activity.getString(R.string.message_code_login)), activity.getString(R.string.message_code_login));
        // Choosing code login from the dialog shows the code area on the same page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.cl_verify_code).getVisibility());
        // Asking for the SMS code also goes through a picture code, so the codes are reset and
        // solved again.
        askPictureCode(page.findViewById(R.id.tv_get_verify_code));
        solvePictureCode();
        ((TextView) page.findViewById(R.id.et_verify_code)).setText(sentCode("13800000007"));
        page.findViewById(R.id.tv_login).performClick();
        await(() -> AppLaunch.topPage() instanceof OSHomePage);
    }

    @Test
    public void mfaCodeAnswerOpensTheCodePageAndTheCodeLogsIn() throws Exception {
        login("sunqi", "Pass1234");
        solvePictureCode();
        await(() -> AppLaunch.topPage() instanceof OSMessageReceivePage);
        View page = AppLaunch.topPage();
        ((VerCodeInputView) page.findViewById(R.id.inputCode)).getEditText().setText(sentCode("13800000005"));
        await(() -> AppLaunch.topPage() instanceof OSHomePage);
    }

    @Test
    public void mfaPasswordAnswerOpensTheMfaLoginPage() throws Exception {
        // With no login first, the login page from setUp is used and switched to its other mode.
        View page = AppLaunch.topPage();
        page.findViewById(R.id.tv_switch_login_mode).performClick();
        ((TextView) page.findViewById(R.id.et_account)).setText("13800000006");
        ((CompoundButton) page.findViewById(R.id.iv_selector)).setChecked(true);
        askPictureCode(page.findViewById(R.id.tv_get_verify_code));
        solvePictureCode();
        ((TextView) page.findViewById(R.id.et_verify_code)).setText(sentCode("13800000006"));
        page.findViewById(R.id.tv_login).performClick();
        await(() -> AppLaunch.topPage() instanceof OSMFALoginPage);
        View mfa = AppLaunch.topPage();
        // The MFA page shows the number masked, keeping the first three and last four digits.
        assertEquals("138****0006", ((TextView) mfa.findViewById(R.id.mfa_account)).getText().toString());
        ((TextView) mfa.findViewById(R.id.mfa_password)).setText("Pass1234");
        mfa.findViewById(R.id.mfa_login).performClick();
        // The password typed on the MFA page completes the login and opens home.
        await(() -> AppLaunch.topPage() instanceof OSHomePage);
    }
}
