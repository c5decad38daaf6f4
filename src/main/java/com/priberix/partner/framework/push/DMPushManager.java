/*
 * Both methods share one static id. initPush only resets it, and getRegistrationId reads it back,
 * so it is never null.
 */
package com.priberix.partner.framework.push;

/**
 * Push registration. No push SDK is built in, so initPush leaves the app without a push
 * registration id and messages arrive only through the app's own message list.
 */
public class DMPushManager {
    private static String registrationId = "";

    public static void initPush() {
        registrationId = "";
    }

    public static String getRegistrationId() {
        return registrationId;
    }
}
