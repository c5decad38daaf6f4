/*
 * Groups the web bridge's JSON shapes as nested classes: two parameter classes read from the page
 * and one reply class built natively. FaceCheckParams has private fields and only getters, so only
 * a field-based JSON parser can fill it.
 */
package com.priberix.partner.framework.model;

/**
 * Parameters the web pages pass to the webBridge (as JSON) and the answer they get back.
 */
public class BridgeModel {

    /** saveImageByURL: the image to save and the page's function told of the outcome. */
    public static class DownLoadImgParams {
        public String path;
        public String callBackName;
    }

    /** faceCheck: checkType "0"-"4" (create, update, check, search, check only), the ids and the page's function. */
    public static class FaceCheckParams {
        /**
         * Every value is a String, checkType included, so callers compare it with "0" to "4" as
         * text.
         */
        private String checkType;
        private String callback;
        private String appKey;
        private String sceneKey;
        private String vendorId;
        private String storeId;
        private String bizUserId;
        private String personType;
        private String personId;

        public String getCheckType() { return checkType; }
        public String getCallback() { return callback; }
        public String getAppKey() { return appKey; }
        public String getSceneKey() { return sceneKey; }
        public String getVendorId() { return vendorId; }
        public String getStoreId() { return storeId; }
        public String getBizUserId() { return bizUserId; }
        public String getPersonType() { return personType; }
        public String getPersonId() { return personId; }
    }

    /** The face check's outcome as the page receives it. */
    public static class H5ReturnData {
        public boolean cancel;
        public boolean success;
        public Object data;
        public String error;

        /**
         * All four fields go back to the page. data may be any object and is serialized as it is.
         */
        public H5ReturnData(boolean cancel, boolean success, Object data, String error) {
            this.cancel = cancel;
            this.success = success;
            this.data = data;
            this.error = error;
        }
    }
}
