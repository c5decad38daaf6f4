/*
 * Shows received images in a full-screen swipeable pager, starting at a chosen index, and closes
 * on a single tap. launch packs an Image and a start index into the intent, and onCreate reads
 * them back, binds the pager and indicator views, then calls fillData. readExtras and initLayout
 * must run first, because fillData uses both the fields and the views. Selecting a page resets
 * zoom through the adapter.
 */
package com.zenterix.wms.rf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.bean.Image;
import com.zenterix.wms.rf.sortingcenter.activity.BaseActivity;
import com.zenterix.wms.rf.view.CircleIndicator;
import com.zenterix.wms.rf.widget.PhotoDetailViewPagerAdapter;

import java.util.Arrays;

public class PhotoDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	
	private ViewPager mViewPager;
	private CircleIndicator mCustomIndicator;
	private PhotoDetailViewPagerAdapter mAdapter;
	private Image imageList;
	private int selectPos;

	private void initLayout() {

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mCustomIndicator =  (CircleIndicator) findViewById(R.id.indicator);
	}
	
	public static void launch(Context context, Image imageList, int selectPos){
		Intent intent = new Intent(context, PhotoDetailActivity.class);
		// The extra is added only when non-null, so readExtras then reads back null.
		if(imageList!=null){
			intent.putExtra("imageList", imageList);
		}
		intent.putExtra("selectPos", selectPos);
		context.startActivity(intent);
	}
	
	private void readExtras() {
		try {
			imageList = (Image) getIntent().getSerializableExtra("imageList");
			// Defaults to 0 when no index was passed.
			selectPos = getIntent().getIntExtra("selectPos", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void fillData() {

		// The adapter and gesture listener are created once; later calls only refresh the data.
		if (mAdapter == null) {
			mAdapter = new PhotoDetailViewPagerAdapter();
			mAdapter.setSimpleOnGestureListener(new GestureListener());
			mViewPager.setAdapter(mAdapter);
		}
		// Wraps the single received Image in a one-element list for the adapter.
		mAdapter.setBannerList(Arrays.asList(imageList));
		
		mCustomIndicator.setViewPager(mViewPager);
		// The indicator stays visible only if binding it produced more than one child dot.
		if (mCustomIndicator.getChildCount() > 1) {
			mCustomIndicator.setVisibility(View.VISIBLE);
		} else {
			mCustomIndicator.setVisibility(View.GONE);
		}

		mAdapter.notifyDataSetChanged();
		
		// The start page is offset from the adapter's centre. For example, a centre of 100 and
		// selectPos 2 opens page 102, with no animation.
		mViewPager.setCurrentItem(mAdapter.getCenterNumber()+selectPos, false);
		// The listener is added after the jump, so the initial setCurrentItem does not trigger
		// onPageSelected.
		mViewPager.addOnPageChangeListener(this);

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.max_activity_photo_detail);
		
		readExtras();

		initLayout();

		fillData();

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		if(mAdapter!=null){
			mAdapter.resetZoomImage(mViewPager,position);
		}
	}
	
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {  

	       @Override  
	       public boolean onSingleTapConfirmed(MotionEvent e) {  
	           // Any confirmed single tap on a page closes this screen.
	           finish(); 
	           return true;  
	       }
	}
}
