/*
 * Keeps MasterParser2's reading and redeclares parse as abstract over a JSONObject, so each
 * subclass must build its bean from the content.
 */
package com.zenterix.bridge.parser;

import com.xue.http.hook.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/** The first generation's parser: the same envelope (ret, msg, content) as MasterParser2. */
public abstract class MasterParser<T extends BaseBean> extends MasterParser2<T> {
    @Override
    public abstract T parse(JSONObject content) throws JSONException;
}
