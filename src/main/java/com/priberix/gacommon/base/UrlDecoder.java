/*
 * Splits a page URL into path, protocol, page name and parameter maps, and rebuilds a normalized
 * url. decodeUrl takes the query after "?" and the hash parameters after the first ":" in the
 * hash. It strips "@" system parameters from the query with removeSystemParams and passes the
 * joined parameter text to decodeParams. decodeParams fills UrlInfo.params and, for keys starting
 * with "@", frameworkParams.
 */
package com.priberix.gacommon.base;

import android.text.TextUtils;

import com.priberix.gacommon.util.StringUtils;

import java.util.Map;

/**
 * url解码器
 */

public class UrlDecoder {

    /**
     * 解码参数部分参数
     * @param urlParams 格式为a=v&a=v
     * @return 返回UrlInfo,参数key,value被保存在params这个map中
     */
    public static UrlInfo decodeParams(String urlParams) {
        UrlInfo info = new UrlInfo();
        if (StringUtils.isEmpty(urlParams)) {
            return info;
        }
        urlParams = urlParams.trim();
        info.urlOrigin = urlParams;
        info.url = urlParams;
        String[] keyValues = urlParams.split("&");
        for (String s : keyValues) {
            if (s.indexOf("=") > -1) {
                // Only the first "=" separates key from value: "a=b=c" becomes "a!=b=c" and then
                // key "a" with value "b=c", while "a=" gives key "a" with an empty value.
                s = s.replaceFirst("=","!=");
                String[] kvs = s.split("!=");
                // A segment that is just "=" becomes "!=", which splits into an empty array, so it
                // is skipped.
                if (kvs.length >= 1) {
                    String k = UrlEncoder.unescape(kvs[0]);
                    String v = "";
                    if (kvs.length > 1) {
                        v = UrlEncoder.unescape(kvs[1]);
                    }
                    //以@开头的是系统参数，去掉@后保存
                    if (k.indexOf("@") == 0) {
                        info.frameworkParams.put(k.substring(1), v);
                    } else {
                        // A repeated key overwrites the earlier value but keeps the first key's
                        // position in the LinkedHashMap.
                        info.params.put(k, v);
                    }
                }
            } else {
                String k = UrlEncoder.unescape(s);
                info.params.put(k, "");
            }
        }
        return info;
    }

