/*
 * Base OkHttp callback that turns a response body into a typed result and reports it through
 * onSuccess or onError. The constructor picks the parsing mode. With a Class, the "code", message
 * and "data" fields are read directly. Without one, the body maps to HttpModel, must carry the
 * code "0000", and its data is rebuilt as the subclass's generic type. Transport failures,
 * unsuccessful statuses, empty bodies and malformed JSON end in onError. Nothing here calls
 * onLoading.
 */
package com.priberix.ganetwork.http.respone;

import android.text.TextUtils;
import android.util.Log;

import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.gadns.model.HttpModel;
import com.priberix.ganetwork.GAHttpClient;
import com.priberix.ganetwork.http.Adapter.DoubleDefault0Adapter;
import com.priberix.ganetwork.http.Adapter.IntegerDefault0Adapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * okhttp 回调
 */
public abstract class GAHttpListener<T> implements Callback {

    Gson mGson = new Gson();
    private static final String CHARSET_UTF_8 = "UTF-8";


    private Class<T> mCls = null;

    /**
     * The type argument is read from the direct superclass, so it is found only for a subclass,
     * such as an anonymous class, that names a concrete T; otherwise genericityType is
     * Object.class.
     */
    public GAHttpListener(){
        // 获取type
        Type genericityClass = getClass().getGenericSuperclass();
        genericityType = genericityClass instanceof ParameterizedType ? ((ParameterizedType) genericityClass)
                .getActualTypeArguments()[0] : Object.class;
    }

    /**
     * Selects the field-parsing mode; genericityType stays null, and that path does not use it.
     */
    public GAHttpListener(Class<T> cls) {
        mCls = cls;
    }

    protected Type genericityType;

    /** 请求开始. */
    public abstract void onLoading();

    /** 请求成功. */
    public abstract void onSuccess(T data);

    /** 请求失败. */
    public abstract void onError(String errorCode, String errorMsg);

    @Override
    public void onFailure(Call call, IOException exception) {
        this.onError("-1", exception.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String json = null;
        // An unsuccessful status closes the response and reports "bad data" without reading the
        // body.
        if (null != response && response.isSuccessful()) {
            ResponseBody body = response.body();
            if (null != body) {
                json = new String(body.bytes(), CHARSET_UTF_8);
                if(!TextUtils.isEmpty(json)){
                    if (mCls != null ) {
                        parseResponse(json);
                    } else {
                        parseResponseObject(json);
                    }
                } else {
                    onError("-1", "response data is empty");
                }
            } else {
                onError("-1", "response data is null");
            }
        } else {
            if (null != response) {
                response.close();
            }
            onError("-1", "bad data");
        }
        // Logging runs after the callback has returned, with json still null when no body was
        // read.
        GAHttpClient.log(call.request(), json);
    }

    private void parseResponse(String json) {
        JsonParser parser = new JsonParser();
        try {
            JsonElement element = parser.parse(json);
            // A body that parses to an array or a primitive matches no branch, so neither
            // onSuccess nor onError is called.
            if (element.isJsonObject()) {
                JsonObject obj = element.getAsJsonObject();
                String code = parseResponseCode(obj);
                String result = parseResponseResult(obj);
                T data = parseResponseData(obj);
                // Any non-empty code counts as success here, unlike the "0000" check in
                // parseResponseObject; only a missing code or missing data fails.
                if (TextUtils.isEmpty(code) || data == null) {
                    onError("-1",  "Malformed Data:" + json);
                } else {
                    HttpModel model = new HttpModel(code, result, null, null, data);
                    onSuccess((T) model.getData());
                }
            }
        } catch (JsonSyntaxException e){
            CollectionTryCatchInfo.collectCatchException(e);
            onError("-1", "Json Syntax Error");
        }
    }

    private void parseResponseObject(String json) {
        try {
            HttpModel model = mGson.fromJson(json, HttpModel.class);
            // Success needs exactly "0000". Otherwise the message comes from result, then msg,
            // then message, and the model's code is passed on, so onError gets a null code when
            // the body has none.
            if (model == null || model.getCode() == null || !model.getCode().equals("0000")) {
                String msg = "";
                String code = "-1";
                if (model != null) {
                    code = model.getCode();
                    if (!TextUtils.isEmpty(model.getResult())) {
                        msg = model.getResult();
                    } else if (!TextUtils.isEmpty(model.getMsg())) {
                        msg = model.getMsg();
                    } else if (!TextUtils.isEmpty(model.getMessage())) {
                        msg = model.getMessage();
                    }
                }
                onError(code, msg);
            } else {
                // Data is written back to JSON and read again as genericityType, so whatever form
                // HttpModel holds it in is rebuilt as T.
                T data = mGson.fromJson(mGson.toJson(model.getData()), genericityType);
                onSuccess(data);
            }
        } catch (JsonSyntaxException e) {
            CollectionTryCatchInfo.collectCatchException(e);
            if (GAHttpClient.LogAble) {
                Log.d(GAHttpClient.TAG, "Json Syntax Error: " + e.getMessage());
            }
            onError("-1", "Json Syntax Error");
        }
    }

    private String parseResponseCode(JsonObject jsonObject) {
        if (jsonObject.has("code") && jsonObject.get("code").isJsonPrimitive()) {
            return jsonObject.get("code").getAsString();
        } else {
            return null;
        }
    }

    private String parseResponseResult(JsonObject jsonObject) {
        if (jsonObject.has("result") && jsonObject.get("result").isJsonPrimitive()) {
            return jsonObject.get("result").getAsString();
        } else if (jsonObject.has("msg") && jsonObject.get("msg").isJsonPrimitive()) {
            return jsonObject.get("msg").getAsString();
        } else if (jsonObject.has("message") && jsonObject.get("message").isJsonPrimitive()) {
            return jsonObject.get("message").getAsString();
        } else {
            return null;
        }
    }

    private T parseResponseData(JsonObject jsonObject) {
        // Built on each call with the double, Double and int adapters, which mGson lacks. A JSON
        // null data field deserializes to null and is reported as malformed.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
                .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
                .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                .create();
        T t = null;
        if (jsonObject.has("data")) {
            t = gson.fromJson(jsonObject.get("data"), mCls);
        }
        return t;
    }
}
