/*
 * Binds the search entry page layout, whose root is a LinearLayout, to typed fields for three
 * ConstraintLayout sections, a FlexboxLayout, three RecyclerViews, the search bar, a delete image
 * and two text views. Both inflate overloads end in bind, and bind checks the ids in a fixed order
 * before building the object. The first missing id stops binding with a NullPointerException that
 * carries the id's resource name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.priberix.partner.platform.view.CommonSearchBar;
import com.priberix.wm.os.R;
import com.google.android.flexbox.FlexboxLayout;

public final class OssearchentrypageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clSearchEnum;

  @NonNull
  public final ConstraintLayout clSearchHistory;

  @NonNull
  public final ConstraintLayout clSearchResult;

  /**
   * FlexboxLayout comes from the Google flexbox library, so the view under the flexbox id must be
   * that class, or bind fails with a ClassCastException.
   */
  @NonNull
  public final FlexboxLayout flexbox;

  @NonNull
  public final ImageView ivDeleteHistory;

  /**
   * Three separate RecyclerView fields are held; each is a distinct view, and none of their
   * adapters or layout managers is set here, so callers must configure each one.
   */
  @NonNull
  public final RecyclerView rvSearchAppResult;

  @NonNull
  public final RecyclerView rvSearchEnum;

  @NonNull
  public final RecyclerView rvSearchResult;

  /**
   * Declared as CommonSearchBar, so the search_bar id must resolve to that type in this layout.
   */
  @NonNull
  public final CommonSearchBar searchBar;

  @NonNull
  public final TextView tvSearchEnum;

  @NonNull
  public final TextView tvSearchHistory;

  private OssearchentrypageBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clSearchEnum, @NonNull ConstraintLayout clSearchHistory,
      @NonNull ConstraintLayout clSearchResult, @NonNull FlexboxLayout flexbox,
      @NonNull ImageView ivDeleteHistory, @NonNull RecyclerView rvSearchAppResult,
      @NonNull RecyclerView rvSearchEnum, @NonNull RecyclerView rvSearchResult,
      @NonNull CommonSearchBar searchBar, @NonNull TextView tvSearchEnum,
      @NonNull TextView tvSearchHistory) {
    this.rootView = rootView;
    this.clSearchEnum = clSearchEnum;
    this.clSearchHistory = clSearchHistory;
    this.clSearchResult = clSearchResult;
    this.flexbox = flexbox;
    this.ivDeleteHistory = ivDeleteHistory;
    this.rvSearchAppResult = rvSearchAppResult;
    this.rvSearchEnum = rvSearchEnum;
    this.rvSearchResult = rvSearchResult;
    this.searchBar = searchBar;
    this.tvSearchEnum = tvSearchEnum;
    this.tvSearchHistory = tvSearchHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OssearchentrypageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must place getRoot in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OssearchentrypageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps root as the inflated layout's own root, and any attaching is done
    // by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ossearchentrypage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OssearchentrypageBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when a required view is missing.
    int id;
    // Any break from this block jumps to the error code after it, with id naming the id that
    // returned null.
    missingId: {
      id = R.id.cl_search_enum;
      ConstraintLayout clSearchEnum = rootView.findViewById(id);
      if (clSearchEnum == null) {
        break missingId;
      }

      id = R.id.cl_search_history;
      ConstraintLayout clSearchHistory = rootView.findViewById(id);
      if (clSearchHistory == null) {
        break missingId;
      }

      id = R.id.cl_search_result;
      ConstraintLayout clSearchResult = rootView.findViewById(id);
      if (clSearchResult == null) {
        break missingId;
      }

      id = R.id.flexbox;
      FlexboxLayout flexbox = rootView.findViewById(id);
      if (flexbox == null) {
        break missingId;
      }

      id = R.id.iv_delete_history;
      ImageView ivDeleteHistory = rootView.findViewById(id);
      if (ivDeleteHistory == null) {
        break missingId;
      }

      id = R.id.rv_search_app_result;
      RecyclerView rvSearchAppResult = rootView.findViewById(id);
      if (rvSearchAppResult == null) {
        break missingId;
      }

      id = R.id.rv_search_enum;
      RecyclerView rvSearchEnum = rootView.findViewById(id);
      if (rvSearchEnum == null) {
        break missingId;
      }

      id = R.id.rv_search_result;
      RecyclerView rvSearchResult = rootView.findViewById(id);
      if (rvSearchResult == null) {
        break missingId;
      }

      id = R.id.search_bar;
      CommonSearchBar searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.tv_search_enum;
      TextView tvSearchEnum = rootView.findViewById(id);
      if (tvSearchEnum == null) {
        break missingId;
      }

      id = R.id.tv_search_history;
      TextView tvSearchHistory = rootView.findViewById(id);
      if (tvSearchHistory == null) {
        break missingId;
      }

      // The root is cast only after all eleven lookups pass; a root of another type throws a
      // ClassCastException instead of the missing-view message.
      return new OssearchentrypageBinding((LinearLayout) rootView, clSearchEnum, clSearchHistory,
          clSearchResult, flexbox, ivDeleteHistory, rvSearchAppResult, rvSearchEnum, rvSearchResult,
          searchBar, tvSearchEnum, tvSearchHistory);
    }
    // The numeric id is turned into its package:type/entry name, so the message names the missing
    // view, for example one ending in id/rv_search_enum.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
