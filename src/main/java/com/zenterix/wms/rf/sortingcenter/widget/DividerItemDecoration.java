/*
 * Draws solid divider bars between RecyclerView items in a vertical or horizontal linear list.
 * getItemOffsets reserves a gap of mItemSize pixels after each item, below it when vertical and to
 * its right when horizontal, and onDraw fills that same gap with mPaint. In vertical mode a child
 * whose view tag is a DrawFlag returning false gets neither the gap nor the bar.
 */
package com.zenterix.wms.rf.sortingcenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.wms.rf.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int mOrientation = LinearLayoutManager.VERTICAL;// 绘制方向 默认为上下绘制
    /**
     * Thickness of each bar and of the reserved gap; the constructor turns a requested 0 into 1.
     */
    private int mItemSize = 1;// 单位px
    private Paint mPaint;// 绘制Paint


    // 无分割线绘制
    public static class NoDragFlag implements DrawFlag {
        @Override
        public boolean needDraw() {
            return false;
        }
    }

    public interface DrawFlag {
        boolean needDraw();
    }


    /**
     * The direction check comes right after assignment, so any value other than the two
     * LinearLayoutManager constants throws before the paint is built. A color of 0 falls back to
     * grey_light.
     */
    public DividerItemDecoration(Context context, int direction, int itemSize, @ColorRes int color) {
        this.mOrientation = direction;
        if (direction != LinearLayoutManager.VERTICAL && direction != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }

        if (itemSize == 0) {
            this.mItemSize = 1;
        } else {
            this.mItemSize = itemSize;
        }

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (color == 0) {
            mPaint.setColor(context.getResources().getColor(R.color.grey_light));
        } else {
            mPaint.setColor(context.getResources().getColor(color));
        }
        mPaint.setStyle(Paint.Style.FILL);
    }


    /**
     * Each bar spans the parent's height inside its top and bottom padding and starts just past
     * the child's right margin, inside the gap getItemOffsets added on the right.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mItemSize;

            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    /**
     * Bars span the parent's width inside its padding; for a child with bottom 200, bottom margin
     * 4 and size 1, the bar covers y 204 to 205, the gap reserved below that child.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            Object flag;
            // This skip must match the early return in getItemOffsets, or a bar would be drawn
            // where no gap was reserved.
            if ((flag = child.getTag()) != null && flag instanceof DrawFlag && !((DrawFlag) flag).needDraw()) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mItemSize;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    /**
     * onDraw runs before the children are drawn, so the bars sit beneath the item views.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            Object flag;
            if ((flag = view.getTag()) != null && flag instanceof DrawFlag && !((DrawFlag) flag).needDraw()) {
                // Returning leaves outRect as it was passed in, so the flagged item gets no extra
                // space.
                return;
            }
            outRect.set(0, 0, 0, mItemSize);
        }else{
            outRect.set(0, 0, mItemSize, 0);
        }
    }
}
