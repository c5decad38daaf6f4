/*
 * Starts the module as the platform does and checks how it keeps its user. startModule finds the
 * BaseApplication among the ServiceLoader entries, attaches the app's context through
 * ContextWrapper's protected attachBaseContext, and calls onCreate. The test checks that
 * BaseApplication.get() returns that instance and that setUser drives isLogin, isRider and
 * getWarehouse. It then polls PreferencesManager until the user saved off the main thread shows
 * up.
 */
package com.zenterix.wms.rf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.priberix.modular.IMouduleApplication;
import com.zenterix.wms.rf.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ServiceLoader;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    /** The module as the platform starts it: found through ServiceLoader, given the app's context, created. */
    static BaseApplication startModule() throws Exception {
        IMouduleApplication module = null;
        // If several entries are BaseApplication, the last one found wins. If none is, module
        // stays null, and invoking attach on a null target throws NullPointerException.
        for (IMouduleApplication m : ServiceLoader.load(IMouduleApplication.class)) {
            if (m instanceof BaseApplication) {
                module = m;
            }
        }
        // attachBaseContext is protected, so it is reached through reflection and setAccessible.
        // It must run before onCreate so the module has a base context.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(module, RuntimeEnvironment.getApplication());
        module.onCreate();
        return (BaseApplication) module;
    }

    @Test
    public void moduleStartsAndKeepsItsUser() throws Exception {
        BaseApplication app = startModule();
        assertSame(app, BaseApplication.get());
        assertTrue(!app.isLogin());

        User user = new User();
        user.setUid("1001");
        user.setToken("t1");
        user.setWarehouseCode("WH01");
        // "1" makes isRider() true, as the assert two lines down shows.
        user.setIsRiderPackageMode("1");
        app.setUser(user);
        assertTrue(app.isLogin());
        assertTrue(app.isRider());
        assertEquals("WH01", app.getWarehouse());
        // the save runs off the main thread and lands in the module's preferences
        User stored = null;
        // Polls up to 100 rounds of 20 ms, about 2 s. If the user never appears, stored stays null
        // and the next line fails with a NullPointerException.
        for (int i = 0; i < 100 && stored == null; i++) {
            TimeUnit.MILLISECONDS.sleep(20);
            stored = PreferencesManager.get().getUser();
        }
        assertEquals("1001", stored.getUid());
        assertEquals("t1", stored.getToken());
    }
}
