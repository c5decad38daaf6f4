/*
 * Binds a permission item layout, whose root is a LinearLayout, to three text fields: a
 * description, a content view and a state view. The inflate overloads end in bind, which checks
 * pDescTv, permissionTvContent and permissionTvState in that order. The first missing id stops
 * binding with a NullPointerException carrying its resource name.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.priberix.wm.os.R;

public final class PermissionItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pDescTv;

  @NonNull
  public final TextView permissionTvContent;

  /**
   * Declared as AppCompatTextView, unlike the other two TextView fields, so the view under
   * permissionTvState must be an AppCompatTextView or a subclass of it, or the assignment in bind
   * throws a ClassCastException.
   */
  @NonNull
  public final AppCompatTextView permissionTvState;

  private PermissionItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView pDescTv,
      @NonNull TextView permissionTvContent, @NonNull AppCompatTextView permissionTvState) {
    this.rootView = rootView;
    this.pDescTv = pDescTv;
    this.permissionTvContent = permissionTvContent;
    this.permissionTvState = permissionTvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; when attachToParent is true, the explicit addView attaches the
    // view, and a null parent then throws.
    View root = inflater.inflate(R.layout.permission_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when a required view is missing.
    int id;
    // A break from this block reaches the error code below, with id holding the lookup that
    // returned null.
    missingId: {
      id = R.id.pDescTv;
      TextView pDescTv = rootView.findViewById(id);
      if (pDescTv == null) {
        break missingId;
      }

      id = R.id.permissionTvContent;
      TextView permissionTvContent = rootView.findViewById(id);
      if (permissionTvContent == null) {
        break missingId;
      }

      id = R.id.permissionTvState;
      AppCompatTextView permissionTvState = rootView.findViewById(id);
      if (permissionTvState == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all three views were found, so a root of another
      // type fails here with a ClassCastException.
      return new PermissionItemLayoutBinding((LinearLayout) rootView, pDescTv, permissionTvContent,
          permissionTvState);
    }
    // The failed id is turned into its package:type/entry name, for example one ending in
    // id/pDescTv, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
