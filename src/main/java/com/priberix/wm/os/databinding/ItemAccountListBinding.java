/*
 * Holds the views of one item_account_list row: a RadioButton, two TextViews and the
 * ConstraintLayout root. inflate produces the tree and forwards it to bind. bind checks rb,
 * tv_delete and tv_phone in that order and throws on the first one missing.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.priberix.wm.os.R;

public final class ItemAccountListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton rb;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvPhone;

  private ItemAccountListBinding(@NonNull ConstraintLayout rootView, @NonNull RadioButton rb,
      @NonNull TextView tvDelete, @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.rb = rb;
    this.tvDelete = tvDelete;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false. When attachToParent is true, the root is added with
    // parent.addView, which appends it as the last child of parent.
    View root = inflater.inflate(R.layout.item_account_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountListBinding bind(@NonNull View rootView) {
    int id;
    // The label exists so that one shared throw handles every failed lookup. For example, if
    // tv_delete is absent, rb is found, the break leaves id as R.id.tv_delete, and tv_phone is
    // never looked up.
    missingId: {
      id = R.id.rb;
      RadioButton rb = rootView.findViewById(id);
      if (rb == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      return new ItemAccountListBinding((ConstraintLayout) rootView, rb, tvDelete, tvPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
