/*
 * Shows a numbered list of exception records, each row with its operator name and message, and
 * passes taps on a row's details or close control to a Callback supplied by the host. The list and
 * the callback are fixed at construction. Rows are bound by position, so the number shown is the
 * position plus one, not a field of the record.
 */
package com.zenterix.wms.rf.sortingcenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.bean.ExceptionListBean;

import java.util.List;

public class ExceptionListAdapter extends RecyclerView.Adapter<ExceptionListAdapter.ViewHolder> {
    /**
     * The list is kept by reference, not copied. A null list gives zero rows, and changes made to
     * it elsewhere appear only after the host notifies the adapter.
     */
    private List<ExceptionListBean> mData;
    private Callback mCallback;

    public ExceptionListAdapter(List<ExceptionListBean> mData, Callback mCallback) {
        this.mData = mData;
        this.mCallback = mCallback;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each bind resets the texts and replaces both click listeners, so a recycled holder never
        // keeps listeners that point at an earlier record.
        holder.init(mData.get(position), position, mCallback);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.max_item_exception_list, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvNum;
        private TextView mTvOperator;
        private TextView mTvInfo;
        private TextView mTvDetails;
        private TextView mTvClose;

        public ViewHolder(View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            mTvNum = itemView.findViewById(R.id.tv_num_exception_list);
            mTvOperator = itemView.findViewById(R.id.tv_operator_exception_list);
            mTvInfo = itemView.findViewById(R.id.tv_info_exception_list);
            mTvDetails = itemView.findViewById(R.id.tv_details_exception_list);
            mTvClose = itemView.findViewById(R.id.tv_close_exception_list);
        }

        private void init(ExceptionListBean exceptionListBean, int position, Callback callback) {
            // Numbering is one-based: position 0 shows "1" and position 4 shows "5".
            mTvNum.setText(String.valueOf(position + 1));
            mTvOperator.setText(exceptionListBean.getOperatorName());
            mTvInfo.setText(exceptionListBean.getExceptionMessage());
            // Both listeners capture the record of this bind, so a tap reports the item the row
            // currently shows.
            mTvDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.detailsException(exceptionListBean);
                }
            });
            mTvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.closeException(exceptionListBean);
                }
            });
        }

    }

    /**
     * The host screen implements this. Both methods receive the tapped row's record and are called
     * from the click listeners on the UI thread.
     */
    public interface Callback {
        void detailsException(ExceptionListBean exceptionListBean);

        void closeException(ExceptionListBean exceptionListBean);
    }
}
