package com.priberix.gawatchtower.model;

/**
 * One resource of the lighthouse charts: an RN bundle or web package zip (link), known to pages by
 * its url (e.g. "personalcenter/personalcenter.jsbundle"), with its download and unzip state.
 */
public class SourceModel {
    public String id;
    public String name;
    public String version;
    public String url;
    public String link;
    public String delPath;
    public int type;
    public int innerBlock;
    public int useOld;
    public boolean isDownload;
    public Setting setting;

    public static class Setting {
        public Unzip unzip;
        public Update update;

        public Unzip getUnzip() {
            return unzip;
        }

        public Update getUpdate() {
            return update;
        }
    }

    /** block: 1 blocks the app while it downloads, 2 is never downloaded. */
    public static class Update {
        public int block;
    }

    /** time: epoch milliseconds before which the zip is not unzipped; type 0 unzips now. */
    public static class Unzip {
        public boolean isUnzip;
        public String time = "0";
        public int type;
        public int block;
        public int unzipMethod;

        public boolean isUnzip() {
            return isUnzip;
        }

        public void setUnzip(boolean unzip) {
            isUnzip = unzip;
        }

        public String getTime() {
            return time;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int isBlock() {
            return block;
        }

        public int getUnzipMethod() {
            return unzipMethod;
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getLink() {
        return link;
    }

    public String getDelPath() {
        return delPath;
    }

    public int getType() {
        return type;
    }

    public int getInnerBlock() {
        return innerBlock;
    }

    public int getUseOld() {
        return useOld;
    }

    public boolean getIsDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public Setting getSetting() {
        return setting;
    }
}
