package com.priberix.partner.platform.page.login;

import static com.priberix.partner.platform.page.login.LoginFlowTest.await;
import static com.priberix.partner.platform.page.login.LoginFlowTest.dialogText;
import static com.priberix.partner.platform.page.login.LoginFlowTest.lastToast;
import static com.priberix.partner.platform.page.login.LoginFlowTest.login;
import static com.priberix.partner.platform.page.login.LoginFlowTest.sentCode;
import static com.priberix.partner.platform.page.login.LoginFlowTest.solvePictureCode;
import static com.priberix.partner.platform.page.login.LoginFlowTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.garouter.navigator.GANavigator;
import com.priberix.gastorage.GAStorage;
import com.priberix.partner.framework.network.NetMethod;
import com.priberix.partner.framework.util.biz.BizInfoManager;
import com.priberix.partner.framework.util.biz.BizUtils;
import com.priberix.partner.platform.R;
import com.priberix.partner.platform.page.NavigationURL;
import com.priberix.partner.platform.page.home.OSHomePage;
import com.priberix.partner.platform.view.VerCodeInputView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import robo.AppLaunch;
import standin.StandInServer;

/** The pages around the login page, each reached from the program's start as the code reaches it. */
@RunWith(RobolectricTestRunner.class)
public class LoginPagesTest {

    @After
    public void tearDown() throws Exception {
        // Network answers from this test that are still pending are delivered now, before the next
        // test sets up its shared user state.
        LoginFlowTest.lateAnswersLand();
    }

