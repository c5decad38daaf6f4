package com.zenterix.wms.rf.bean;

import com.xue.http.hook.BaseBean;

/**
 * The module's newest version as the update service last reported it (one shared instance): the
 * package url, its version and description, and the type ("1" = the upgrade is forced).
 */
public class Upgrade implements BaseBean {
    private static final Upgrade INSTANCE = new Upgrade();

    private String url;
    private String description;
    private String type;
    private String version;
    private boolean isUpgrade;
    private String dataKey;

    public static Upgrade getInstance() {
        return INSTANCE;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isUpgrade() {
        return isUpgrade;
    }

    public void setIsUpgrade(boolean isUpgrade) {
        this.isUpgrade = isUpgrade;
    }

    public boolean isForceUpgrade() {
        return "1".equals(type);
    }

    @Override
    public String getDataKey() {
        return dataKey;
    }

    @Override
    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }
}
