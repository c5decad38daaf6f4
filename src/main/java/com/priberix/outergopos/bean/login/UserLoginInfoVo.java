/*
 * Plain mutable holder of the mobile number and password; both stay null until set.
 */
package com.priberix.outergopos.bean.login;

/** The login data that is encrypted into UserMgrRequest.data. */
public class UserLoginInfoVo {
    private String mobile;
    private String pwd;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
