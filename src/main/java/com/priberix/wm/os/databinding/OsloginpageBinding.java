/*
 * Binds the children of the osloginpage layout to typed final fields, so callers reach each view
 * without doing their own lookups. A caller gets an instance in one of two ways: through inflate,
 * which inflates the layout and passes its root to bind, or by calling bind directly on a root
 * that is already inflated. The constructor is private, so these are the only ways in. bind looks
 * up every required child by ID in a fixed order and throws at the first one that is absent. A
 * returned binding therefore has all its public fields non-null.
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

public final class OsloginpageBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed only through getRoot. bind fills it by casting
   * the view it receives to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAccount;

  @NonNull
  public final ConstraintLayout clPassword;

  @NonNull
  public final ConstraintLayout clVerifyCode;

  @NonNull
  public final ClearableEditText etAccount;

  @NonNull
  public final ClearableEditText etPassword;

  @NonNull
  public final ClearableEditText etVerifyCode;

  @NonNull
  public final ImageView ivAccount;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLoginTopBg;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivPassword;

  /**
   * Typed as AppCompatCheckBox rather than ImageView, so this field has a checked state. bind
   * assigns the findViewById result straight to this type, so a view of another class under this
   * ID fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatCheckBox ivSelector;

  @NonNull
  public final ImageView ivVerifyCode;

  @NonNull
  public final ImageView ivVisible;

  /**
   * line1 and line2 are typed as plain View, so only base View operations are available on them.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final LinearLayout llAdvanceLogin;

  @NonNull
  public final LinearLayout llProtocol;

  @NonNull
  public final LinearLayout llSwitchCompanyId;

  @NonNull
  public final StatusBarView statusBarView;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvCompanyId;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvGetVerifyCode;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvSwitchLoginMode;

  @NonNull
  public final TextView tvThirdPartLogin;

  @NonNull
  public final TextView tvVersion;

  /**
   * Only bind calls this, and only after every lookup has returned non-null. The references are
   * stored as given, with no further checks.
   */
  private OsloginpageBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clAccount,
      @NonNull ConstraintLayout clPassword, @NonNull ConstraintLayout clVerifyCode,
      @NonNull ClearableEditText etAccount, @NonNull ClearableEditText etPassword,
      @NonNull ClearableEditText etVerifyCode, @NonNull ImageView ivAccount,
      @NonNull ImageView ivClose, @NonNull ImageView ivLoginTopBg, @NonNull ImageView ivLogo,
      @NonNull ImageView ivPassword, @NonNull AppCompatCheckBox ivSelector,
      @NonNull ImageView ivVerifyCode, @NonNull ImageView ivVisible, @NonNull View line1,
      @NonNull View line2, @NonNull LinearLayout llAdvanceLogin, @NonNull LinearLayout llProtocol,
      @NonNull LinearLayout llSwitchCompanyId, @NonNull StatusBarView statusBarView,
      @NonNull TextView tvAppName, @NonNull TextView tvCompanyId,
      @NonNull TextView tvForgetPassword, @NonNull TextView tvGetVerifyCode, @NonNull TextView tvLogin,
      @NonNull TextView tvProtocol, @NonNull TextView tvSwitchLoginMode,
      @NonNull TextView tvThirdPartLogin, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.clAccount = clAccount;
    this.clPassword = clPassword;
    this.clVerifyCode = clVerifyCode;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.etVerifyCode = etVerifyCode;
    this.ivAccount = ivAccount;
    this.ivClose = ivClose;
    this.ivLoginTopBg = ivLoginTopBg;
    this.ivLogo = ivLogo;
    this.ivPassword = ivPassword;
    this.ivSelector = ivSelector;
    this.ivVerifyCode = ivVerifyCode;
    this.ivVisible = ivVisible;
    this.line1 = line1;
    this.line2 = line2;
    this.llAdvanceLogin = llAdvanceLogin;
    this.llProtocol = llProtocol;
    this.llSwitchCompanyId = llSwitchCompanyId;
    this.statusBarView = statusBarView;
    this.tvAppName = tvAppName;
    this.tvCompanyId = tvCompanyId;
    this.tvForgetPassword = tvForgetPassword;
    this.tvGetVerifyCode = tvGetVerifyCode;
    this.tvLogin = tvLogin;
    this.tvProtocol = tvProtocol;
    this.tvSwitchLoginMode = tvSwitchLoginMode;
    this.tvThirdPartLogin = tvThirdPartLogin;
    this.tvVersion = tvVersion;
  }

  /**
   * Returns the same root that bind received. Adding it to a window or parent is left to the
   * caller, unless inflate already attached it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With no parent, the root's own layout_ attributes
   * are not turned into layout params until some container adds the view.
   */
  @NonNull
  public static OsloginpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsloginpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent without attaching. This lets the parent build layout
    // params from the root's layout_ attributes. Attaching is done separately, so the view handed
    // to bind is the layout root and not the parent.
    View root = inflater.inflate(R.layout.osloginpage, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the freshly inflated tree. The result is the same whether or not the root was
    // attached.
    return bind(root);
  }

  /**
   * Accepts any root that already contains these IDs. findViewById searches the root and its
   * descendants. The cast in the final return also requires the root itself to be a
   * ConstraintLayout.
   */
  @NonNull
  public static OsloginpageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception naming its ID.
    int id;
    // A break skips the return and lands on the throw below. id still holds the ID that was being
    // looked up, which is the one that failed. Example: if cl_account is found but cl_password is
    // not, id equals R.id.cl_password at the break, and the message names that resource.
    missingId: {
      // Lookups run in this order and stop at the first miss. Only one missing view is reported
      // per call, even if several are absent.
      id = R.id.cl_account;
      ConstraintLayout clAccount = rootView.findViewById(id);
      if (clAccount == null) {
        break missingId;
      }

      id = R.id.cl_password;
      ConstraintLayout clPassword = rootView.findViewById(id);
      if (clPassword == null) {
        break missingId;
      }

      id = R.id.cl_verify_code;
      ConstraintLayout clVerifyCode = rootView.findViewById(id);
      if (clVerifyCode == null) {
        break missingId;
      }

      id = R.id.et_account;
      ClearableEditText etAccount = rootView.findViewById(id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_password;
      ClearableEditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_verify_code;
      ClearableEditText etVerifyCode = rootView.findViewById(id);
      if (etVerifyCode == null) {
        break missingId;
      }

      id = R.id.iv_account;
      ImageView ivAccount = rootView.findViewById(id);
      if (ivAccount == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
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

      id = R.id.iv_password;
      ImageView ivPassword = rootView.findViewById(id);
      if (ivPassword == null) {
        break missingId;
      }

      id = R.id.iv_selector;
      AppCompatCheckBox ivSelector = rootView.findViewById(id);
      if (ivSelector == null) {
        break missingId;
      }

      id = R.id.iv_verify_code;
      ImageView ivVerifyCode = rootView.findViewById(id);
      if (ivVerifyCode == null) {
        break missingId;
      }

      id = R.id.iv_visible;
      ImageView ivVisible = rootView.findViewById(id);
      if (ivVisible == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.ll_advance_login;
      LinearLayout llAdvanceLogin = rootView.findViewById(id);
      if (llAdvanceLogin == null) {
        break missingId;
      }

      id = R.id.ll_protocol;
      LinearLayout llProtocol = rootView.findViewById(id);
      if (llProtocol == null) {
        break missingId;
      }

      id = R.id.ll_switch_company_id;
      LinearLayout llSwitchCompanyId = rootView.findViewById(id);
      if (llSwitchCompanyId == null) {
        break missingId;
      }

      id = R.id.status_bar_view;
      StatusBarView statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = rootView.findViewById(id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_company_id;
      TextView tvCompanyId = rootView.findViewById(id);
      if (tvCompanyId == null) {
        break missingId;
      }

      id = R.id.tv_forget_password;
      TextView tvForgetPassword = rootView.findViewById(id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.tv_get_verify_code;
      TextView tvGetVerifyCode = rootView.findViewById(id);
      if (tvGetVerifyCode == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      TextView tvProtocol = rootView.findViewById(id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tv_switch_login_mode;
      TextView tvSwitchLoginMode = rootView.findViewById(id);
      if (tvSwitchLoginMode == null) {
        break missingId;
      }

      id = R.id.tv_third_part_login;
      TextView tvThirdPartLogin = rootView.findViewById(id);
      if (tvThirdPartLogin == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups succeeded. The cast of the root can still throw
      // a ClassCastException if the view passed in is not a ConstraintLayout.
      return new OsloginpageBinding((ConstraintLayout) rootView, clAccount, clPassword, clVerifyCode,
          etAccount, etPassword, etVerifyCode, ivAccount, ivClose, ivLoginTopBg, ivLogo, ivPassword,
          ivSelector, ivVerifyCode, ivVisible, line1, line2, llAdvanceLogin, llProtocol,
          llSwitchCompanyId, statusBarView, tvAppName, tvCompanyId, tvForgetPassword,
          tvGetVerifyCode, tvLogin, tvProtocol, tvSwitchLoginMode, tvThirdPartLogin, tvVersion);
    }
    // Resolves the failing numeric ID to its resource name, so the error points at the layout
    // entry rather than at a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
