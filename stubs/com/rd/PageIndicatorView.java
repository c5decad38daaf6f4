// Stand-in for PageIndicatorView (com.romandanylyk, not on Maven Central): dots for the pages of
// the ViewPager beside it in its parent, the selected one filled; with a dynamic count it follows
// the adapter's page count.
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View {
    private static final int DOT = 16;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private boolean dynamicCount;
    private int count;
    private int selection;

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        // The real view's piv_ attributes, such as radius and colors, are not read here; the dots
        // keep a fixed size and gray colors.
        super(context, attrs);
    }

    public void setDynamicCount(boolean dynamicCount) {
        this.dynamicCount = dynamicCount;
        if (pager == null) findPager();
        update();
    }

    public int getCount() { return count; }

    public int getSelection() { return selection; }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findPager();
    }

    private void findPager() {
        if (!(getParent() instanceof ViewGroup) || pager != null) return;
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof ViewPager) {
                pager = (ViewPager) parent.getChildAt(i);
                pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        update();
                    }
                });
                pager.addOnAdapterChangeListener((vp, oldAdapter, newAdapter) -> {
                    if (newAdapter != null && dynamicCount) {
                        newAdapter.registerDataSetObserver(new DataSetObserver() {
                            @Override
                            public void onChanged() {
                                update();
                            }
                        });
                    }
                    update();
                });
                update();
                return;
            }
        }
    }

    private void update() {
        if (pager == null) return;
        count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        selection = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(Math.max(count * DOT * 2, 1), DOT * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(DOT + i * DOT * 2, DOT, DOT / 2f, paint);
        }
    }
}
