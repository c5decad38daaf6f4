/*
 * Holds what UrlDecoder produces plus page-navigation data: path, protocol, page name, ordered
 * parameter maps, paging positions and a callback. addParameter appends parameter text, unescaped,
 * either to the query before "#" or after the first ":" of the hash. toString dumps most fields
 * for logging.
 */
package com.priberix.gacommon.base;

import android.text.TextUtils;

import com.priberix.gacommon.common.PageCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *
 * <p>传递的参数区别：翻页用到的参数保存在pagePos和prePos，打开新页面用到的参数保存在url,replaceStateUrl等其它参数,特殊类型参数保存在pageContextParams</p>
 *
 */

public class UrlInfo {

    public String urlPath;  //解码url时，取出url?前面的string
    /**
     * decodeUrl overwrites this with the path plus re-escaped parameters; decodeParams on its own
     * sets it to the trimmed parameter text.
     */
    public String url;      //原始url部分未修改值，如果初始化的时候就存在hash参数,解码时该参数将合并到参数params中,url将更新
    public String urlOrigin;

    /**
     * LinkedHashMap keeps parameters in arrival order, which decodeUrl uses to rebuild url in the
     * same order.
     */
    public Map<String, String> params = new LinkedHashMap<>();
    /**
     * Filled from keys that start with "@", stored with the "@" removed.
     */
    public Map<String, String> frameworkParams = new LinkedHashMap<>();
    public Map<String, Object> pageContextParams = new LinkedHashMap<>();
    public String protocol;  //解析url后，url上的协议如http,格式为protocol://url
    @Deprecated
    public String animation; //打开新界面的动画
    public String pageName;  //界面名称
    public String prePageUrl;   //上一个界面的url
    public int prePos;       //上一页的页数
    public int pagePos;      //当前页面页数
    public String replaceStateUrl;//新界面打开后，当前界面需要替换成新的url

    public PageCallback callback;

    public static String addParameter(String params, String url, boolean bFragment) {
        if (TextUtils.isEmpty(params) || TextUtils.isEmpty(url)) {
            return url;
        }
        url = url.trim();
        int hpos = url.indexOf("#");
        // With a hash, bFragment picks where the text goes: false inserts it into the query before
        // "#", true appends it after the hash colon.
        if (hpos > -1) {
            String hpaths = url.substring(hpos + 1);
            String urlPath = url.substring(0, hpos);
            String hpathsReplace = hpaths.replace("://", "^//");
            int hppos = hpathsReplace.indexOf(":");
            int pos = urlPath.indexOf("?");
            //参数加在#前面的查询部分
            if (!bFragment) {
                if (pos > -1) {
                    // "&" is added only when the query already has text, so "p?#h" with "b=2"
                    // gives "p?b=2#h".
                    if (url.substring(pos + 1, hpos).length() > 0) {
                        urlPath += "&";
                    }
                } else {
                    urlPath += "?";
                }
                urlPath += params;
                url = urlPath + "#" + hpaths;
            } else {
                //参数加在hash的":"后面
                if (hppos > -1) {
                    // With "b=2": "page#home:a=1" gives "page#home:a=1&b=2", "page#home" gives
                    // "page#home:b=2", and "page#home:" gets no separator.
                    if (hpathsReplace.substring(hppos + 1).replace("^//", ";//").length() > 0) {
                        url += "&";
                    }
                } else {
                    url += ":";
                }
                url += params;
            }
        } else {
            int pos = url.indexOf("?");
            if (pos > -1) {
                if (url.substring(pos + 1).length() > 0) {
                    url += "&";
                }
            } else {
                url += "?";
            }
            url += params;
        }
        return url;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("url:").append(url).append("\n");
        sb.append("urlOrigin:").append(urlOrigin).append("\n");
        sb.append("protocol:").append(protocol).append("\n");
        sb.append("animation:").append(animation).append("\n");
        sb.append("pageName:").append(pageName).append("\n");
        sb.append("prePageUrl:").append(prePageUrl).append("\n");
        sb.append("proPos:").append(prePos).append("\n");
        sb.append("pagePos:").append(pagePos).append("\n");
        sb.append("replaceStateUrl:").append(replaceStateUrl).append("\n");
        sb.append("FrameworkParams:\n");
        for (Map.Entry<String, String> entry : frameworkParams.entrySet()) {
            sb.append("fp key:").append(entry.getKey()).append(" value:").append(entry.getValue()).append("\n");
        }
        sb.append("Params:\n");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append("p key:").append(entry.getKey()).append(" value:").append(entry.getValue()).append("\n");
        }
        return sb.toString();
    }
}
