/*
 * Binds the item_home_app_quick_all layout: a RelativeLayout root holding three NetImageView
 * slots, an inner RelativeLayout and a name TextView, all of them required. Callers go through
 * inflate, which inflates detached, optionally adds the root to the given parent and passes it to
 * bind. bind may also be called directly on a view that is already inflated. A missing child makes
 * bind throw a NullPointerException that carries that child's resource name.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.partner.framework.view.common.NetImageView;
import com.priberix.wm.os.R;

public final class ItemHomeAppQuickAllBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NetImageView ivAllApp1;

  @NonNull
  public final NetImageView ivAllApp2;

  @NonNull
  public final NetImageView ivAllApp3;

  @NonNull
  public final RelativeLayout rlItem;

  @NonNull
  public final TextView tvName;

  private ItemHomeAppQuickAllBinding(@NonNull RelativeLayout rootView,
      @NonNull NetImageView ivAllApp1, @NonNull NetImageView ivAllApp2,
      @NonNull NetImageView ivAllApp3, @NonNull RelativeLayout rlItem, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAllApp1 = ivAllApp1;
    this.ivAllApp2 = ivAllApp2;
    this.ivAllApp3 = ivAllApp3;
    this.rlItem = rlItem;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeAppQuickAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeAppQuickAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is added to it below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_app_quick_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeAppQuickAllBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labeled block works as a jump: each null result breaks out with id still set to the view
    // that failed, while success returns from inside. The code after the block therefore runs only
    // on failure.
    missingId: {
      id = R.id.iv_all_app1;
      NetImageView ivAllApp1 = rootView.findViewById(id);
      if (ivAllApp1 == null) {
        break missingId;
      }

      id = R.id.iv_all_app2;
      NetImageView ivAllApp2 = rootView.findViewById(id);
      if (ivAllApp2 == null) {
        break missingId;
      }

      id = R.id.iv_all_app3;
      NetImageView ivAllApp3 = rootView.findViewById(id);
      if (ivAllApp3 == null) {
        break missingId;
      }

      id = R.id.rl_item;
      RelativeLayout rlItem = rootView.findViewById(id);
      if (rlItem == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; calling bind on a root of another type
      // throws a ClassCastException here, after all five lookups have passed.
      return new ItemHomeAppQuickAllBinding((RelativeLayout) rootView, ivAllApp1, ivAllApp2,
          ivAllApp3, rlItem, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
