/*
 * A plain public-field model that nests as the JSON does: UserInfo wraps User, which lists
 * StationRoles.
 */
package com.priberix.partner.framework.model;

import java.util.List;

/**
 * The logged-in user as the login and user-info answers give it: the user, the session token and cookies,
 * and the MFA fields of a login that asks for a second factor.
 */
public class UserInfo {
    public User userInfo;
    public String token;
    /**
     * Left untyped as Object, so its shape is whatever the parser produces.
     */
    public Object cookieInfos;
    public String mfaUserSecretInfo;
    public String confirmKey;

    public static class User {
        public Long userId;
        public Long venderId;
        public String venderName;
        /**
         * Only userName has a non-null default, so it stays "" unless the JSON sets it otherwise.
         */
        public String userName = "";
        public String phoneNo;
        public String userAvatar;
        public String hrsUserId;
        public String companyId;
        public String badgeNo;
        public String idCard;
        public String orgNamePath;
        public Object cmdVenderStore;
        public List<StationRole> userStationRoleList;
    }

    /**
     * These primitive ids default to 0 when missing, unlike User's boxed Longs, which stay null.
     */
    public static class StationRole {
        public int accountDictId;
        public long stationId;
        public long storeId;
        public String storeName;
        public String siteName;
    }
}
