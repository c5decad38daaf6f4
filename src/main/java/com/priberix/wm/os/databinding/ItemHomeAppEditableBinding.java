/*
 * Wraps the item_home_app_editable layout in a binding with four required child views and a
 * RelativeLayout root. inflate always inflates without attaching, adds the root to parent itself
 * when asked, and then calls bind. bind checks the children in field order and stops at the first
 * missing one, throwing an exception that names it. A root of any type other than RelativeLayout
 * makes the final cast throw a ClassCastException.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.image.main.GAImageView;
import com.priberix.wm.os.R;

public final class ItemHomeAppEditableBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GAImageView gaivAppIcon;

  @NonNull
  public final ImageView ivEditIc;

  @NonNull
  public final FrameLayout rlAppIcon;

  @NonNull
  public final TextView tvName;

  private ItemHomeAppEditableBinding(@NonNull RelativeLayout rootView,
      @NonNull GAImageView gaivAppIcon, @NonNull ImageView ivEditIc,
      @NonNull FrameLayout rlAppIcon, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.gaivAppIcon = gaivAppIcon;
    this.ivEditIc = ivEditIc;
    this.rlAppIcon = rlAppIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeAppEditableBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeAppEditableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately keeps the return value the layout root; with
    // attachToRoot true, LayoutInflater would return the parent instead.
    View root = inflater.inflate(R.layout.item_home_app_editable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeAppEditableBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order gaiv_app_icon, iv_edit_ic, rl_app_icon, tv_name, so if both
      // iv_edit_ic and tv_name are absent, the exception names iv_edit_ic.
      id = R.id.gaiv_app_icon;
      GAImageView gaivAppIcon = rootView.findViewById(id);
      if (gaivAppIcon == null) {
        break missingId;
      }

      id = R.id.iv_edit_ic;
      ImageView ivEditIc = rootView.findViewById(id);
      if (ivEditIc == null) {
        break missingId;
      }

      id = R.id.rl_app_icon;
      FrameLayout rlAppIcon = rootView.findViewById(id);
      if (rlAppIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemHomeAppEditableBinding((RelativeLayout) rootView, gaivAppIcon, ivEditIc,
          rlAppIcon, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
