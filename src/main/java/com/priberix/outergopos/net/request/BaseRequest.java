/*
 * Builds form parameters from a request object by reflection. Each field declared on the concrete
 * subclass is read through its getter and kept only when the value is a non-empty string.
 */
package com.priberix.outergopos.net.request;

import android.text.TextUtils;

import com.priberix.burycode.CollectionTryCatchInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class BaseRequest {

    /**
     * 把字段封装成Map
     */
    private HashMap<String, String> parameter = new HashMap<>();


    /**
     * 根据属性名获取属性值
     */
    private Object getFieldValueByName(String fieldName, Object o) {
        try {
            String firstLetter = fieldName.substring(0, 1).toUpperCase();
            // The getter name is get plus the capitalized field name, so wareInputsStr becomes
            // getWareInputsStr; a missing getter is logged and yields null.
            String getter = "get" + firstLetter + fieldName.substring(1);
            Method method = o.getClass().getMethod(getter);
            return method.invoke(o);
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
            return null;
        }
    }

    private void getValues() {
        parameter.clear();
        // getDeclaredFields covers only the concrete class, not BaseRequest or other superclasses,
        // and each such field needs a getter returning a String.
        Field[] fields = this.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            String fileName = fields[i].getName();
            String value = (String) getFieldValueByName(fileName, this);
            if (!TextUtils.isEmpty(value)) {
                parameter.put(fields[i].getName(), value);
            }
        }
    }

    public HashMap<String, String> getParameters() {
        getValues();
        return parameter;
    }


}
