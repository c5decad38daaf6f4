/*
 * Login lifecycle callbacks. onUserLogin passes the user as Object, so receivers must cast it.
 */
package com.priberix.partner.framework.business.user;

/** Told of the user's login and logout. */
public interface UserListener {
    void onUserLoginInProgress();

    void onUserLogin(Object userInfo);

    void onUserLoginFailed(int status, String msg);

    void onUserLogout();
}
