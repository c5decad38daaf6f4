package com.priberix.partner.framework.page.web.dmweb.model;

import java.io.Serializable;

/**
 * AuthInjectModel sets exactly one of data and error; the other stays null and is not serialized.
 */
class ResultModel implements Serializable {


    /**
     * data : data during success
     * error : {}
     */

    public Object data;
    public Error error;

    /**
     * Gson reads these package-private fields by reflection, so they still appear in the JSON.
     */
    public static class Error implements Serializable {
        /**
         * code : error code
         * message : error message
         */

        String code;
        String message;
    }
}
