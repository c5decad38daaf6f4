/*
 * Wraps HNUtil.convert2HNurl so callers never get null: a null result returns the input URL
 * unchanged.
 */
package com.priberix.partner.framework.page;

import com.priberix.web.blanquilla.loader.utils.HNUtil;

/** The hn:// form of a web page URL (HNUtil.convert2HNurl); a URL of no package stays as it is. */
public class HNParseUrlTmp {
    public static String convert2HNurl(String url) {
        String hn = HNUtil.convert2HNurl(url);
        return hn == null ? url : hn;
    }
}
