/*
 * Immutable holder for one server answer: the constructor sets all five fields, and only getters
 * follow.
 */
package com.priberix.gadns.model;

/**
 * The answer shape the servers give: {code, result | msg | message, data}.
 */
public class HttpModel {

    private String code;
    /**
     * result, msg and message are kept apart, so a caller looking for the text may need to check
     * each of them.
     */
    private String result;
    private String msg;
    private String message;
    /**
     * Left untyped, so callers cast or convert it to the shape they expect.
     */
    private Object data;

    public HttpModel(String code, String result, String msg, String message, Object data) {
        this.code = code;
        this.result = result;
        this.msg = msg;
        this.message = message;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
