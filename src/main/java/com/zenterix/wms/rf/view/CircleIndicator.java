/*
 * Draws one round dot per ViewPager page and fills the current one white, the rest gray.
 * setViewPager rebuilds the dots from the adapter's count, or from getRealCount when the adapter
 * is the photo pager's. It then hooks a page-change listener that recolors the dots through
 * select. Positions are wrapped by the dot count, so a pager whose positions run past its real
 * page count still lights the right dot.
 */
package com.zenterix.wms.rf.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenterix.wms.rf.widget.PhotoDetailViewPagerAdapter;

/**
 * One dot per page of a ViewPager, the current one filled: the child count is the page count
 * (the photo pager pages endlessly: its real count is shown).
 */
public class CircleIndicator extends LinearLayout {
    private ViewPager viewPager;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        removeAllViews();
        int count = pageCount();
        // The dot is eight density-independent pixels: on a density-2 screen it is 16px wide, with
        // 8px of margin on each side.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        select(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private int pageCount() {
        // With no adapter set, no dots are built.
        if (viewPager.getAdapter() == null) {
            return 0;
        }
        int count = viewPager.getAdapter().getCount();
        return viewPager.getAdapter() instanceof PhotoDetailViewPagerAdapter
                ? ((PhotoDetailViewPagerAdapter) viewPager.getAdapter()).getRealCount() : count;
    }

    private void select(int position) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The modulo maps pager positions onto dots: with 3 dots, position 7 lights dot 1.
            // With no dots the loop never runs, so the modulo never divides by zero.
            dot.setColor(i == position % count ? Color.WHITE : Color.GRAY);
            getChildAt(i).setBackground(dot);
        }
    }
}
