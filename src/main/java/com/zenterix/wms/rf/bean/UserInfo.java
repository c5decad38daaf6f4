/*
 * Holder for a user record and a token, marked @Keep so code shrinking keeps the classes and
 * fields under their names. toString renders both levels for logging.
 */
package com.zenterix.wms.rf.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class UserInfo {
    @Keep
    public userInfoIner userInfo;
    @Keep
    public String token;

    public String getToken() {
        return token;
    }

    public userInfoIner getUserInfo() {
        return userInfo;
    }


    @Override
    public String toString() {
        // The nested object prints through userInfoIner.toString. Null fields appear as the text
        // null.
        return "UserInfo{" +
                "userInfo=" + userInfo +
                ", token='" + token + '\'' +
                '}';
    }

    @Keep
    public class userInfoIner {
        public long userId;
        public String userName;
        public int userType;
        public int userStatus;
        public String phoneNo;
        public String userImg;
        public String badgeNo;
        public String email;
        public String yn;
        public String gender;
        public String depId;
        public String jobsId;
        public long orgId;
        public long venderId;
        public String venderName;
        public String stores;
        /**
         * Raw ArrayList with no element type. Its items are Objects, printed with their own
         * toString.
         */
        public ArrayList roleList;

        public long getUserId() {
            return userId;
        }


        @Override
        public String toString() {
            return "userInfoIner{" +
                    "userId=" + userId +
                    ", userName='" + userName + '\'' +
                    ", userType=" + userType +
                    ", userStatus=" + userStatus +
                    ", phoneNo='" + phoneNo + '\'' +
                    ", userImg='" + userImg + '\'' +
                    ", badgeNo='" + badgeNo + '\'' +
                    ", email='" + email + '\'' +
                    ", yn='" + yn + '\'' +
                    ", gender='" + gender + '\'' +
                    ", depId='" + depId + '\'' +
                    ", jobsId='" + jobsId + '\'' +
                    ", orgId=" + orgId +
                    ", venderId=" + venderId +
                    ", venderName='" + venderName + '\'' +
                    ", stores='" + stores + '\'' +
                    ", roleList=" + roleList +
                    '}';
        }
    }
}
