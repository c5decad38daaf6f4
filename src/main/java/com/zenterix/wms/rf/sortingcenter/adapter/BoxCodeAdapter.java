/*
 * Shows a list of code strings in a RecyclerView, one row per string with the code text and a
 * cancel control. The adapter keeps the caller's list by reference, so a cancel tap removes the
 * entry from that same list and the caller sees the change. After each removal every row is
 * rebuilt with a full data-set refresh.
 */
package com.zenterix.wms.rf.sortingcenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.wms.rf.R;

import java.util.List;

public class BoxCodeAdapter extends RecyclerView.Adapter<BoxCodeAdapter.ViewHolder> {

    private List<String> mData;


    public BoxCodeAdapter(List<String> data) {
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final String code = mData.get(position);
        holder.mTvCode.setText(code);

        holder.mTvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes by value, not by index, so when codes repeat, the first equal string in
                // the list is the one dropped.
                mData.remove(code);
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.max_item_box_code, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvCode;
        private TextView mTvCancel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvCode = (TextView) itemView.findViewById(R.id.tv_code_box_item);
            mTvCancel = (TextView) itemView.findViewById(R.id.tv_cancel_box_item);
        }
    }
}
