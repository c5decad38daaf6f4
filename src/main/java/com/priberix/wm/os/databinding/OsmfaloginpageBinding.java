/*
 * Binds the children of the osmfaloginpage layout to typed fields for callers that need those
 * views directly. inflate inflates the layout against an optional parent and always finishes by
 * calling bind. bind can also be called on a root inflated elsewhere. bind looks up the eleven
 * required IDs one after another and throws at the first one missing, so no partly filled binding
 * escapes. The account field is a plain EditText, while the password field is a ClearableEditText.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.partner.platform.view.ClearableEditText;
import com.priberix.partner.platform.view.StatusBarView;
import com.priberix.wm.os.R;

public final class OsmfaloginpageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout llBackLogin;

  /**
   * Plain EditText, unlike mfaPassword, so only the standard EditText API is available on it.
   */
  @NonNull
  public final EditText mfaAccount;

  @NonNull
  public final TextView mfaForgot;

  @NonNull
  public final TextView mfaLogin;

  @NonNull
  public final TextView mfaLoginTitle;

  @NonNull
  public final ImageView mfaMessageBack;

  /**
   * Typed as ClearableEditText; a view of another class under this ID fails with a
   * ClassCastException at the assignment in bind.
   */
  @NonNull
  public final ClearableEditText mfaPassword;

  @NonNull
  public final ImageView mfaVisible;

  @NonNull
  public final RelativeLayout rlMfaPassword;

  @NonNull
  public final StatusBarView statusBarView;

  @NonNull
  public final TextView tvMfaNotice;

  /**
   * Called only from bind, once every view has been found. It stores the references without
   * checking them again.
   */
  private OsmfaloginpageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout llBackLogin, @NonNull EditText mfaAccount,
      @NonNull TextView mfaForgot, @NonNull TextView mfaLogin, @NonNull TextView mfaLoginTitle,
      @NonNull ImageView mfaMessageBack, @NonNull ClearableEditText mfaPassword,
      @NonNull ImageView mfaVisible, @NonNull RelativeLayout rlMfaPassword,
      @NonNull StatusBarView statusBarView, @NonNull TextView tvMfaNotice) {
    this.rootView = rootView;
    this.llBackLogin = llBackLogin;
    this.mfaAccount = mfaAccount;
    this.mfaForgot = mfaForgot;
    this.mfaLogin = mfaLogin;
    this.mfaLoginTitle = mfaLoginTitle;
    this.mfaMessageBack = mfaMessageBack;
    this.mfaPassword = mfaPassword;
    this.mfaVisible = mfaVisible;
    this.rlMfaPassword = rlMfaPassword;
    this.statusBarView = statusBarView;
    this.tvMfaNotice = tvMfaNotice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OsmfaloginpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView throws a
   * NullPointerException. Inflating without attaching lets parent supply layout params, and the
   * explicit addView then attaches the root.
   */
  @NonNull
  public static OsmfaloginpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.osmfaloginpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsmfaloginpageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception naming its ID.
    int id;
    // A break jumps past the return to the throw. id keeps the value set just before the failed
    // lookup, which is what the exception reports.
    missingId: {
      // The order of these lookups decides which ID is reported when several are missing: the
      // earliest one in this sequence wins.
      id = R.id.ll_back_login;
      RelativeLayout llBackLogin = rootView.findViewById(id);
      if (llBackLogin == null) {
        break missingId;
      }

      id = R.id.mfa_account;
      EditText mfaAccount = rootView.findViewById(id);
      if (mfaAccount == null) {
        break missingId;
      }

      id = R.id.mfa_forgot;
      TextView mfaForgot = rootView.findViewById(id);
      if (mfaForgot == null) {
        break missingId;
      }

      id = R.id.mfa_login;
      TextView mfaLogin = rootView.findViewById(id);
      if (mfaLogin == null) {
        break missingId;
      }

      id = R.id.mfa_login_title;
      TextView mfaLoginTitle = rootView.findViewById(id);
      if (mfaLoginTitle == null) {
        break missingId;
      }

      id = R.id.mfa_message_back;
      ImageView mfaMessageBack = rootView.findViewById(id);
      if (mfaMessageBack == null) {
        break missingId;
      }

      id = R.id.mfa_password;
      ClearableEditText mfaPassword = rootView.findViewById(id);
      if (mfaPassword == null) {
        break missingId;
      }

      id = R.id.mfa_visible;
      ImageView mfaVisible = rootView.findViewById(id);
      if (mfaVisible == null) {
        break missingId;
      }

      id = R.id.rl_mfa_password;
      RelativeLayout rlMfaPassword = rootView.findViewById(id);
      if (rlMfaPassword == null) {
        break missingId;
      }

      id = R.id.status_bar_view;
      StatusBarView statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.tv_mfa_notice;
      TextView tvMfaNotice = rootView.findViewById(id);
      if (tvMfaNotice == null) {
        break missingId;
      }

      // All eleven lookups succeeded. The root must itself be a RelativeLayout, or this cast
      // throws a ClassCastException.
      return new OsmfaloginpageBinding((RelativeLayout) rootView, llBackLogin, mfaAccount, mfaForgot,
          mfaLogin, mfaLoginTitle, mfaMessageBack, mfaPassword, mfaVisible, rlMfaPassword,
          statusBarView, tvMfaNotice);
    }
    // Maps the failing ID to its resource name, so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
