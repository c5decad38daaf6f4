/*
 * Binds the icon and name views of the search_app_item_layout layout. It also exposes the root
 * LinearLayout under a second field. inflate creates the tree and calls bind. bind resolves
 * iv_app_icon and tv_app_name by id and throws a NullPointerException naming whichever is missing
 * first.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.partner.framework.view.common.NetImageView;
import com.priberix.wm.os.R;

public final class SearchAppItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetImageView ivAppIcon;

  /**
   * The same object as the root: bind assigns the root view itself here, so llAppRoot and
   * getRoot() return one instance.
   */
  @NonNull
  public final LinearLayout llAppRoot;

  @NonNull
  public final TextView tvAppName;

  private SearchAppItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull NetImageView ivAppIcon, @NonNull LinearLayout llAppRoot,
      @NonNull TextView tvAppName) {
    this.rootView = rootView;
    this.ivAppIcon = ivAppIcon;
    this.llAppRoot = llAppRoot;
    this.tvAppName = tvAppName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchAppItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchAppItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent.
    View root = inflater.inflate(R.layout.search_app_item_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchAppItemLayoutBinding bind(@NonNull View rootView) {
    // Views are looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.iv_app_icon;
      NetImageView ivAppIcon = rootView.findViewById(id);
      if (ivAppIcon == null) {
        break missingId;
      }

      // No lookup is done here, because the root view is used directly. id keeps its previous
      // value, and this step cannot take the missing-id path. A root that is not a LinearLayout
      // throws ClassCastException here, before tv_app_name is checked.
      LinearLayout llAppRoot = (LinearLayout) rootView;

      id = R.id.tv_app_name;
      TextView tvAppName = rootView.findViewById(id);
      if (tvAppName == null) {
        break missingId;
      }

      // Reached only when both id lookups succeeded; the root is passed twice, once as root and
      // once as llAppRoot.
      return new SearchAppItemLayoutBinding((LinearLayout) rootView, ivAppIcon, llAppRoot,
          tvAppName);
    }
    // id names tv_app_name or iv_app_icon, whichever lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
