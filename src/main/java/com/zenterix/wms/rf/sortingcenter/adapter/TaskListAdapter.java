/*
 * Renders sorting task lines with the SKU name, quantity, locations, stock and codes. Optional
 * blocks are shown or hidden from each TaskBean's fields: pack code, category, weight, temperature
 * tag, photo button, and the finished and lacking tags. One selected position is kept here and
 * highlighted; a tap sets it, tells SelectCallBack and redraws all rows. When type is 0 the item
 * status decides what a tap does: "2" only shows a toast, "4" does nothing, and any other status
 * selects. For other type values every row is selectable and long-pressable.
 */
package com.zenterix.wms.rf.sortingcenter.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.bean.TaskBean;

import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.ViewHolder> {

    private List<TaskBean> mData;
    private SelectCallBack callBack;
    /**
     * -1 means no task is selected.
     */
    private int selected = -1;
    /**
     * 0 turns on status-based click handling; any other value treats all rows alike.
     */
    private int type;
    /**
     * When false, the photo button stays hidden even for tasks that have an image URL.
     */
    private boolean showPhoto;

    public TaskListAdapter(List<TaskBean> data, SelectCallBack callBack, int type, boolean showPhoto) {
        this.mData = data;
        this.showPhoto = showPhoto;
        this.callBack = callBack;
        this.type = type;
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Returns the model at the selected index, or null when the index is negative. The index must
     * still fall within mData.
     */
    public TaskBean getSelected() {
        return selected >= 0 ? mData.get(selected) : null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final TaskBean model = mData.get(position);
        holder.mTvName.setText(model.getSkuName());
        // Weighed goods get a kg suffix, so a quantity of 3 shows as 3kg. Counted goods show the
        // bare quantity.
        holder.mTvCount.setText(model.getItemQty() + (model.isWeightGood() ? "kg" : ""));
        holder.mTvLocation.setText(model.getLocationCodes());
        holder.mTvStock.setText(model.getStockQty());
        holder.mTvQrCode.setText(model.getCode());
        // Each optional block is explicitly shown or hidden on every bind, so a recycled holder
        // never keeps the visibility from its previous row.
        if (TextUtils.isEmpty(model.getSkuCode())) {
            holder.mLlQrcode.setVisibility(View.GONE);
        } else {
            holder.mTvPackQrCode.setText(model.getSkuCode());
            holder.mLlQrcode.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(model.getCategoryInfo())) {
            holder.mLlGroup.setVisibility(View.GONE);
        } else {
            holder.mLlGroup.setVisibility(View.VISIBLE);
            holder.mTvGroup.setText(model.getCategoryInfo());
        }

        // The weight row is hidden when the weight text is empty, and also for weighed goods,
        // since their quantity line already carries the kg unit.
        if (TextUtils.isEmpty(model.getWareWeightStr()) || model.isWeightGood()) {
            holder.mLlWeight.setVisibility(View.GONE);
        } else {
            holder.mLlWeight.setVisibility(View.VISIBLE);
            holder.mTvWeight.setText(model.getWareWeightStr());
        }
        // A storage type of "温" produces no tag, just like an empty one; any other value is shown
        // as the tag text.
        if (TextUtils.isEmpty(model.getStorageType()) || "温".equals(model.getStorageType())) {
            holder.mTvTempTag.setVisibility(View.GONE);
        } else {
            holder.mTvTempTag.setText(model.getStorageType());
            holder.mTvTempTag.setVisibility(View.VISIBLE);
        }

        // The else branch only hides the button; an older listener stays attached, but a GONE view
        // receives no taps.
        if (showPhoto && !TextUtils.isEmpty(model.getWareImgUrl())) {
            holder.mBtnPhoto.setVisibility(View.VISIBLE);
            holder.mBtnPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.photoClick(position, model);
                }
            });
        } else {
            holder.mBtnPhoto.setVisibility(View.GONE);
        }

        if (model.isFinished()) {
            holder.mTvFinished.setVisibility(View.VISIBLE);
        } else {
            holder.mTvFinished.setVisibility(View.GONE);
        }

        // Both branches set a background, which overrides whatever a recycled holder showed
        // before.
        if (selected == position) {
            holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.task_checked_ui));
        } else {
            holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.task_unchecked_ui));
        }
        holder.mTvLacked.setVisibility(model.isLack() ? View.VISIBLE : (View.GONE));

        // Each branch sets or clears both listeners on every bind, so a recycled holder never
        // keeps handlers from a row with a different status.
        if (type == 0) {
            // Status "2": already claimed; status "4": not clickable
            if ("2".equals(model.getItemStatus())) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toast says the task has already been claimed, and the selection does
                        // not change.
                        ToastTool.show(holder.itemView.getContext(), "任务已被领取！");
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ToastTool.show(holder.itemView.getContext(), "任务已被领取！");
                        // Returning false marks the long press as not consumed.
                        return false;
                    }
                });
            } else if ("4".equals(model.getItemStatus())){
                // Status "4" rows are drawn like the others but get no listeners, so taps and long
                // presses do nothing.
                holder.itemView.setOnClickListener(null);
                holder.itemView.setOnLongClickListener(null);
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected = position;
                        callBack.select(position, model);
                        notifyDataSetChanged();
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        callBack.onLongClick(position, model);
                        return false;
                    }
                });
            }
        } else {
            // For any type other than 0, the status is ignored and every row is selectable.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = position;
                    callBack.select(position, model);
                    notifyDataSetChanged();
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    callBack.onLongClick(position, model);
                    return false;
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.max_item_task, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Sets the selection from outside without invoking the callback and redraws all rows; -1
     * clears it. The synchronized keyword makes concurrent callers of this method run one at a
     * time.
     */
    public synchronized void selected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    /**
     * select fires on a tap, onLongClick on a long press and photoClick from the photo button.
     * Each receives the position and model captured when the row was bound.
     */
    public interface SelectCallBack {
        void select(int position, TaskBean bean);

        void onLongClick(int position, TaskBean bean);

        void photoClick(int position, TaskBean bean);
    }

    /**
     * Keeps each row's views, looked up once when the row is inflated, so binding does not search
     * the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvName;
        TextView mTvCount;
        TextView mTvLocation;
        TextView mTvQrCode;
        TextView mTvPackQrCode;
        TextView mTvStock;
        TextView mTvFinished;
        TextView mTvLacked;
        TextView mTvGroup;
        TextView mTvWeight;
        TextView mTvTempTag;
        Button mBtnPhoto;
        View mLlQrcode;
        View mLlGroup;
        View mLlWeight;


        public ViewHolder(View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            mTvName = itemView.findViewById(R.id.tv_name_task_item);
            mTvCount = itemView.findViewById(R.id.tv_count_task_item);
            mTvLocation = itemView.findViewById(R.id.tv_location_task_item);
            mTvQrCode = itemView.findViewById(R.id.tv_qrcode_task_item);
            mTvPackQrCode = itemView.findViewById(R.id.tv_pack_qrcode_task_item);
            mTvStock = itemView.findViewById(R.id.tv_stock_task_item);
            mTvFinished = itemView.findViewById(R.id.tv_tag_finished);
            mTvLacked = itemView.findViewById(R.id.tv_tag_lacked);
            mTvGroup = itemView.findViewById(R.id.tv_group_task_item);
            mTvWeight = itemView.findViewById(R.id.tv_weight_task_item);
            mTvTempTag = itemView.findViewById(R.id.tv_temp_task_item);
            mBtnPhoto = itemView.findViewById(R.id.btn_photo_task_item);
            mLlGroup = itemView.findViewById(R.id.ll_group_task_item);
            mLlQrcode = itemView.findViewById(R.id.ll_qrcode_task_item);
            mLlWeight = itemView.findViewById(R.id.ll_weight_task_item);
        }
    }
}
