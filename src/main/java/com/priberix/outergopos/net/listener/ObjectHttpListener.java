/*
 * Base listener for JSON API calls whose response envelope carries code, message and data fields.
 * A successful HTTP response is decoded as UTF-8 and sorted into one outcome, which is posted to
 * the UI thread. Code "0000" passes the data string to a success runnable. Any other code goes to
 * a fail runnable with code and message. Unparsable JSON goes to a parse-error runnable, and a
 * non-2xx status goes to an HTTP-error runnable.
 */
package com.priberix.outergopos.net.listener;

import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.ganetwork.http.respone.GAHttpListener;
import com.priberix.outergopos.util.L;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ObjectHttpListener<T>
        extends GAHttpListener<T> {
    private static final String CHARSET_UTF_8 = "UTF-8";
    private static Gson gson = new Gson();
    /**
     * Type argument named by the concrete subclass, read once in the constructor.
     */
    protected Type genericityType;

    public ObjectHttpListener() {
        //getGenericSuperclass 返回表示此 Class 所表示的实体（类、接口、基本类型或 void）的直接超类的 Type。
        Type type = getClass().getGenericSuperclass();
        // Only a subclass that names its type argument, such as new ObjectHttpListener<Foo>() {},
        // yields a ParameterizedType; otherwise the type falls back to Object.
        if (type instanceof ParameterizedType) {
            //返回表示此类型实际类型参数的 Type 对象的数组。
            Type[] arr = ((ParameterizedType) type).getActualTypeArguments();
            genericityType = arr[0];
        } else {
            genericityType = Object.class;
        }
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onFailure(Call call, IOException e) {
        ThreadUtils.postOnUIThread(new FailureRunnable(this));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            byte[] info = response.body().bytes();
            String data = new String(info, CHARSET_UTF_8);
            L.d("服务器响应：", data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                //判断服务器响应状态码
                String code = jsonObject.optString("code");
                // optString returns an empty string for a missing key, so an envelope without a
                // code takes the fail branch.
                String message = jsonObject.optString("message");
                String dataJsonString = jsonObject.optString("data");
                if ("0000".equals(code)) {
                    ThreadUtils.postOnUIThread(new SuccessRunnable(this, dataJsonString));
                } else {
                    ThreadUtils.postOnUIThread(new FailRunnable(this, code, message));
                }
            } catch (JSONException e) {
                CollectionTryCatchInfo.collectCatchException(e);
                e.printStackTrace();
                ThreadUtils.postOnUIThread(new ParseErrorRunnable(this, e));

            }

        } else {
            ThreadUtils.postOnUIThread(new HttpErrorRunnable(this, response));
        }
    }

    @Override
    public abstract void onError(String code, String message);

    @Override
    public abstract void onSuccess(T value);

    public abstract void onFail(String code, String message);

}
