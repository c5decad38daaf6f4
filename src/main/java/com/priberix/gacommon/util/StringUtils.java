/*
 * Static string helpers: random tokens, query-string parsing, number parsing with fallback, list
 * joining, emptiness checks, regex validation of names, phones, ID numbers and e-mail, and masking
 * of phone and ID numbers. isEmpty is the shared guard. It counts null, whitespace-only text and
 * "null" in any case as empty, and the validators return false through it before compiling their
 * pattern. isBlank is a separate check that treats "null" as content.
 */
package com.priberix.gacommon.util;

import com.priberix.burycode.CollectionTryCatchInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String操作相关的帮助类
 */
public class StringUtils {
    
    /**
     * 生成指定个数的随机字符串
     * <p>数组集合："abcdefghijklmnopqrstuvwxyz0123456789"
     * 
     * @param len
     *  随机字符串的长度
     *
     * @return 随机字符串
     */
    public static String getRandomString(int len) {
        String datas = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder builder = new StringBuilder();
        Random rd = new Random();
        for (int i = 0; i < len; i++){
            // Each character is drawn uniformly from the 36 lowercase letters and digits; a len of
            // 0 or less returns an empty string.
            builder.append(datas.charAt(rd.nextInt(datas.length())));
        }
        return builder.toString();
    }
    
    /**
     * 解析url中"?"之后的参数
     * 
     * @param url
     *        要处理的url
     * @return 参数集合
     */
    public static HashMap<String, String> getURLparams(String url) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (isEmpty(url) || !url.contains("?")) {
            return map;
        }
        
