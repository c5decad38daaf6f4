/*
 * Supplies a ViewPager with zoomable photo pages that seem to loop without end. With two or more
 * images the page count is Integer.MAX_VALUE, and every position maps to an image by position %
 * realCount. Pages are FrameLayout holders that go into a pool when removed and are reused before
 * any new one is inflated. realCount is refreshed only inside getCount, so the pager must have
 * asked for the count before pages are built or reset.
 */
package com.zenterix.wms.rf.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.bean.Image;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoDetailViewPagerAdapter extends PagerAdapter {

    private List<Image> mBannerList;
    /**
     * Pool of detached holders waiting for reuse; instantiateItem always takes from the front.
     */
    private ArrayList<ViewHolder> viewList = new ArrayList<>();
    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener;
    /**
     * Image count cached by getCount and used as the modulus; it must be non-zero before
     * instantiateItem or resetZoomImage run, since % by 0 throws ArithmeticException.
     */
    private int realCount;

    @Override
    public void destroyItem(View container, int position, Object object) {
        if (object != null) {
            ViewHolder viewHolder = (ViewHolder) object;
            ((ViewPager) container).removeView(viewHolder);
            // The holder goes back into the pool rather than being dropped, so the next
            // instantiateItem can reuse it.
            viewList.add(viewHolder);
        }
    }

    public int getCenterNumber() {
        if (realCount == 0) {
            return 0;
        }
        // Starts near the middle, rounded down to a multiple of realCount so it maps to image 0
        // with room to swipe both ways; e.g. with 4 images 1073741823 - 3 gives 1073741820.
        int middle = Integer.MAX_VALUE / 2;
        return middle - (middle % realCount);
    }

    @Override
    public int getCount() {

        if (mBannerList == null) {
            realCount = 0;
        } else {
            realCount = mBannerList.size();
        }
        // A single image gets exactly one page, so it cannot be swiped around in a loop.
        if (realCount == 1) {
            return 1;
        } else if (realCount == 0) {
            return 0;
        }
        return Integer.MAX_VALUE;
    }

    public int getRealCount() {
        return realCount;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ViewHolder holder;
        if (viewList.size() > 0) {
            holder = viewList.remove(0);
        } else {
            holder = null;
        }
        ((ViewPager) container).addView(holder == null ? (holder = new ViewHolder(container.getContext())) : holder, 0);
        holder.fillData(mBannerList.get(position % realCount));
        return holder;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void resetZoomImage(ViewPager viewpager, int position) {
        String defaultUrl = mBannerList.get(position % realCount).getDefaultImage();
        int childCount = viewpager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewpager.getChildAt(i);
            if (childAt instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) childAt;
                // Every attached page whose URL differs from the image at position is unzoomed, so
                // neighbours return to normal while the current page keeps its zoom.
                if (!TextUtils.equals(defaultUrl, holder.getImageUrl())) {
                    holder.resetImage();
                }
            }
        }


    }

    public void setBannerList(List<Image> bannerList) {
        mBannerList = bannerList;
    }

    public void setSimpleOnGestureListener(GestureDetector.SimpleOnGestureListener simpleOnGestureListener) {
        this.simpleOnGestureListener = simpleOnGestureListener;
    }

    public class ViewHolder extends FrameLayout {

        private ZoomableImageView zoomableImageView;
        private Image image;
        private Context context;

        public ViewHolder(@NonNull Context context) {
            super(context);
            init(context);
        }

        private void init(Context context) {
            this.context = context;
            LayoutInflater.from(context).inflate(R.layout.photo_detail_item, this);
            zoomableImageView = (ZoomableImageView) findViewById(R.id.photo_detail_zoomable_view);
            // The listener is read once at construction, so recycled holders keep whatever was set
            // when they were built; setSimpleOnGestureListener has to come before the first page.
            zoomableImageView.setSimpleOnGestureListener(simpleOnGestureListener);
        }

        public void fillData(Image image) {
            this.image = image;
            ImageLoader.getInstance().displayImage(getImageUrl(), zoomableImageView);
        }

        public String getImageUrl() {
            return image.getDefaultImage();
        }

        public void resetImage() {
            zoomableImageView.resetImage();
        }
    }
}
