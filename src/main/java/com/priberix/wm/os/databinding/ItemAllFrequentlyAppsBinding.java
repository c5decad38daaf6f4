/*
 * Holds the views of the item_all_frequently_apps layout: the ConstraintLayout root, a
 * NetImageView, an ImageView and a TextView. inflate creates the tree and forwards it to bind.
 * bind takes clApp from the root itself, then looks up iv_app_icon, iv_edit and tv_name in order,
 * throwing with the name of the first missing ID.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.priberix.partner.framework.view.common.NetImageView;
import com.priberix.wm.os.R;

public final class ItemAllFrequentlyAppsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView and as getRoot(); it is not found by ID.
   */
  @NonNull
  public final ConstraintLayout clApp;

  @NonNull
  public final NetImageView ivAppIcon;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final TextView tvName;

  private ItemAllFrequentlyAppsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clApp, @NonNull NetImageView ivAppIcon, @NonNull ImageView ivEdit,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.clApp = clApp;
    this.ivAppIcon = ivAppIcon;
    this.ivEdit = ivEdit;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAllFrequentlyAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAllFrequentlyAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. A non-null parent only supplies layout params, unless
    // attachToParent adds the root below.
    View root = inflater.inflate(R.layout.item_all_frequently_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAllFrequentlyAppsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken before any id is assigned. No break can happen here, so id is always set by the time
      // the code after the block reads it.
      ConstraintLayout clApp = (ConstraintLayout) rootView;

      id = R.id.iv_app_icon;
      NetImageView ivAppIcon = rootView.findViewById(id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = rootView.findViewById(id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast twice to the same ConstraintLayout, once for clApp and once here.
      return new ItemAllFrequentlyAppsBinding((ConstraintLayout) rootView, clApp, ivAppIcon, ivEdit,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
