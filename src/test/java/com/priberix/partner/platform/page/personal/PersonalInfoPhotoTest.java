package com.priberix.partner.platform.page.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.priberix.partner.framework.util.biz.BizInfoManager;
import com.priberix.wm.os.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import robo.AppLaunch;
import standin.StandInServer;

/** The personal info page's avatar: a picture picked from the album, cropped, uploaded and shown. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoPhotoTest {

    @Test
    public void pickedPictureIsCroppedUploadedAndBecomesTheAvatar() throws Exception {
        Activity activity = AppLaunch.launchSignedIn();
        AppLaunch.topPage().findViewById(R.id.iv_user_head).performClick();
        AppLaunch.topPage().findViewById(R.id.iv_user_profile_photo).performClick();
        // The message argument names the page actually on top if the assertion fails.
        assertTrue(String.valueOf(AppLaunch.topPage()), AppLaunch.topPage() instanceof OSPersonalInfoPage);
        AppLaunch.topPage().findViewById(R.id.iv_edit_profile_photo).performClick();
        // Idling first lets the choice dialog show. Only a showing dialog that contains
        // ll_photo_layout gets its click; any other dialog is passed over.
        ShadowLooper.idleMainLooper();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.ll_photo_layout) != null) d.findViewById(R.id.ll_photo_layout).performClick();
        }

        // Clicking the album option starts an activity for a result; this takes that pending
        // request from the shadow.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(activity.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 800×600 ARGB bitmap is written as PNG. PNG is lossless, so the quality value of
            // 100 has no effect.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file's URI is delivered as the picker's result; cropping and upload follow from
        // there.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        String avatar = "https://static.platform.example/pictures/1.png";
        // Polls up to 200 rounds of 25 ms, about 5 s, idling the main looper each round, and stops
        // early once the avatar matches. If it never matches, the assertion at the end reports it.
        for (int i = 0; i < 200 && !avatar.equals(BizInfoManager.Companion.getInstance().getUserInfo().userInfo.userAvatar); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        JsonArray pictures = StandInServer.state("tools").getAsJsonArray("pictures");
        assertEquals(1, pictures.size());
        assertTrue(pictures.get(0).getAsJsonObject().get("size").getAsInt() > 0);
        assertEquals(avatar, BizInfoManager.Companion.getInstance().getUserInfo().userInfo.userAvatar);
    }
}
