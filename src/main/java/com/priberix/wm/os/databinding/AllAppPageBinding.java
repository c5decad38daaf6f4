/*
 * Binds the all_app_page layout to typed references for its search icon, back area, app list,
 * toolbar space and manage label. Callers either inflate the layout through inflate, which ends in
 * bind, or pass an existing view straight to bind. bind looks up each child by id and either
 * returns a fully populated binding or throws, so a returned object never holds a null view.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.priberix.wm.os.R;

public final class AllAppPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final RelativeLayout rlBack;

  @NonNull
  public final RecyclerView rvAllApp;

  @NonNull
  public final Space toolbar;

  @NonNull
  public final TextView tvManageFrequentlyApp;

  private AllAppPageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivSearch,
      @NonNull RelativeLayout rlBack, @NonNull RecyclerView rvAllApp, @NonNull Space toolbar,
      @NonNull TextView tvManageFrequentlyApp) {
    this.rootView = rootView;
    this.ivSearch = ivSearch;
    this.rlBack = rlBack;
    this.rvAllApp = rvAllApp;
    this.toolbar = toolbar;
    this.tvManageFrequentlyApp = tvManageFrequentlyApp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllAppPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllAppPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it; attachment is done
    // by hand below, and attachToParent true with a null parent throws a NullPointerException at
    // parent.addView.
    View root = inflater.inflate(R.layout.all_app_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllAppPageBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so when the block is left early it still holds the id of the
    // first view not found, in the order checked below.
    int id;
    missingId: {
      id = R.id.iv_search;
      ImageView ivSearch = (ImageView) rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.rl_back;
      RelativeLayout rlBack = (RelativeLayout) rootView.findViewById(id);
      if (rlBack == null) {
        break missingId;
      }

      id = R.id.rv_all_app;
      RecyclerView rvAllApp = (RecyclerView) rootView.findViewById(id);
      if (rvAllApp == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Space toolbar = (Space) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_manage_frequently_app;
      TextView tvManageFrequentlyApp = (TextView) rootView.findViewById(id);
      if (tvManageFrequentlyApp == null) {
        break missingId;
      }

      // The root is cast without a check; a layout whose root is not a ConstraintLayout fails here
      // with a ClassCastException.
      return new AllAppPageBinding((ConstraintLayout) rootView, ivSearch, rlBack, rvAllApp, toolbar,
          tvManageFrequentlyApp);
    }
    // The message carries the full resource name in the form package:id/entry, for example
    // "com.priberix.wm.os:id/iv_search".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
