/*
 * Base of response parsers: subclasses record the envelope through the setters while reading, and
 * OkHttpHandler calls getStatus and getMessage right after parseResponse to choose the DataHull
 * status. initData and getData each receive the raw text. Status, message and data key live in the
 * instance, so one parser serves one response at a time.
 */
package com.xue.http.parse;

import com.xue.http.hook.BaseBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one response: {@link #initData} turns the text into D, {@link #canParse} reads the
 * envelope (status, message, data key), {@link #getData} picks the content and {@link #parse}
 * makes the bean. {@link #parseResponse} runs these steps in order.
 */
public abstract class MainParser<T extends BaseBean, D> {
    /**
     * -1 until a subclass sets it; OkHttpHandler treats any nonzero status without a bean as an
     * envelope error.
     */
    private int status = -1;
    private String message;
    private String dataKey;

    protected abstract D initData(String json) throws Exception;

    /**
     * Reads the envelope from initData's result; false makes parseResponse return null before
     * getData runs.
     */
    protected abstract boolean canParse(D data);

    protected abstract D getData(String json) throws Exception;

    public abstract T parse(D data) throws Exception;

    /** Whether the answer carries something new to deliver. */
    public boolean hasUpdate() {
        return true;
    }

    /**
     * Returns the bean, or null when the envelope says the request failed (see getStatus and
     * getMessage) or the content gives none. Throws when the text or content can't be read.
     */
    public T parseResponse(String json) throws Exception {
        if (!canParse(initData(json))) {
            return null;
        }
        // setDataKey runs after parse, replacing any key parse set; a null bean skips it.
        T bean = parse(getData(json));
        if (bean != null) {
            bean.setDataKey(dataKey);
        }
        return bean;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getDataKey() {
        return dataKey;
    }

    /**
     * False for a missing key and for an explicit JSON null, which JSONObject.has alone counts as
     * present.
     */
    protected boolean has(JSONObject o, String key) {
        return o != null && o.has(key) && !o.isNull(key);
    }

    /**
     * The get helpers throw JSONException on a missing key or an unconvertible value, and
     * parseResponse passes it on.
     */
    protected int getInt(JSONObject o, String key) throws JSONException {
        return o.getInt(key);
    }

    protected long getLong(JSONObject o, String key) throws JSONException {
        return o.getLong(key);
    }

    protected String getString(JSONObject o, String key) throws JSONException {
        return o.getString(key);
    }

    protected boolean getBoolean(JSONObject o, String key) throws JSONException {
        return o.getBoolean(key);
    }

    protected JSONObject getJSONObject(JSONObject o, String key) throws JSONException {
        return o.getJSONObject(key);
    }

    protected JSONObject getJSONObject(JSONArray a, int index) throws JSONException {
        return a.getJSONObject(index);
    }

    /** Missing or null values read as "". */
    protected String optString(JSONObject o, String key) {
        // The has check matters because optString alone turns a JSON null into the text "null".
        return has(o, key) ? o.optString(key) : "";
    }

    protected int optInt(JSONObject o, String key) {
        // A null object, a missing key or a non-numeric value gives 0.
        return o == null ? 0 : o.optInt(key);
    }

    protected long optLong(JSONObject o, String key) {
        return o == null ? 0 : o.optLong(key);
    }

    protected double optDouble(JSONObject o, String key) {
        // Checks has first, so a missing or null value gives 0 instead of optDouble's NaN.
        return has(o, key) ? o.optDouble(key) : 0;
    }

    protected boolean optBoolean(JSONObject o, String key) {
        return o != null && o.optBoolean(key);
    }

    protected JSONArray optJSONArray(JSONObject o, String key) {
        return o == null ? null : o.optJSONArray(key);
    }

    protected JSONObject optJSONObject(JSONObject o, String key) {
        return o == null ? null : o.optJSONObject(key);
    }

    /** Null for a missing or null entry; throws when the entry is not an object. */
    protected JSONObject optJSONObject(JSONArray a, int index) throws JSONException {
        return a == null || a.isNull(index) ? null : a.getJSONObject(index);
    }

    protected int getLength(JSONArray a) {
        // Lets loops over a missing array run zero times.
        return a == null ? 0 : a.length();
    }
}
