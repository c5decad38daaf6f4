/*
 * Binds the item_all_frequently_apps_edit layout: a ConstraintLayout root with a NetImageView, an
 * ImageView and a TextView. It uses the same IDs as ItemAllFrequentlyAppsBinding (iv_app_icon,
 * iv_edit, tv_name), but unlike that class it has no field for the root besides getRoot(). inflate
 * creates the tree and calls bind, which resolves the three IDs in order and throws on the first
 * missing one.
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

public final class ItemAllFrequentlyAppsEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as NetImageView; if the view with this ID is a different class, the assignment from
   * findViewById throws ClassCastException.
   */
  @NonNull
  public final NetImageView ivAppIcon;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final TextView tvName;

  private ItemAllFrequentlyAppsEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull NetImageView ivAppIcon, @NonNull ImageView ivEdit, @NonNull TextView tvName) {
    this.rootView = rootView;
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
  public static ItemAllFrequentlyAppsEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAllFrequentlyAppsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_all_frequently_apps_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAllFrequentlyAppsEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      return new ItemAllFrequentlyAppsEditBinding((ConstraintLayout) rootView, ivAppIcon, ivEdit,
          tvName);
    }
    // For example, if iv_edit is absent, iv_app_icon is found, id is left as R.id.iv_edit, and the
    // message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
