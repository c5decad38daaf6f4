/*
 * Calls the NetApis account endpoints the way the login pages do and checks the answer codes and
 * decoded user data. passwordLogin builds the same form the password login sends to mfaLogin.
 * issuedCode reads the verification code the server recorded for a phone from
 * StandInServer.state("account"), so code flows can be completed. Several steps change server
 * state (a reset password, a spent code or confirm key), so the order of calls inside each test
 * matters.
 */
package com.priberix.partner.framework.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonObject;
import com.priberix.partner.framework.model.BaseData;
import com.priberix.partner.framework.model.UserInfo;
import com.priberix.partner.framework.network.bizrequest.UserAccount;
import com.priberix.partner.framework.util.GsonUtil;
import com.priberix.partner.framework.util.Md5Kt;
import java.util.HashMap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import robo.StandIn;
import standin.StandInServer;

/** The account calls as the login pages make them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetApisLoginTest {

    @Before
    public void setUp() {
        StandIn.ensureStarted();
    }

    /** LoginViewModel.passWordLogin's form: the account and the password's MD5. */
    private static BaseData passwordLogin(String account, String password, String venderId, String confirmKey) {
        // The password travels as its MD5; venderId and mfaInfo are added only when given, so the
        // first attempt is a plain login.
        HashMap<String, Object> data = new HashMap<>();
        data.put("userName", account);
        data.put("password", Md5Kt.getMD5(password));
        data.put("loginTime", System.currentTimeMillis());
        if (venderId != null) data.put("venderId", venderId);
        if (confirmKey != null) {
            HashMap<String, String> mfa = new HashMap<>();
            mfa.put("confirmKey", confirmKey);
            data.put("mfaInfo", mfa);
        }
        return NetApis.INSTANCE.mfaLogin("test", "1", data);
    }

    private static String issuedCode(String phone) {
        // Reads codes.<phone>.code, so it fails with a null pointer unless a code was requested
        // for that phone first.
        return StandInServer.state("account").getAsJsonObject("codes").getAsJsonObject(phone).get("code").getAsString();
    }

    @Test
    public void rightPasswordGivesUserAndTokenWrongOneTheErrorCode() {
        BaseData ok = passwordLogin("zhangsan", "Pass1234", null, null);
        // "0000" is the success code; the data then decodes through UserAccount into the user and
        // a non-empty token.
        assertEquals("0000", ok.getCode());
        UserInfo user = UserAccount.INSTANCE.gsonGetUserInfo(ok.getData());
        assertEquals(Long.valueOf(10001), user.userInfo.userId);
        assertEquals("13800000001", user.userInfo.phoneNo);
        assertFalse(user.token.isEmpty());

        // Only the case of one letter differs, so the password check is exact; 3001 is the answer
        // for a wrong password.
        BaseData wrong = passwordLogin("zhangsan", "pass1234", null, null);
        assertEquals("3001", wrong.getCode());
        assertFalse(wrong.getSuccess());
    }

    @Test
    public void resetPasswordWorksForTheNextLogin() {
        String phone = "13800000004";
        // Before the reset this phone cannot log in with Pass1234 and gets 3021.
        assertEquals("3021", passwordLogin(phone, "Pass1234", null, null).getCode());
        assertEquals("0000", NetApis.INSTANCE.getResetPwdVerCode("test", phone, null, null).getCode());
        String code = issuedCode(phone);
        // A wrong code answers 3003, and a correct verification does not spend the code, because
        // resetPwd uses it next.
        assertEquals("3003", NetApis.INSTANCE.verifyResetPwdVerCode("test", code + "1", phone, null).getCode());
        assertEquals("0000", NetApis.INSTANCE.verifyResetPwdVerCode("test", code, phone, null).getCode());
        assertEquals("0000", NetApis.INSTANCE.resetPwd("test", phone, code, null, "NewPass99").getCode());

        // The old password is now refused with 3001 and the new one accepted.
        assertEquals("3001", passwordLogin(phone, "Pass1234", null, null).getCode());
        assertEquals("0000", passwordLogin(phone, "NewPass99", null, null).getCode());
        // the code is spent
        assertNotEquals("0000", NetApis.INSTANCE.resetPwd("test", phone, code, null, "Other123").getCode());
    }

    @Test
    public void loginAnswersFrozenVendorChoiceAndMfa() {
        // This account is refused with 3015 regardless of a correct password.
        assertEquals("3015", passwordLogin("wangwu", "Pass1234", null, null).getCode());

        BaseData choose = passwordLogin("lisi", "Pass1234", null, null);
        // An account under two vendors gets B0016 and a venderList of 2 when no venderId is sent;
        // resending with venderId "2" logs in under that vendor.
        assertEquals("B0016", choose.getCode());
        JsonObject data = GsonUtil.gson().toJsonTree(choose.getData()).getAsJsonObject();
        assertEquals(2, data.getAsJsonArray("venderList").size());
        BaseData chosen = passwordLogin("lisi", "Pass1234", "2", null);
        assertEquals("0000", chosen.getCode());
        assertEquals(Long.valueOf(2), UserAccount.INSTANCE.gsonGetUserInfo(chosen.getData()).userInfo.venderId);

        // a password login that asks for a code (CodeLoginViewModel.mfaCodeLogin answers it)
        BaseData mfa = passwordLogin("sunqi", "Pass1234", null, null);
        // 4000 means a second factor is needed; the answer carries the confirmKey that the code
        // login must send back in mfaInfo.
        assertEquals("4000", mfa.getCode());
        String key = UserAccount.INSTANCE.gsonGetUserInfo(mfa.getData()).confirmKey;
        assertEquals("0000", NetApis.INSTANCE.getLoginVerifyCode("test", "13800000005", null, null, 1).getCode());
        HashMap<String, Object> form = new HashMap<>();
        form.put("userName", "13800000005");
        // The code sent to the phone goes in the password field, and the confirmKey ties this
        // login to the earlier password attempt.
        form.put("password", issuedCode("13800000005"));
        HashMap<String, String> mfaInfo = new HashMap<>();
        mfaInfo.put("confirmKey", key);
        form.put("mfaInfo", mfaInfo);
        assertEquals("0000", NetApis.INSTANCE.mfaLogin("test", "1", form).getCode());
        // the key is used up: the page's answer for an expired device check
        assertEquals("4002", NetApis.INSTANCE.mfaLogin("test", "1", form).getCode());
    }
}
