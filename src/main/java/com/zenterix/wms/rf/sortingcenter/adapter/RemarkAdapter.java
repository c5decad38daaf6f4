/*
 * Binds a list of remark entries to rows that show the user name and the remark text. Entries
 * whose customer kind name is "1" get an extra icon to the left of the name. The inflater is
 * created once from the constructor's context and reused for every row.
 */
package com.zenterix.wms.rf.sortingcenter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.bean.RemarkBean;

import java.util.List;

/**
 * 备注适配器
 */

public class RemarkAdapter extends RecyclerView.Adapter<RemarkAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private List<RemarkBean> mData;

    public RemarkAdapter(Context context, List<RemarkBean> data) {
        inflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public int getItemCount() {
        // The list is not checked for null here, so the constructor must receive a non-null list.
        return mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        RemarkBean remarkBean = mData.get(position);
        viewHolder.mTvName.setText(remarkBean.getdMallUser());
        viewHolder.mTvRemark.setText(remarkBean.getdMallRemarks());

        // The icon is looked up on every bind. Passing null as the left drawable for other rows
        // clears an icon left behind by a recycled view holder.
        Drawable best = ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.ic_best);

        // Comparing from the "1" literal side means a null customer kind name simply counts as no
        // icon.
        viewHolder.mTvName.setCompoundDrawablesWithIntrinsicBounds("1".equals(remarkBean.getCustomerKindName()) ? best : null, null, null, null);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_remark, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvName;
        TextView mTvRemark;

        ViewHolder(View itemView) {

            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name_remark_item);
            mTvRemark = (TextView) itemView.findViewById(R.id.tv_remark_item);
        }
    }
}
