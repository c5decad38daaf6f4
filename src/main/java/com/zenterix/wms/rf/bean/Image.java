/*
 * Holds an image entry as an id and an origin string. isVideo treats origin as a video when it
 * contains the marker tag. toString writes only origin as JSON.
 */
package com.zenterix.wms.rf.bean;

import android.text.TextUtils;

import com.zenterix.tools.UITool;
import com.zenterix.wms.rf.BaseApplication;
import com.xue.http.hook.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class Image implements BaseBean {

    public static final String LSH_VIDEO_TAG = "lsh_video:";
    /**
     * Computed once at class load from the screen width of the application context.
     */
    private static final String PARAM = "@"
            + UITool.getScreenWidth(BaseApplication.get().getContext()) + "w_80Q_1l.src";


    String id;
    String origin;

    public boolean isVideo() {
        // Null or empty origin is never a video. Otherwise any position of the tag counts, e.g.
        // "x/lsh_video:1".
        return !TextUtils.isEmpty(origin) && origin.contains(LSH_VIDEO_TAG);
    }

    /**
     * 默认图片
     */
    public String getDefaultImage() {
        return origin;
    }

    public String getId() {
        return id;
    }

    /**
     * 原图
     */
    public String getOrigin() {
        return origin;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            // id is left out of the output. On a JSONException the trace is printed and the object
            // returned may lack origin.
            object.put("origin", origin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

}
