/*
 * Binds a list of IBottom items to single-text RecyclerView rows and reports taps to an
 * AdapterView.OnItemClickListener. Each row shows the item's getName. A tap calls the listener
 * with a null parent, the row view, the bound position and an id of 0, so callers must use the
 * position to find the item. The adapter keeps the given list reference rather than copying it, so
 * a caller that edits that list and calls notifyDataSetChanged sees the new contents.
 */
package com.zenterix.wms.rf.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.wms.rf.R;

import java.util.List;

public class BottomDialogAdapter extends RecyclerView.Adapter
{

    private AdapterView.OnItemClickListener mLinstener;
    private List<? extends IBottom> mDataList;
    private Context mContext;

    public BottomDialogAdapter(Context context, List<? extends IBottom> dataList, AdapterView.OnItemClickListener linstener)
    {
        mDataList = dataList;
        mLinstener = linstener;
        mContext = context;
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so no rows are shown and onBindViewHolder is never reached.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ViewHolder viewHolder = (ViewHolder) holder;
        IBottom model = mDataList.get(position);
        viewHolder.textName.setText(model.getName());
        // The click listener is set again on every bind, so a recycled row reports the position it
        // was last bound to, not the first one.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mLinstener.onItemClick(null, viewHolder.itemView, position, 0);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.max_item_bottom_dialog, parent, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView textName;

        public ViewHolder(View itemView)
        {
            super(itemView);
            textName = (TextView) itemView.findViewById(R.id.tv_name_item_bottom_dialog);
        }
    }
}
