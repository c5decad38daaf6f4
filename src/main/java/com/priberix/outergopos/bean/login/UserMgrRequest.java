/*
 * Adds one string field to BaseRequest's fields, and it stays null until setData is called.
 */
package com.priberix.outergopos.bean.login;

import com.priberix.outergopos.net.request.BaseRequest;

/** The login request: the encrypted login data. */
public class UserMgrRequest extends BaseRequest {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
