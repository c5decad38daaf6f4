/*
 * Binds the views of the set_company_id_page layout under a ConstraintLayout root. This includes a
 * ClearableEditText, a StatusBarView and a nested CommonSimpleTitleLayoutBinding for the view with
 * id top_layout. The inflate overloads create the tree and call bind. bind checks the children in
 * order, builds the nested binding along the way and throws a NullPointerException naming the
 * first missing id. The private constructor only stores what bind resolved.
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

import com.priberix.partner.platform.view.ClearableEditText;
import com.priberix.partner.platform.view.StatusBarView;
import com.priberix.wm.os.R;

public final class SetCompanyIdPageBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout only after all lookups succeed, so a different root
   * type surfaces as ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClearableEditText etCompanyId;

  @NonNull
  public final ImageView ivLoginTopBg;

  @NonNull
  public final StatusBarView statusBarView;

  /**
   * Holds a nested binding rather than a view. Children of the view found under top_layout are
   * reached through this object, which CommonSimpleTitleLayoutBinding.bind creates.
   */
  @NonNull
  public final CommonSimpleTitleLayoutBinding topLayout;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvNormLogin;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  private SetCompanyIdPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClearableEditText etCompanyId, @NonNull ImageView ivLoginTopBg,
      @NonNull StatusBarView statusBarView, @NonNull CommonSimpleTitleLayoutBinding topLayout,
      @NonNull TextView tvConfirm, @NonNull TextView tvNormLogin, @NonNull TextView tvTip,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etCompanyId = etCompanyId;
    this.ivLoginTopBg = ivLoginTopBg;
    this.statusBarView = statusBarView;
    this.topLayout = topLayout;
    this.tvConfirm = tvConfirm;
    this.tvNormLogin = tvNormLogin;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetCompanyIdPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetCompanyIdPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.set_company_id_page, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetCompanyIdPageBinding bind(@NonNull View rootView) {
    // Views are looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.et_company_id;
      ClearableEditText etCompanyId = rootView.findViewById(id);
      if (etCompanyId == null) {
        break missingId;
      }

      id = R.id.iv_login_top_bg;
      ImageView ivLoginTopBg = rootView.findViewById(id);
      if (ivLoginTopBg == null) {
        break missingId;
      }

      id = R.id.status_bar_view;
      StatusBarView statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.top_layout;
      // Typed as plain View because only its presence is checked here; the nested bind below takes
      // over from this view.
      View topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }
      // Runs before tv_confirm and the later ids are checked, so the nested binding is created
      // even if a later view is then missing and this bind throws. No catch surrounds the call, so
      // any exception from the nested bind propagates as is, not through the missingId path.
      CommonSimpleTitleLayoutBinding binding_topLayout = CommonSimpleTitleLayoutBinding.bind(topLayout);

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_norm_login;
      TextView tvNormLogin = rootView.findViewById(id);
      if (tvNormLogin == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded and the nested binding was built.
      return new SetCompanyIdPageBinding((ConstraintLayout) rootView, etCompanyId, ivLoginTopBg,
          statusBarView, binding_topLayout, tvConfirm, tvNormLogin, tvTip, tvTitle);
    }
    // Converts the failing numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
