/*
 * Lists sort task groups and, depending on a mode flag, either keeps a single selection or just
 * forwards taps. The selection is stored on the models themselves. In selection mode, the default,
 * a tap toggles the tapped group and clears every other group by id. It then rebuilds mAllSelected
 * to hold at most that one group, passes the list to SelectCallBack.select and redraws. In
 * click-only mode, set by passing false to the three-argument constructor, each tap goes only to
 * SelectCallBack.click and no state changes here.
 */
package com.zenterix.wms.rf.sortingcenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.bean.SortGroupModel;

import java.util.ArrayList;
import java.util.List;

public class SortGroupAdapter extends RecyclerView.Adapter<SortGroupAdapter.ViewHolder> {

    private List<SortGroupModel> mData;
    /**
     * Holds at most one model in selection mode. The same list instance is passed to every select
     * call, so a receiver that keeps it sees later changes.
     */
    private List<SortGroupModel> mAllSelected = new ArrayList<>();
    private SelectCallBack callBack;
    /**
     * true means single-selection mode; false means click-only mode.
     */
    private boolean isSelected = true;

    public SortGroupAdapter(List<SortGroupModel> data, SelectCallBack callBack) {
        this.mData = data;
        this.callBack = callBack;
    }

    public SortGroupAdapter(List<SortGroupModel> data, SelectCallBack callBack,boolean isSelected) {
        this.mData = data;
        this.callBack = callBack;
        this.isSelected = isSelected;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SortGroupModel model = mData.get(position);
        holder.btnShelf.setText(model.getName());
        // The second label repeats the name after the fixed prefix 分拣任务 ("sort task").
        holder.tvType.setText("分拣任务："+model.getName());
        holder.btnShelf.setEnabled(true);
        // The highlight comes from the model's own selected flag, not from an index. Selection
        // therefore follows the model if mData is reordered, and resetting it means clearing the
        // flags in the models.
        if (model.isSelected()) {
            holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.bg_check_group));
        } else {
            holder.itemView.setBackground(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSelected){
                    // Single selection: toggle this item and clear all others
                    if (model.isSelected()) {
                        // Example: tapping the selected group A removes it, leaving an empty list,
                        // and A's flag flips to false. Tapping an unselected B instead empties the
                        // list, adds B and sets B to true.
                        mAllSelected.remove(model);
                    } else {
                        mAllSelected.clear();
                        mAllSelected.add(model);
                    }
                    model.setSelected(!model.isSelected());
                    for (int i = 0; i < mData.size(); i++) {
                        SortGroupModel child = mData.get(i);
                        // Other groups are matched with equals on the tapped model's id, so that
                        // id must not be null. Any group sharing the tapped id keeps its flag.
                        if (!child.getId().equals(model.getId())) {
                            child.setSelected(false);
                        }
                    }
                    // The callback runs before the redraw, so the receiver sees the new flags and
                    // list before the rows show them.
                    callBack.select(mAllSelected);
                    notifyDataSetChanged();
                } else {
                    callBack.click(model);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.max_item_task_group, parent, false);
        return new ViewHolder(view);
    }

    public interface SelectCallBack {
        void click(SortGroupModel bean);
        void select(List<SortGroupModel> mAllSelected);

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView btnShelf;
        TextView tvType;

        public ViewHolder(View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            btnShelf = itemView.findViewById(R.id.btn_shelf);
            tvType = itemView.findViewById(R.id.tv_type);
        }
    }

}
