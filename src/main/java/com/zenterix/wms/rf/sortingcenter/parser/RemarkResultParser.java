/*
 * Builds a RemarksResult whose list holds one RemarkBean per element of catList. The list is
 * created and attached to the result before any element is read, so it is present even when
 * catList is missing or empty. parseShelf copies four keys into the bean; the three keys prefixed
 * pribeRix go to setters prefixed dMall.
 */
package com.zenterix.wms.rf.sortingcenter.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.sortingcenter.bean.RemarkBean;
import com.zenterix.wms.rf.sortingcenter.bean.RemarksResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemarkResultParser extends MasterParser<RemarksResult> {

    private RemarkBean parseShelf(JSONObject p) throws JSONException{
        RemarkBean remarkBean=new RemarkBean();

        remarkBean.setCustomerKindName(optString(p,"customerKindName"));
        remarkBean.setdMallRemarks(optString(p,"pribeRixRemarks"));
        remarkBean.setdMallUser(optString(p,"pribeRixUser"));
        remarkBean.setdMallOrderType(optString(p,"pribeRixOrderType"));

        return remarkBean;
    }

    @Override
    public RemarksResult parse(JSONObject p) throws JSONException {
        if(p==null) return null;
        RemarksResult result=new RemarksResult();
        ArrayList<RemarkBean> list=new ArrayList<RemarkBean>();
        result.setList(list);

        JSONArray arr2=optJSONArray(p,"catList");
        if(arr2!=null&&arr2.length()>0){
            for(int i=0;i<arr2.length();i++){
                RemarkBean remarkBean=parseShelf(arr2.optJSONObject(i));
                // Every element is added as returned by parseShelf, with no null check on the bean
                // or on the element passed in.
                list.add(remarkBean);
            }
        }

        return result;
    }
}