        // Only the text after the first '?' is parsed, and values are kept as-is without URL
        // decoding; a repeated key keeps its last value.
        String[] both = url.substring(url.indexOf('?') + 1).split("&");
        for (String s : both) {
            if (s != null) {
                String[] tmp = s.split("=");
                // "a=1" is stored as a→1. "a=" splits to one piece because split drops trailing
                // empty strings, so it is skipped, as is a bare "a".
                if (tmp.length == 2 && tmp[0] != null && tmp[1] != null) {
                    map.put(tmp[0], tmp[1]);
                } else if(tmp.length > 2){
                    // A value containing '=' splits into more than two pieces, so the value is
                    // rebuilt from the first '=': "t=x=y" gives t→"x=y".
                    int point = s.indexOf("=");
                    String value = s.substring(point + 1);
                    map.put(tmp[0], value);
                }
            }
        }
        return map;
    }

    public static double toDouble(String ob) {
        if (isEmpty(ob)) {
            // Empty input as isEmpty defines it (including "null") and unparseable text both give
            // 0, so a result of 0 cannot be told apart from a failure.
            return 0;
        }
        try {
            return Double.parseDouble(ob);
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 用指定分隔符拼接列表元素，如：1,2,3,4
     */
    public static String list2String(List<?> datas, String split) {
        if(datas == null || datas.size() < 1){
            return "";
        } else {
            if(split == null){
                // A null separator joins with nothing; elements go through StringBuilder.append,
                // so a null element becomes "null".
                split = "";
            }
        }
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < datas.size(); i++){
            builder.append(datas.get(i));
            if(i != datas.size()-1){
                builder.append(split);
            }
        }
        return builder.toString();
    }

    /**
     * 判断字符串是否为null、空白或"null"
     */
    public static boolean isEmpty(String str) {
        // trim() strips characters up to U+0020, so " NULL " also counts as empty.
        if (str == null || "".equalsIgnoreCase(str.trim()) || "null".equalsIgnoreCase(str.trim())) {
            return true;
        }
        return false;
    }

    public static boolean isEmptyStrict(String str) {
        if (isEmpty(str) || "undefined".equalsIgnoreCase(str.trim())) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为中文姓名或英文姓名 20个汉字 或者 20个英文字母
     */
    public static boolean isRealName(String username) {
        if(isEmpty(username)){
            return false;
        }
        // Whole-string match of 1 to 20 CJK ideographs or 1 to 20 ASCII letters; mixing the two,
        // or adding spaces or dots, fails.
        Pattern p = Pattern.compile("(([\u4e00-\u9fa5]{1,20})|([a-zA-Z]{1,20}))");
        Matcher m = p.matcher(username);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否为数字
     */
    public static boolean isNumeric(String str) {
        if (isEmpty(str)) {
            return false;
        }
        Pattern p = Pattern.compile("[0-9.]*");
        Matcher m = p.matcher(str);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 隐藏手机号码的中间四位显示为****
     */
    public static String hidePhone(String phone) {
        if (isEmpty(phone) || phone.length() < 7) {
            return "";
        }
        StringBuilder text = new StringBuilder(phone);
        // Masks indices 3 to 6: "13812345678" becomes "138****5678". Input shorter than 7 returns
        // an empty string rather than the original.
        text.replace(3, 7, "****");

        return text.toString();
    }

    /**
     * 隐藏身份证号码第11到14位为****
     */
    public static String hideIdentityCardNum(String cardNum) {
        if (isEmpty(cardNum) || cardNum.length() < 15) {
            return "";
        }
        StringBuilder text = new StringBuilder(cardNum);
        // Masks indices 10 to 13, the 11th to 14th characters, and needs at least 15 characters,
        // the shortest length isIdentifyCardNum accepts.
        text.replace(10, 14, "****");
        return text.toString();
    }

    public static boolean isPhone(String phone) {
        if(isEmpty(phone)){
            return false;
        }
        // Exactly 11 digits with a leading 1; separators, spaces or a country prefix make it fail.
        Pattern p = Pattern.compile("^1\\d{10}$");
        Matcher m = p.matcher(phone);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否为身份证号码
     */
    public static boolean isIdentifyCardNum(String identifyCardNum) {
        if(isEmpty(identifyCardNum)){
            return false;
        }
        // Accepts 15 digits, 18 digits, or 17 digits followed by an x or X.
        Pattern p = Pattern.compile("^([0-9]{18}|[0-9]{15}|[0-9]{17}[x|X])$");
        Matcher m = p.matcher(identifyCardNum);
        if (m.matches()) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为身份证号码(仅支持身份证号码18位)
     */
    public static boolean isIdentifyCardNum18(String identifyCardNum) {
        if(isEmpty(identifyCardNum)){
            return false;
        }
        Pattern p = Pattern.compile("^([0-9]{18}|[0-9]{17}[x|X])$");
        Matcher m = p.matcher(identifyCardNum);
        if (m.matches()) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为邮箱
     */
    public static boolean isEmail(String email) {
        if(isEmpty(email)){
            return false;
        }
        Pattern emailer = Pattern.compile("\\w+(\\.\\w+)*@\\w+(\\.\\w+)+");
        Matcher m = emailer.matcher(email);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否符合规则
     * 昵称输入规则: 只允许有汉字、英文、数字、下划线
     */
    public static boolean nameInRules(String name) {
        if(isEmpty(name)){
            return false;
        }
        // One or more CJK ideographs or \w characters, matched over the whole string.
        Pattern emailer = Pattern.compile("[\u4e00-\u9fa5\\w]+");
        Matcher m = emailer.matcher(name);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean passInRules(String name) {
        if(isEmpty(name)){
            return false;
        }
        // Only ASCII letters and digits, with at least one character and no upper limit.
        Pattern emailer = Pattern.compile("^[A-Za-z0-9]+$");
        Matcher m = emailer.matcher(name);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <p>检查指定的字符串是否为空白：</p>
     * <ul>
     * <li>{@code null} 空白</li>
     * <li>{@code ""} 空白</li>
     * <li>{@code " "} 空白</li>
     * <li>{@code "bob"} 非空白</li>
     * <li>{@code "  bob  "} 非空白</li>
     * </ul>
     *
     * @param cs 待检查的字符串
     * @return {@code true} 如果为空白
     */
    public static boolean isBlank(final CharSequence cs) {
        // Unlike isEmpty, the text "null" counts as content here, and whitespace is judged by
        // Character.isWhitespace rather than trim().
        final int strLen = length(cs);
        if (strLen == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the length of a CharSequence, or 0 if the CharSequence is {@code null}
     *
     * @param cs the CharSequence to check, may be null
     * @return the length of the CharSequence, or 0 if null
     */
    public static int length(final CharSequence cs) {
        return cs == null ? 0 : cs.length();
    }

    public static boolean isDigit(final char ch) {
        // Accepts the dot as well as 0-9, the same character set that isNumeric accepts.
        if ((ch >= '0' && ch <= '9') || '.'==ch) {
            return true;
        }
        return false;
    }
}
