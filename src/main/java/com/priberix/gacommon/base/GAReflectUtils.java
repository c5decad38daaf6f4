/*
 * Sets a named property on an object from its string form by reflection. setBasicPropertyValue and
 * its private-filtering variant get the target type from getPropertyClass, which prefers the
 * single parameter of a public setter found by getSetterForProperty and otherwise uses the type of
 * the field found by getFieldForProperty. convertBasicValue turns the text into that type. The
 * value then goes to the setter or, when there is no setter or the call throws, straight into the
 * field. Lookup misses are logged or reported through CollectionTryCatchInfo, never thrown.
 */
package com.priberix.gacommon.base;

import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.gacommon.log.GALog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 简单反射工具类
 */

public class GAReflectUtils {

    /**
     * 将字符串转换成目标类型值，如果支持枚举，转为枚举，其它基本类型可直接转成相应的数字，而像字符串，日期，Color这类将不强行转换
     *
     * @param clazz 目标类型
     * @param value 需要转换
     * @return 转换后的值，不支持的类型返回null
     */
    public static Object convertBasicValue(Class clazz, String value) {
        // With String as the receiver, isAssignableFrom is true only for String itself, so the
        // text is returned unchanged; byte, char and every other unlisted type fall through to
        // null.
        if (String.class.isAssignableFrom(clazz)) {
            return value;
        }
        //基本类型
        else if (boolean.class.equals(clazz) || Boolean.class.equals(clazz)) {
            // Boolean.parseBoolean gives true only for "true" in any letter case; any other text,
            // null included, gives false rather than an error.
            return Boolean.parseBoolean(value);
        } else if (short.class.equals(clazz) || Short.class.equals(clazz)) {
            // The numeric parses throw NumberFormatException on text that does not fit the type,
            // e.g. "70000" for short, and this method does not catch it.
            return Short.parseShort(value);
        } else if (int.class.equals(clazz) || Integer.class.equals(clazz)) {
            return Integer.parseInt(value);
        } else if (float.class.equals(clazz) || Float.class.equals(clazz)) {
            return Float.parseFloat(value);
        } else if (double.class.equals(clazz) || Double.class.equals(clazz)) {
            return Double.parseDouble(value);
        } else if (long.class.equals(clazz) || Long.class.equals(clazz)) {
            return Long.parseLong(value);
        }
        //Enum 类型
        else if (clazz.isEnum()) {
            // Enum.valueOf needs the exact, case-sensitive constant name and throws
            // IllegalArgumentException for an unknown one.
            return Enum.valueOf(clazz, value);
        }
        return null;
    }

    /**
     * 获取类的所有者属性，包括公有和非公有
     *
     * @param clazz 目标类型
     * @param name  属性名
     * @return 属性字段，找不到返回null
     */
    public static Field getFieldForProperty(Class clazz, String name) {
        try {
            // getDeclaredField sees fields of any access level, but only those declared on clazz
            // itself, not on its superclasses.
            return clazz.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            GALog.d("NoSuchFieldException --->" + clazz.getSimpleName() + "." + name);
            try {
                // The fallback getField reaches public fields only, inherited ones included, so a
                // non-public field of a superclass is never found.
                return clazz.getField(name);
            } catch (NoSuchFieldException e1) {
                CollectionTryCatchInfo.collectCatchException(e1);
            }
        }
        return null;
    }

    /**
     * 获取属性类型
     *
     * @param clazz 目标类型
     * @param name  属性名
     * @return 属性类型，找不到返回null
     */
    public static Class getPropertyClass(Class clazz, String name) {
        Method method = getSetterForProperty(clazz, name);
        Class[] classTemps;
        // The setter's parameter type takes precedence over the field type, so a setter taking a
        // different type than its field decides how the text is converted.
        if (null != method && null != (classTemps = method.getParameterTypes()) && classTemps.length > 0) {
            return classTemps[0];
        }
        Field field = getFieldForProperty(clazz, name);
        if (null != field) {
            return field.getType();
        }
        return null;
    }

    /**
     * 获取set方法，假定set方法命名规则为：set+首字母大写的属性名
     *
     * @param clazz 目标类型
     * @param name  属性名
     * @return set方法，找不到返回null
     */
    public static Method getSetterForProperty(Class clazz, String name) {
        try {
            // getMethods lists only public methods, inherited ones included; the first name match
            // with exactly one parameter wins, so among overloaded setters the choice follows
            // getMethods order, which is unspecified.
            for (Method method : clazz.getMethods()) {
                if (method.getName().equals("set" + GAStringUtils.firstToUpper(name)) && method.getParameterTypes().length == 1) {
                    return method;
                }
            }
            throw new NoSuchMethodException("set" + GAStringUtils.firstToUpper(name));
        } catch (NoSuchMethodException e) {
            CollectionTryCatchInfo.collectCatchException(e);
            GALog.d("NoSuchMethodException --->" + clazz.getSimpleName() + "." + name);
        }
        return null;
    }

    /**
     * 给目标对象设置属性值，类型为基本类型
     *
     * @param target 目标对象
     * @param name  属性名key
     * @param val   属性值
     * @return 设置是否成功,如果成功返回true,否则返回false
     */
    public static boolean setBasicPropertyValue(Object target, String name, String val) {
        if (null == target) {
            return false;
        }
        Class clazz = target.getClass();
        Class propertyClass = getPropertyClass(clazz, name);
        Method setMethod = getSetterForProperty(clazz, name);
        //属性名set方法存在，通过set方法设置值
        if (null != setMethod) {
            try {
                // Conversion runs inside the try, so a parse failure is caught here just like a
                // setter exception, and the field path is tried next.
                setMethod.invoke(target, convertBasicValue(propertyClass, val));
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        //属性set方法不存在，或调用set方法失败,通过对属性字段值进行赋值
        Field field = getFieldForProperty(clazz, name);
        if (null != field) {
            // Forcing access lets non-public fields be written; the flag applies to this Field
            // object only.
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            try {
                field.set(target, convertBasicValue(propertyClass, val));
                return true;
            } catch (IllegalAccessException e) {
                CollectionTryCatchInfo.collectCatchException(e);
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                CollectionTryCatchInfo.collectCatchException(e);
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 给目标对象设置属性值，类型为基本类型（过滤私有属性）
     *
     * @param target 目标对象
     * @param name   属性名key
     * @param val    属性值
     * @return 设置是否成功,如果成功返回true,否则返回false
     */
    public static boolean setBasicPropertyValueFilterPrivate(Object target, String name, String val) {
        if (null == target) {
            return false;
        }
        Class clazz = target.getClass();
        Class propertyClass = getPropertyClass(clazz, name);
        Method setMethod = getSetterForProperty(clazz, name);
        // Unlike setBasicPropertyValue, this method requires a field even when a setter exists, so
        // a setter-only property returns false before any call is made.
        Field field = getFieldForProperty(clazz, name);
        if (null == field) {
            return false;
        }
        //属性名set方法存在，通过set方法设置值
        if (null != setMethod) {
            if (Modifier.isPrivate(setMethod.getModifiers())) {
                return false;
            }
            try {
                if (!setMethod.isAccessible()) {
                    setMethod.setAccessible(true);
                }
                setMethod.invoke(target, convertBasicValue(propertyClass, val));
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        //属性set方法不存在，或调用set方法失败,通过对属性字段值进行赋值
        if (Modifier.isPrivate(field.getModifiers())) {
            return false;
        }
        try {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            field.set(target, convertBasicValue(propertyClass, val));
            return true;
        } catch (IllegalAccessException e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
        return false;
    }
}
