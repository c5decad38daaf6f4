/*
 * Checks how PermissionHelper treats a refused READ_PHONE_STATE request. It asks twice on a real
 * FragmentActivity and refuses each time by calling the result method of the PermissionFragment
 * the helper added. When the boolean is false, the callback does not run but a refusal time is
 * stored in GAStorage. When it is true, the callback runs despite the refusal.
 */
package com.priberix.wms.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import com.priberix.gastorage.GAStorage;
import com.priberix.gastorage.kv.GAStorageMMKVImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void aRefusalIsRecordedAndGoesOnOnlyWhenAsked() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // GAStorage must be set up before the helper runs, because the refusal time is stored
        // there.
        GAStorage.getInstance().init(new GAStorageMMKVImpl(activity));
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        List<String> went = new ArrayList<>();
        PermissionHelper helper = new PermissionHelper(activity);

        helper.checkPermission(phone, false, () -> { went.add("strict"); return null; });
        refuse(activity, phone);
        assertEquals(List.of(), went);
        // A non-empty stored value shows the refusal time was recorded.
        assertFalse(GAStorage.getInstance().get("com.priberix.sss.reject_permission_time").isEmpty());

        helper.checkPermission(phone, true, () -> { went.add("goOn"); return null; });
        refuse(activity, phone);
        assertEquals(List.of("goOn"), went);
    }

    private static void refuse(FragmentActivity activity, String[] permissions) {
        PermissionFragment fragment = (PermissionFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("PermissionFragment");
        // Skips the system dialog: the fragment's result method is called directly, with DENIED
        // for the requested permission.
        fragment.onRequestPermissionsResult(4113, permissions, new int[]{PackageManager.PERMISSION_DENIED});
    }
}
