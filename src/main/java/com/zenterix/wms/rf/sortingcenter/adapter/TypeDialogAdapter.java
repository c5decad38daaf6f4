/*
 * Shows shelf location entries as a tappable list, each with its code, a done/total task count and
 * a background chosen from its selected flag and status. Taps go to the Callback in one of three
 * ways: the entry coded 全部 calls all(), single mode reports the tapped code and id through
 * click(), and multi mode toggles the entry, keeps mSelected in tap order and reports comma-joined
 * codes and ids through setSelected().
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
import com.zenterix.wms.rf.sortingcenter.bean.ShelfModel;

import java.util.ArrayList;
import java.util.List;

public class TypeDialogAdapter extends RecyclerView.Adapter {

    private List<ShelfModel> mDataList;
    /**
     * When true, a tap reports one entry through click() and leaves the selection flags and
     * mSelected untouched.
     */
    private boolean single;
    private Callback callback;
    private Context mContext;
    /**
     * Entries picked in multi mode, in the order they were tapped. Only clicks add to it or remove
     * from it, and getSelected and getSelectedId build their strings from it.
     */
    private List<ShelfModel> mSelected = new ArrayList<>();

    public TypeDialogAdapter(Context context, List<ShelfModel> dataList, Callback cb, boolean single) {
        mDataList = dataList;
        callback = cb;
        this.single = single;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }


    /**
     * Joins the location codes of the picked entries with commas in tap order, e.g. A then B gives
     * "A,B". Returns an empty string when nothing is picked.
     */
    public String getSelected() {
        if (mSelected.size() <= 0)
            return "";
        StringBuilder sb = new StringBuilder(mSelected.get(0).getLocationCode());
        for (int i = 1; i < mSelected.size(); i++) {
            sb.append(",").append(mSelected.get(i).getLocationCode());
        }
        return sb.toString();
    }

    /**
     * Same join as getSelected but over location ids, so the two strings list the entries in
     * matching order.
     */
    public String getSelectedId() {
        if (mSelected.size() <= 0)
            return "";
        StringBuilder sb = new StringBuilder(mSelected.get(0).getLocationId());
        for (int i = 1; i < mSelected.size(); i++) {
            sb.append(",").append(mSelected.get(i).getLocationId());
        }
        return sb.toString();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        final ShelfModel item = mDataList.get(position);
        ((ViewHolder) holder).textName.setText(item.getLocationCode());
        vh.textCount.setVisibility(View.VISIBLE);
        // The total is done plus undone, so done 3 and undone 2 shows "(3/5)". The 全部 entry shows
        // no count.
        vh.textCount.setText("全部".equals(item.getLocationCode()) ? "" : "(" + item.getDoneTaskQty() + "/" + (item.getUndoneTaskQty() + item.getDoneTaskQty()) + ")");
        Drawable db = ContextCompat.getDrawable(((ViewHolder) holder).textName.getContext(), R.drawable.bg_cb_unchecked);
        Drawable dc = ContextCompat.getDrawable(((ViewHolder) holder).textName.getContext(), R.drawable.bg_cb_checked);
        Drawable drawableType = ContextCompat.getDrawable(((ViewHolder) holder).textName.getContext(), R.drawable.bg_cb_type);
        int white = ContextCompat.getColor(((ViewHolder) holder).textName.getContext(), R.color.max_white);
        int color = ContextCompat.getColor(((ViewHolder) holder).textName.getContext(), R.color.text_black);
        // A selected entry always gets the checked background and white text. Otherwise status "4"
        // gets bg_cb_type and any other status gets the unchecked background.
        if (item.isSelected()) {
            vh.itemView.setBackground(dc);
        } else {
            vh.itemView.setBackground("4".equals(item.getStatus()) ? drawableType : db);
        }
        vh.textName.setTextColor(item.isSelected() ? white : color);

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the entry with the position captured when the row was bound.
                ShelfModel itemN = mDataList.get(position);
                if ("全部".equals(itemN.getLocationCode())) {
                    callback.all();
                } else {
                    if (single) {
                        callback.click(itemN.getLocationCode(), itemN.getLocationId());
                    } else {
                        // The rebind this requests runs after the handler returns, so rows are
                        // redrawn with the flag as flipped below.
                        notifyDataSetChanged();
                        if (itemN.isSelected()) {
                            mSelected.remove(itemN);
                        } else {
                            mSelected.add(itemN);
                        }
                        // The flag is flipped only after the isSelected check above has decided
                        // between add and remove.
                        itemN.setSelected(!itemN.isSelected());
                        callback.setSelected(getSelected(), getSelectedId());
                    }

                }
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.max_item_type_dialog, parent, false);
        return new ViewHolder(v);
    }

    public interface Callback {
        void setSelected(String selectedShelf, String selectedLocationId);

        void all();

        void click(String selectedShelf, String selectedLocationId);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textName;
        private TextView textCount;

        public ViewHolder(View view) {
            super(view);
            textName = view.findViewById(R.id.tv_type_item);
            textCount = view.findViewById(R.id.tv_count_item);
        }

    }
}
