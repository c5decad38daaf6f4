/*
 * Turns the osinputphonepage layout into typed references under a ConstraintLayout root: a
 * ClearableEditText, several image and text views, a check box, a plain View, a nested
 * ConstraintLayout, a LinearLayout, a StatusBarView, and an included title layout wrapped in its
 * own binding. Both inflate overloads pass the inflated root to bind. bind resolves the children
 * by ID in declaration order and constructs the binding only if each one is found. One field,
 * llPhoneRoot, is not looked up at all but taken from the root itself. Any missing child stops
 * bind with an exception naming its ID.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.priberix.partner.platform.view.ClearableEditText;
import com.priberix.partner.platform.view.StatusBarView;
import com.priberix.wm.os.R;

public final class OsinputphonepageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAccount;

  @NonNull
  public final ClearableEditText etPhone;

  @NonNull
  public final ImageView ivAccount;

  @NonNull
  public final ImageView ivLoginTopBg;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Typed as AppCompatCheckBox, so the view under iv_selector must be of that type or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatCheckBox ivSelector;

  @NonNull
  public final View line1;

  /**
   * Refers to the same object as rootView; bind assigns it from the root rather than by ID.
   */
  @NonNull
  public final ConstraintLayout llPhoneRoot;

  @NonNull
  public final LinearLayout llProtocol;

  @NonNull
  public final StatusBarView statusBarView;

  /**
   * Binding of the included title layout, created by CommonSimpleTitleLayoutBinding.bind during
   * this class's bind.
   */
  @NonNull
  public final CommonSimpleTitleLayoutBinding topLayout;

  @NonNull
  public final TextView tvAccountLogin;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvGetVerifyCode;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvTitle;

  private OsinputphonepageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAccount, @NonNull ClearableEditText etPhone,
      @NonNull ImageView ivAccount, @NonNull ImageView ivLoginTopBg, @NonNull ImageView ivLogo,
      @NonNull AppCompatCheckBox ivSelector, @NonNull View line1,
      @NonNull ConstraintLayout llPhoneRoot, @NonNull LinearLayout llProtocol,
      @NonNull StatusBarView statusBarView, @NonNull CommonSimpleTitleLayoutBinding topLayout,
      @NonNull TextView tvAccountLogin, @NonNull TextView tvAppName,
      @NonNull TextView tvGetVerifyCode, @NonNull TextView tvProtocol, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clAccount = clAccount;
    this.etPhone = etPhone;
    this.ivAccount = ivAccount;
    this.ivLoginTopBg = ivLoginTopBg;
    this.ivLogo = ivLogo;
    this.ivSelector = ivSelector;
    this.line1 = line1;
    this.llPhoneRoot = llPhoneRoot;
    this.llProtocol = llProtocol;
    this.statusBarView = statusBarView;
    this.topLayout = topLayout;
    this.tvAccountLogin = tvAccountLogin;
    this.tvAppName = tvAppName;
    this.tvGetVerifyCode = tvGetVerifyCode;
    this.tvProtocol = tvProtocol;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OsinputphonepageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsinputphonepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root, not the parent, reaches bind; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.osinputphonepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsinputphonepageBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its ID in id, so a break out of this labeled block leaves id
    // naming the missing view; the constructor call at the end is reached only when all fifteen
    // lookups succeed.
    missingId: {
      id = R.id.cl_account;
      ConstraintLayout clAccount = rootView.findViewById(id);
      if (clAccount == null) {
        break missingId;
      }

      id = R.id.et_phone;
      ClearableEditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.iv_account;
      ImageView ivAccount = rootView.findViewById(id);
      if (ivAccount == null) {
        break missingId;
      }

      id = R.id.iv_login_top_bg;
      ImageView ivLoginTopBg = rootView.findViewById(id);
      if (ivLoginTopBg == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_selector;
      AppCompatCheckBox ivSelector = rootView.findViewById(id);
      if (ivSelector == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      // No lookup and no null check: the root itself fills this field, so this step cannot raise
      // the missing-ID exception, though it throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout llPhoneRoot = (ConstraintLayout) rootView;

      id = R.id.ll_protocol;
      LinearLayout llProtocol = rootView.findViewById(id);
      if (llProtocol == null) {
        break missingId;
      }

      id = R.id.status_bar_view;
      StatusBarView statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.top_layout;
      View topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }
      // The nested binding is built right after its view is found, before the five TextView
      // lookups that follow.
      CommonSimpleTitleLayoutBinding binding_topLayout = CommonSimpleTitleLayoutBinding.bind(topLayout);

      id = R.id.tv_account_login;
      TextView tvAccountLogin = rootView.findViewById(id);
      if (tvAccountLogin == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = rootView.findViewById(id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_get_verify_code;
      TextView tvGetVerifyCode = rootView.findViewById(id);
      if (tvGetVerifyCode == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      TextView tvProtocol = rootView.findViewById(id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so rootView and llPhoneRoot end up holding the
      // same object.
      return new OsinputphonepageBinding((ConstraintLayout) rootView, clAccount, etPhone,
          ivAccount, ivLoginTopBg, ivLogo, ivSelector, line1, llPhoneRoot, llProtocol,
          statusBarView, binding_topLayout, tvAccountLogin, tvAppName, tvGetVerifyCode, tvProtocol,
          tvTitle);
    }
    // Example: if every view up to tv_protocol is found but tv_title is missing, id equals
    // R.id.tv_title and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
