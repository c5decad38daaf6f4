/*
 * Handles LoginPage's login request. Success stores the returned user and replaces the login page
 * with HomePage, passing on the OSVersion and OSEnv the login page was opened with. Failure toasts
 * the server's message. Both outcomes clear isOnClick.
 */
package com.priberix.outergopos.page;

import com.priberix.gastorage.GAStorage;
import com.priberix.outergopos.bean.device.AppInfo;
import com.priberix.outergopos.net.listener.SimpleHttpListener;
import com.priberix.outergopos.util.ToastUitls;

/**
 * The login answer: the user ({token, userInfo}) is kept where AppInfo reads it ("user") and the
 * home page follows; a refusal is shown and the login button works again.
 */
class LoginResponseCallback extends SimpleHttpListener {
    private final LoginPage page;

    LoginResponseCallback(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(String user) {
        page.isOnClick = false;
        GAStorage.getInstance().set("user", user);
        // Must come after the set above, or the token would be read from the previously stored
        // user.
        AppInfo.getInstance().initToken();
        page.navigator.forward("app://com.priberix.outergopos.page.HomePage?@replace=true&OSVersion="
                + page.getPageParams().get("OSVersion") + "&OSEnv=" + page.getPageParams().get("OSEnv"));
    }

    @Override
    public void onError(String code, String message) {
        page.isOnClick = false;
        ToastUitls.showShortToast(message);
    }
}
