/*
 * Binds the item_search_enum layout: a ConstraintLayout root holding a NetImageView under
 * iv_app_icon and a TextView under tv_name, both required. inflate builds the tree without
 * attaching it, adds it to parent when asked, and delegates to bind. bind resolves the two ids in
 * order and returns the binding, or throws a NullPointerException naming the first id it could not
 * find.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.priberix.partner.framework.view.common.NetImageView;
import com.priberix.wm.os.R;

public final class ItemSearchEnumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NetImageView ivAppIcon;

  @NonNull
  public final TextView tvName;

  private ItemSearchEnumBinding(@NonNull ConstraintLayout rootView,
      @NonNull NetImageView ivAppIcon, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAppIcon = ivAppIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchEnumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchEnumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; the inflater returns the root itself, which bind needs,
    // and the root is attached below only when requested.
    View root = inflater.inflate(R.layout.item_search_enum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchEnumBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // iv_app_icon is checked first, so if both views are missing, the exception names
      // iv_app_icon and tv_name is never looked up.
      id = R.id.iv_app_icon;
      NetImageView ivAppIcon = rootView.findViewById(id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemSearchEnumBinding((ConstraintLayout) rootView, ivAppIcon, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
