package com.zenterix.wms.rf.bean;

import java.io.Serializable;

/** One entry of the user's function menu (/user/getMenuList). */
public class Menu implements Serializable {
    private String name;
    private String url;
    private String fileName;
    private String identity;

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }
}
