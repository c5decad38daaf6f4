/*
 * Binds the item_search_result layout: a ConstraintLayout root with two required TextViews,
 * tv_search_key and tv_type. Both inflate overloads inflate the layout detached, optionally attach
 * it to parent and pass the root to bind. bind resolves the ids in that order and returns the
 * binding, or throws a NullPointerException carrying the first missing id's resource name.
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

import com.priberix.wm.os.R;

public final class ItemSearchResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSearchKey;

  @NonNull
  public final TextView tvType;

  private ItemSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvSearchKey, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.tvSearchKey = tvSearchKey;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tv_search_key;
      TextView tvSearchKey = rootView.findViewById(id);
      if (tvSearchKey == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = rootView.findViewById(id);
      if (tvType == null) {
        break missingId;
      }

      return new ItemSearchResultBinding((ConstraintLayout) rootView, tvSearchKey, tvType);
    }
    // This point is reached only through a break, so id holds the failing lookup; with
    // tv_search_key present and tv_type absent, the name of tv_type is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