    /**
     * 解析参数
     * @param urlString 如果url带有参数，即urla?key=value&key=value 或者 urla?key=value&key=value#hash:key=value&key=value
     *                  返回UrlInfo
     *                  urlPath=urla
     *                  protocol=指urla的协议部分如http
     *                  params对象中是url参数部分的key,value, 不包括系统参数,即以@开头的参数等
     *                  frameworkParams中是一些ga框架需要用到的系统参数，以@开头，保存时去掉@
     */
    public static UrlInfo decodeUrl(String urlString) {
        UrlInfo info = new UrlInfo();
        if (TextUtils.isEmpty(urlString)) {
            return info;
        }
        urlString = urlString.trim();
        String params = null;
        String hPaths = null;
        String urlPath = urlString;
        int hpos = urlString.indexOf("#");
        //带hash部分的url，hash中第一个":"(不含"://")后面为参数
        if (hpos > -1) {
            hPaths = urlString.substring(hpos + 1);
            String beforeHash = urlString.substring(0, hpos);
            String hPathsReplace = hPaths.replace("://", "^//");
            int hppos = hPathsReplace.indexOf(":");
            int ppos = beforeHash.indexOf("?");
            if (hppos > -1 || ppos > -1) {
                if (hppos > -1) {
                    hPaths = hPathsReplace.substring(hppos);
                    hPaths = hPaths.replace("^//", "://");
                    hppos = hpos + 1 + hppos;
                    if (hppos > 0 && hPaths.length() > 1) {
                        urlPath = urlString.substring(0, hppos);
                    } else {
                        // Reached when the hash ends in ":"; the trailing colon is cut and no hash
                        // parameters remain.
                        urlPath = urlString.substring(0, urlString.length() - 1);
                    }
                    hPaths = hPaths.substring(1);
                } else {
                    hPaths = null;
                }
                if (ppos > -1) {
                    params = urlString.substring(ppos + 1, hpos);
                    // hpos is still inside urlPath, which was cut at the hash colon or is the
                    // whole string, so this keeps "#" and the hash text before any parameter
                    // colon.
                    String hpPaths = urlPath.substring(hpos);
                    String newUrlPath = urlPath.substring(0, ppos + 1) + removeSystemParams(params);
                    urlPath = newUrlPath + hpPaths;
                }
                if (!TextUtils.isEmpty(hPaths)) {
                    if (!TextUtils.isEmpty(params)) {
                        params = params + "&" + hPaths;
                    } else {
                        params = hPaths;
                    }
                }
                info = decodeParams(params);
                //组装url时只使用hash中的参数
                params = hPaths;
            }
        } else {
            //不带hash部分的url
            int pos = urlString.indexOf("?");
            // Without a hash, the first "?" separates path from parameters; "@" keys land in
            // frameworkParams and stay out of the rebuilt url.
            if (pos > -1) {
                urlPath = urlString.substring(0, pos);
                params = urlString.substring(pos + 1);
                info = decodeParams(params);
            }
        }
        //截取掉原来的参数或者hash参数
        info.urlPath = urlPath;
        info.urlOrigin = urlString;
        //获取url上面的协议
        int spos = info.urlPath.indexOf("://");
        if (spos > -1) {
            info.protocol = info.urlPath.substring(0, spos);
            // pageName is everything after "://" in urlPath, so when there is a hash it also holds
            // the query and hash text kept in the path.
            info.pageName = info.urlPath.substring(spos + "://".length());
        }
        //组装url
        StringBuilder sb = new StringBuilder();
        sb.append(info.urlPath);
        // Re-decoding keeps only non-"@" keys, and in the hash case params holds just the hash
        // text, so query parameters stay inside urlPath and are not repeated after ":".
        UrlInfo params1Info = decodeParams(params);
        if (params1Info != null && params1Info.params != null && params1Info.params.size() > 0) {
            if (hpos > -1) {
                sb.append(":");
            } else {
                sb.append("?");
            }
            boolean first = true;
            for (Map.Entry<String, String> entry : params1Info.params.entrySet()) {
                if (first) {
                    first = false;
                } else {
                    sb.append("&");
                }
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(UrlEncoder.escape(key));
                if (value != null) {
                    sb.append("=");
                    //key编码，value也编码
                    sb.append(UrlEncoder.escape(value));
                }
            }
        }
        info.url = sb.toString();
        return info;
    }

    /**
     * Rebuilds a query without "@" keys: keys are unescaped and written as they are, values are
     * unescaped and escaped again, a bare key "k" becomes "k=", and empty bare keys are dropped.
     */
    private static String removeSystemParams(String urlParams) {
        StringBuffer filterParams = new StringBuffer();
        String[] keyValues = urlParams.split("&");
        for (String s : keyValues) {
            if (s.indexOf("=") > -1) {
                s = s.replaceFirst("=","!=");
                String[] kvs = s.split("!=");
                if (kvs.length >= 1) {
                    String k = UrlEncoder.unescape(kvs[0]);
                    String v = "";
                    if (kvs.length > 1) {
                        v = UrlEncoder.unescape(kvs[1]);
                    }
                    if (k.indexOf("@") == 0) {
                        //系统参数不用做任何处理
                    } else {
                        if (!TextUtils.isEmpty(filterParams.toString())) {
                            filterParams.append("&");
                        }
                        filterParams.append(k);
                        filterParams.append("=");
                        //value编码
                        filterParams.append(UrlEncoder.escape(v));
                    }
                }
            } else {
                String k = UrlEncoder.unescape(s);
                if (!TextUtils.isEmpty(k)) {
                    if (!TextUtils.isEmpty(filterParams.toString())) {
                        filterParams.append("&");
                    }
                    filterParams.append(k);
                    filterParams.append("=");
                    filterParams.append("");
                }
            }
        }
        return filterParams.toString();
    }

}
