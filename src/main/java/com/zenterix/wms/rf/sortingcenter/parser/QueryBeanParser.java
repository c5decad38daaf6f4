/*
 * Wraps the "count" key of a response in a CollectionCountBean as a string, read through the
 * inherited optString helper, and returns null when no JSON object is given.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.CollectionCountBean;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryBeanParser extends MasterParser<CollectionCountBean> {

    @Override
    public CollectionCountBean parse(JSONObject jo) throws JSONException {
        CollectionCountBean collectionCountBean = null;
        if(jo != null){
            collectionCountBean = new CollectionCountBean();
            collectionCountBean.setCount(optString(jo,"count"));

        }

        return collectionCountBean;
    }


}
