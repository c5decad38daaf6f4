/*
 * Renders a grouped list from a GoodListInfoBean. Each group is a storage type whose header shows
 * its name, followed by one child row per item with its name and order quantity. The
 * grouped-adapter library asks for the group count, child counts and layouts, then calls the bind
 * methods with group and child positions that index into the info bean's nested lists. No group
 * has a footer.
 */
package com.zenterix.wms.rf.sortingcenter.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.bean.GoodListGroupBean;
import com.zenterix.wms.rf.sortingcenter.bean.GoodListInfoBean;
import com.zenterix.wms.rf.sortingcenter.bean.GoodListItemBean;

public class GoodsListAdapter extends GroupedRecyclerViewAdapter {
    private GoodListInfoBean listInfoBean;

    public GoodsListAdapter(Context context, GoodListInfoBean listInfoBean) {
        super(context);
        this.listInfoBean = listInfoBean;
    }


    @Override
    public int getGroupCount() {
        // A null group list gives zero groups. listInfoBean itself must be non-null.
        return listInfoBean.getItemInfoList() == null ? 0 : listInfoBean.getItemInfoList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        GoodListGroupBean goodListGroupBean = listInfoBean.getItemInfoList().get(groupPosition);
        // If a group's item list is null, the group shows only its header.
        return goodListGroupBean.getItemBeanList() == null ? 0 : goodListGroupBean.getItemBeanList().size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        // viewType is ignored, so every header uses this one layout, and every child likewise uses
        // the single child layout.
        return R.layout.max_layout_good_list_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // No footer layout is needed because hasFooter reports false for every group.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.max_item_good_list;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        GoodListGroupBean goodListGroupBean = listInfoBean.getItemInfoList().get(groupPosition);
        holder.setText(R.id.tv_group_title, goodListGroupBean.getStorageTypeName());
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        GoodListGroupBean goodListGroupBean = listInfoBean.getItemInfoList().get(groupPosition);
        GoodListItemBean itemBean = goodListGroupBean.getItemBeanList().get(childPosition);
        holder.setText(R.id.tv_good_name, itemBean.getSkuName());
        // The quantity gets an "X" prefix: an order quantity of 3 shows as "X3".
        holder.setText(R.id.tv_good_count, "X" + itemBean.getOrderQty());
    }
}
