/*
 * JSON helpers built on one shared Gson instance, plus org.json for turning an object into a flat
 * map. Parsing and serialising never throw ordinary exceptions: failures are reported through
 * CollectionTryCatchInfo and return null, false or an empty result. json2Map first checks the text
 * with isValidateJson, so only JSON objects reach the org.json parser. getJsonStringByAssetsFile
 * reads an asset into one string for these methods to parse.
 */
package com.priberix.gacommon.util;

import android.content.Context;

import com.priberix.burycode.CollectionTryCatchInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:Gson的工具类
 */
public class GsonUtils {

    private static final Gson sGson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * json解析为为对象
     *
     * @param json     json数据
     * @param classOfT 对象类型
     * @return 返回解析对象
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {

        T object = null;
        try {
            // Returns null when Gson can't map the text to the class.
            object = sGson.fromJson(json, classOfT);
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
        return object;
    }

    /**
     * json解析为为对象
     *
     * @param json json数据
     * @param type type.
     * @return 返回解析对象
     */
    public static <T> T fromJson(String json, Type type) {

        T object = null;
        try {
            // Takes a Type so generic targets such as a List of a given element type keep their
            // element type.
            object = sGson.fromJson(json, type);
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 从assets目录下读取json文件
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return json数据
     */
    public static String getJsonStringByAssetsFile(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        InputStreamReader inputStream = null;
        BufferedReader bf;
        try {
            inputStream = new InputStreamReader(context.getAssets().open(fileName));
            bf = new BufferedReader(inputStream);
            String line;
            // Lines are joined with no separator, so line breaks are dropped; that is harmless for
            // JSON between tokens but joins multi-line string values.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // A read failure discards any partial text and the method returns an empty string.
            stringBuilder.delete(0, stringBuilder.length());
        } catch (Throwable t) {
            CollectionTryCatchInfo.collectCatchException(t);
            throw t;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Outer whitespace is trimmed off the joined text.
        return stringBuilder.toString().trim();
    }

    /**
     * 判断对象是否是json
     *
     * @param content json字符创
     * @return true-是json,false-不是json
     */
    public static boolean isValidateJson(String content) {

        boolean isJson = false;
        if (StringUtils.isEmpty(content)) {
            return isJson;
        }
        try {
            JsonElement jsonElement = JsonParser.parseString(content);
            // Only objects count: "[1]" or "42" parse but give false; failed parses are reported
            // and also give false.
            if (jsonElement != null && jsonElement.isJsonObject()) {
                isJson = true;
            }
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
        return isJson;
    }


    /**
     * json解析为为map
     *
     * @param json json数据
     * @return 返回解析后的map数据
     */
    public static HashMap<String, Object> json2Map(String json) {
        HashMap<String, Object> keyValue = new HashMap<>();
        // 不是合法的json对象时直接返回空map
        if (!isValidateJson(json)) {
            return keyValue;
        }
        JSONObject jsonObject = null;
        try {
            // If org.json rejects text that the Gson check accepted, jsonObject stays null and the
            // empty map is returned.
            jsonObject = new JSONObject(json);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        if (jsonObject != null) {
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                // A value that can't be read as a string is stored as "" so the remaining keys are
                // still copied.
                String value = "";
                try {
                    // 遍历的时候这里要注意，会有exception捕获，保证过程不被中断
                    value = jsonObject.getString(key);
                } catch (JSONException e) {
                    CollectionTryCatchInfo.collectCatchException(e);
                    e.printStackTrace();
                }
                keyValue.put(key, value);
            }
        }
        return keyValue;
    }

    /**
     * 将对象转换成json字符串
     *
     * @param obj 转换的对象
     * @return json
     */
    public static String toJson(Object obj) {
        String jsonStr = null;
        try {
            // Returns null instead of throwing when serialisation fails.
            jsonStr = sGson.toJson(obj);
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
        return jsonStr;
    }
}