    /**
     * Works for any TextView, including the EditText fields it is used on.
     */
    private static void text(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    /** Login page -> forgot password -> phone -> picture code -> the code page. */
    private static View codePageFor(String phone) throws Exception {
        // The steps are start, then forgot password, then the phone page, the picture code and
        // finally the code page. await() returns only once OSMessageReceivePage is on top.
        start();
        AppLaunch.topPage().findViewById(R.id.tv_forget_password).performClick();
        View page = AppLaunch.topPage();
        assertTrue(page instanceof OSInputPhonePage);
        text(page, R.id.et_phone, phone);
        // The get-code button first asks for a picture code, which solvePictureCode() then
        // answers.
        LoginFlowTest.askPictureCode(page.findViewById(R.id.tv_get_verify_code));
        solvePictureCode();
        await(() -> AppLaunch.topPage() instanceof OSMessageReceivePage);
        return AppLaunch.topPage();
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        // Typing the code that was sent is enough to submit it, since no button is pressed before
        // the reset page is awaited.
        View codePage = codePageFor("13800000004");
        ((VerCodeInputView) codePage.findViewById(R.id.inputCode)).getEditText().setText(sentCode("13800000004"));
        await(() -> AppLaunch.topPage() instanceof OSResetPassPage);
        View reset = AppLaunch.topPage();
        text(reset, R.id.et_new_pass, "NewPass99");
        text(reset, R.id.et_confirm_pass, "NewPass99");
        reset.findViewById(R.id.tv_confirm).performClick();
        await(() -> AppLaunch.topPage() instanceof OSLoginPage);
        View page = AppLaunch.topPage();
        // After the reset, the login page comes back with the phone number and the new password
        // already filled in.
        assertEquals("13800000004", ((TextView) page.findViewById(R.id.et_account)).getText().toString());
        assertEquals("NewPass99", ((TextView) page.findViewById(R.id.et_password)).getText().toString());
        login("13800000004", "NewPass99");
        // A login with the new password also asks for a picture code.
        solvePictureCode();
        await(() -> AppLaunch.topPage() instanceof OSHomePage);
    }

    @Test
    public void anExpiredCodeIsRefused() throws Exception {
        View codePage = codePageFor("13800000001");
        String code = sentCode("13800000001");
        // The code's send time is set 6 minutes back (6 × 60,000 = 360,000 ms), and the test
        // expects the page to refuse it as wrong.
        StandInServer.state("account").getAsJsonObject("codes").getAsJsonObject("13800000001")
                .addProperty("time", System.currentTimeMillis() - 6 * 60_000L);
        VerCodeInputView input = codePage.findViewById(R.id.inputCode);
        input.getEditText().setText(code);
        // The null check comes before the text compare, so await() keeps polling until a toast
        // exists and its text is 验证码错误.
        await(() -> ShadowToast.getLatestToast() != null && "验证码错误".equals(lastToast()));
        // A refused code clears the input, and the page stays as the code page.
        assertEquals("", input.getEditText().getText().toString());
        assertTrue(AppLaunch.topPage() instanceof OSMessageReceivePage);
    }

    @Test
    public void companyIdSetsTheDomainTheLoginUses() throws Exception {
        start();
        View login = AppLaunch.topPage();
        login.findViewById(R.id.ll_advance_login).performClick();
        View page = AppLaunch.topPage();
        assertTrue(page instanceof SetCompanyIdPage);
        text(page, R.id.et_company_id, "ACME");
        page.findViewById(R.id.tv_confirm).performClick();
        // This gives the confirmation dialog time to appear before its 确认 button is clicked.
        AppLaunch.idleFor(500);
        LoginFlowTest.click(dialogText("确认").getRootView(), "确认");
        // The check is on the same view object, so confirming returns to the login page that was
        // already there, not a new one.
        await(() -> AppLaunch.topPage() == login);
        assertEquals("ACME", ((TextView) login.findViewById(R.id.tv_company_id)).getText().toString());
        // Company id ACME leads to the base domain acme-platform.example, and nessauUrl() is built
        // on it.
        assertEquals("acme-platform.example", NetMethod.INSTANCE.getDEF_BASE_DOMAIN());
        assertTrue(NetMethod.INSTANCE.nessauUrl().contains("acme-platform.example"));
        login("zhangsan", "Pass1234");
        solvePictureCode();
        await(() -> AppLaunch.topPage() instanceof OSHomePage);
    }

    @Test
    public void theExternalAppsTokenLogsIn() throws Exception {
        // a company whose config offers the external staff app's login (what SetCompanyIdPage stores)
        GAStorage.getInstance().set("login_config", "{\"domain\":\"platform.example\",\"companyId\":\"demo\",\"thirdParty\":true}");
        Activity activity = start();
        View third = AppLaunch.topPage().findViewById(R.id.tv_third_part_login);
        // The button shows because the stored config has thirdParty set to true.
        assertEquals(View.VISIBLE, third.getVisibility());
        third.performClick();
        View page = AppLaunch.topPage();
        assertTrue(page instanceof LHLoginPage);
        ((CompoundButton) page.findViewById(R.id.cb_agree)).setChecked(true);
        page.findViewById(R.id.btn_login).performClick();
        // The login button starts the external app for a result, and Robolectric records that
        // intent instead of running it.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("cn.lianhua.mobileplatform.action.auth", asked.getAction());
        // Returning RESULT_OK with a token extra finishes the login. The user name checked below
        // comes from that token's answer.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("token", "lh-token-10001"));
        await(() -> AppLaunch.topPage() instanceof OSHomePage);
        assertEquals("Zhang San", BizInfoManager.Companion.getInstance().getUserInfo().userInfo.userName);
    }

    private static RecyclerView accountList() {
        // Each call pushes a new account-list page, so the returned list reflects the accounts
        // stored at that moment.
        GANavigator.getInstance().forward(NavigationURL.INSTANCE.getAccountListPage());
        AppLaunch.idleFor(500);
        return AppLaunch.topPage().findViewById(R.id.rvAccount);
    }

    @Test
    public void storedAccountsAreAddedSwitchedAndDeleted() throws Exception {
        start();
        login("zhangsan", "Pass1234");
        solvePictureCode();
        await(() -> AppLaunch.topPage() instanceof OSHomePage);
        RecyclerView list = accountList();
        // After the first login only zhangsan is stored.
        assertEquals(1, list.getAdapter().getItemCount());
        AppLaunch.topPage().findViewById(R.id.tvAddAccount).performClick();
        login("lisi", "Pass1234");
        solvePictureCode();
        // Logging in as lisi shows a chooser. Its row is the parent of the 'Demo Retail' text,
        // which is why the parent is clicked.
        await(() -> dialogText("Demo Retail") != null);
        ((View) dialogText("Demo Retail").getParent()).performClick();
        await(() -> AppLaunch.topPage() instanceof OSHomePage);

        list = accountList();
        assertEquals(2, list.getAdapter().getItemCount());
        // as a user would, once lisi's home has loaded: its profile answer still on its way would make lisi the user again
        LoginFlowTest.lateAnswersLand();
        // the other account (zhangsan, second row) becomes the user, through the launch page
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // This lets the launch page finish before the new user is awaited.
        AppLaunch.idleFor(3000);
        await(() -> AppLaunch.topPage() instanceof OSHomePage && BizInfoManager.Companion.getInstance().getUserInfo() != null
                && "Zhang San".equals(BizInfoManager.Companion.getInstance().getUserInfo().userInfo.userName));

        list = accountList();
        // With zhangsan as the user again, lisi is the second row, which the phone 13800000002
        // confirms.
        View lisiRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("13800000002", ((TextView) lisiRow.findViewById(R.id.tv_phone)).getText().toString());
        lisiRow.findViewById(R.id.tv_delete).performClick();
        AppLaunch.idleFor(500);
        LoginFlowTest.click(dialogText("确定").getRootView(), "确定");
        // Deleting a row updates both the list's adapter and BizUtils' stored accounts, so each
        // drops to one.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, BizUtils.INSTANCE.getAccountList().size());
    }
}
