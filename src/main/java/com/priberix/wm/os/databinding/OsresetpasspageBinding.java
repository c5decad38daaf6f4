/*
 * Binds the reset password page layout, whose root is a LinearLayout, to typed fields: two
 * ClearableEditText inputs, two image views, three text views and the included title layout's
 * binding. Callers inflate through either inflate overload, which ends in bind, or pass an
 * existing root to bind. bind checks the eight children in a fixed order and throws a
 * NullPointerException naming the first missing id.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.partner.platform.view.ClearableEditText;
import com.priberix.wm.os.R;

public final class OsresetpasspageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as ClearableEditText, so the view under et_confirm_pass must be of that type, or bind
   * fails with a ClassCastException on assignment.
   */
  @NonNull
  public final ClearableEditText etConfirmPass;

  @NonNull
  public final ClearableEditText etNewPass;

  @NonNull
  public final ImageView ivConfirmVisible;

  @NonNull
  public final ImageView ivNewVisible;

  /**
   * This is a binding object, built in bind from the view under top_layout, not a view itself.
   */
  @NonNull
  public final CommonSimpleTitleLayoutBinding topLayout;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvResetTip;

  @NonNull
  public final TextView tvTitle;

  private OsresetpasspageBinding(@NonNull LinearLayout rootView,
      @NonNull ClearableEditText etConfirmPass, @NonNull ClearableEditText etNewPass,
      @NonNull ImageView ivConfirmVisible, @NonNull ImageView ivNewVisible,
      @NonNull CommonSimpleTitleLayoutBinding topLayout, @NonNull TextView tvConfirm,
      @NonNull TextView tvResetTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etConfirmPass = etConfirmPass;
    this.etNewPass = etNewPass;
    this.ivConfirmVisible = ivConfirmVisible;
    this.ivNewVisible = ivNewVisible;
    this.topLayout = topLayout;
    this.tvConfirm = tvConfirm;
    this.tvResetTip = tvResetTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OsresetpasspageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsresetpasspageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, the explicit addView below does
    // it, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.osresetpasspage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsresetpasspageBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when a required view is missing.
    int id;
    missingId: {
      id = R.id.et_confirm_pass;
      ClearableEditText etConfirmPass = rootView.findViewById(id);
      if (etConfirmPass == null) {
        break missingId;
      }

      id = R.id.et_new_pass;
      ClearableEditText etNewPass = rootView.findViewById(id);
      if (etNewPass == null) {
        break missingId;
      }

      id = R.id.iv_confirm_visible;
      ImageView ivConfirmVisible = rootView.findViewById(id);
      if (ivConfirmVisible == null) {
        break missingId;
      }

      id = R.id.iv_new_visible;
      ImageView ivNewVisible = rootView.findViewById(id);
      if (ivNewVisible == null) {
        break missingId;
      }

      id = R.id.top_layout;
      View topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }
      // The nested binding is created before tv_confirm, tv_reset_tip and tv_title are checked, so
      // it is discarded if any of them is missing.
      CommonSimpleTitleLayoutBinding binding_topLayout = CommonSimpleTitleLayoutBinding.bind(topLayout);

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_reset_tip;
      TextView tvResetTip = rootView.findViewById(id);
      if (tvResetTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all lookups succeed, so a root of another type
      // throws a ClassCastException here, not the missing-view error.
      return new OsresetpasspageBinding((LinearLayout) rootView, etConfirmPass, etNewPass,
          ivConfirmVisible, ivNewVisible, binding_topLayout, tvConfirm, tvResetTip, tvTitle);
    }
    // Here id still holds the lookup that failed, and getResourceName turns it into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
