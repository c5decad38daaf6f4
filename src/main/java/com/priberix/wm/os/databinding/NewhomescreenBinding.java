/*
 * Binds the newhomescreen layout under a ConstraintLayout root: a Banner, scan and search
 * ImageViews, a NetImageView, a TabLayout, a NestedScrollView, text views, plain views and two
 * subtrees. bind finds each child by id in a fixed order; for the two subtrees it wraps the found
 * view in a binding of its own, so layoutAllApp and layoutFrequentlyApps give access to their
 * inner views. An absent top-level view, or one that LayoutAllFrequentlyAppsBinding.bind requires,
 * ends construction with a NullPointerException.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.priberix.partner.framework.view.common.NetImageView;
import com.priberix.wm.os.R;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;

public final class NewhomescreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivTopScan;

  @NonNull
  public final ImageView ivTopSearch;

  @NonNull
  public final NetImageView ivUserHead;

  /**
   * Holds the binding built by ItemAllAppModuleAppBinding.bind from the view found under
   * layout_all_app, not the view itself.
   */
  @NonNull
  public final ItemAllAppModuleAppBinding layoutAllApp;

  /**
   * Built by LayoutAllFrequentlyAppsBinding.bind from the view under layout_frequently_apps, whose
   * getRoot returns that same view cast to ConstraintLayout.
   */
  @NonNull
  public final LayoutAllFrequentlyAppsBinding layoutFrequentlyApps;

  /**
   * Typed as plain View, so bind accepts any view class under line1 without a cast failure;
   * viewSearchArea works the same way.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final LinearLayout llScan;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvStoreName;

  @NonNull
  public final TextView tvWeek;

  @NonNull
  public final View viewSearchArea;

  private NewhomescreenBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull ImageView ivScan, @NonNull ImageView ivSearch, @NonNull ImageView ivTopScan,
      @NonNull ImageView ivTopSearch, @NonNull NetImageView ivUserHead,
      @NonNull ItemAllAppModuleAppBinding layoutAllApp,
      @NonNull LayoutAllFrequentlyAppsBinding layoutFrequentlyApps, @NonNull View line1,
      @NonNull LinearLayout llScan, @NonNull NestedScrollView scrollView,
      @NonNull TabLayout tabLayout, @NonNull TextView tvDate, @NonNull TextView tvStoreName,
      @NonNull TextView tvWeek, @NonNull View viewSearchArea) {
    this.rootView = rootView;
    this.banner = banner;
    this.ivScan = ivScan;
    this.ivSearch = ivSearch;
    this.ivTopScan = ivTopScan;
    this.ivTopSearch = ivTopSearch;
    this.ivUserHead = ivUserHead;
    this.layoutAllApp = layoutAllApp;
    this.layoutFrequentlyApps = layoutFrequentlyApps;
    this.line1 = line1;
    this.llScan = llScan;
    this.scrollView = scrollView;
    this.tabLayout = tabLayout;
    this.tvDate = tvDate;
    this.tvStoreName = tvStoreName;
    this.tvWeek = tvWeek;
    this.viewSearchArea = viewSearchArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewhomescreenBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no LayoutParams from its layout_ attributes and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewhomescreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root that bind casts, not the parent.
    View root = inflater.inflate(R.layout.newhomescreen, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewhomescreenBinding bind(@NonNull View rootView) {
    int id;
    // Sixteen ids are checked in declaration order from banner to view_search_area; id is updated
    // before each lookup so the exception after the block names the first one missing.
    missingId: {
      id = R.id.banner;
      Banner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = rootView.findViewById(id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_top_scan;
      ImageView ivTopScan = rootView.findViewById(id);
      if (ivTopScan == null) {
        break missingId;
      }

      id = R.id.iv_top_search;
      ImageView ivTopSearch = rootView.findViewById(id);
      if (ivTopSearch == null) {
        break missingId;
      }

      id = R.id.iv_user_head;
      // The found view is cast to NetImageView on assignment, so a view of another class under
      // iv_user_head throws ClassCastException.
      NetImageView ivUserHead = rootView.findViewById(id);
      if (ivUserHead == null) {
        break missingId;
      }

      id = R.id.layout_all_app;
      // Fetched as plain View so no cast happens here; the nested bind on the next lines works on
      // whatever class it is.
      View layoutAllApp = rootView.findViewById(id);
      if (layoutAllApp == null) {
        break missingId;
      }
      // Runs before layout_frequently_apps is looked up; anything this nested bind throws
      // propagates out of this method and skips the remaining lookups.
      ItemAllAppModuleAppBinding binding_layoutAllApp = ItemAllAppModuleAppBinding.bind(layoutAllApp);

      id = R.id.layout_frequently_apps;
      View layoutFrequentlyApps = rootView.findViewById(id);
      if (layoutFrequentlyApps == null) {
        break missingId;
      }
      // LayoutAllFrequentlyAppsBinding.bind casts this view to ConstraintLayout and requires
      // rvAllFrequentlyApps and tv_all under it; if tv_all is absent its own NullPointerException
      // names tv_all and escapes here, skipping line1 through view_search_area.
      LayoutAllFrequentlyAppsBinding binding_layoutFrequentlyApps = LayoutAllFrequentlyAppsBinding.bind(layoutFrequentlyApps);

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.llScan;
      LinearLayout llScan = rootView.findViewById(id);
      if (llScan == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_store_name;
      TextView tvStoreName = rootView.findViewById(id);
      if (tvStoreName == null) {
        break missingId;
      }

      id = R.id.tv_week;
      TextView tvWeek = rootView.findViewById(id);
      if (tvWeek == null) {
        break missingId;
      }

      id = R.id.view_search_area;
      View viewSearchArea = rootView.findViewById(id);
      if (viewSearchArea == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout comes last, so a root of another class is reported only
      // after all sixteen lookups succeed.
      return new NewhomescreenBinding((ConstraintLayout) rootView, banner, ivScan, ivSearch,
          ivTopScan, ivTopSearch, ivUserHead, binding_layoutAllApp, binding_layoutFrequentlyApps,
          line1, llScan, scrollView, tabLayout, tvDate, tvStoreName, tvWeek, viewSearchArea);
    }
    // If llScan is the first absent view, id holds R.id.llScan and the message ends with its full
    // name of the form package:id/llScan.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
