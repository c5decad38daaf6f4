package com.priberix.partner.platform.page.login;

import static org.junit.Assert.assertEquals;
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

import com.google.gson.JsonObject;
import com.priberix.partner.platform.R;
import com.priberix.partner.platform.page.home.OSHomePage;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import robo.AppLaunch;
import robo.StandIn;
import standin.StandInServer;

/** Sign-in from the program's start: launch, consent, the login page, its answers and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = (FragmentActivity) AppLaunch.launch();
        AppLaunch.idleFor(3000);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            AppLaunch.idleFor(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void click(View root, String text) {
        find(root, text).performClick();
        AppLaunch.idleFor(1000);
    }

    /** Types account and password on the login page, ticks the protocol box and taps login. */
    private static View login(String account, String password) {
        View page = AppLaunch.topPage();
        assertTrue(page instanceof OSLoginPage);
        ((TextView) page.findViewById(R.id.et_account)).setText(account);
        ((TextView) page.findViewById(R.id.et_password)).setText(password);
        ((CompoundButton) page.findViewById(R.id.iv_selector)).setChecked(true);
        page.findViewById(R.id.tv_login).performClick();
        return page;
    }

    /** Reads the picture code the stand-in drew for the dialog's image and types it in. */
    private void solvePictureCode() throws InterruptedException {
        JsonObject account = StandInServer.state("account");
        await(() -> account.has("picCodes") && account.getAsJsonObject("picCodes").size() > 0);
        String code = account.getAsJsonObject("picCodes").entrySet().iterator().next().getValue().getAsString();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RandomCodeDialog")).getDialog();
        ((TextView) dialog.findViewById(R.id.et_random_code)).setText(code);
    }

    @Test
    public void passwordLoginGoesHome() throws Exception {
        login("zhangsan", "Pass1234");
        solvePictureCode();
        await(() -> AppLaunch.topPage() instanceof OSHomePage);
    }
}
