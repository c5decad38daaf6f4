/*
 * Binds the item_home_app_quick layout, whose RelativeLayout root must contain a NetImageView
 * under gaiv_app_icon, a RelativeLayout under rl_item and a TextView under tv_name. inflate
 * creates the view tree and delegates to bind, which resolves the three ids in that order and
 * either returns the binding or throws naming the first absent id.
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

public final class ItemHomeAppQuickBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The id gaiv_app_icon also appears in ItemHomeAppEditableBinding, where it resolves to a
   * GAImageView; in this layout the same id must point at a NetImageView.
   */
  @NonNull
  public final NetImageView gaivAppIcon;

  @NonNull
  public final RelativeLayout rlItem;

  @NonNull
  public final TextView tvName;

  private ItemHomeAppQuickBinding(@NonNull RelativeLayout rootView,
      @NonNull NetImageView gaivAppIcon, @NonNull RelativeLayout rlItem, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.gaivAppIcon = gaivAppIcon;
    this.rlItem = rlItem;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeAppQuickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeAppQuickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so this call returns it rather than the parent; if
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_home_app_quick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeAppQuickBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.gaiv_app_icon;
      NetImageView gaivAppIcon = rootView.findViewById(id);
      if (gaivAppIcon == null) {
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

      return new ItemHomeAppQuickBinding((RelativeLayout) rootView, gaivAppIcon, rlItem, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
