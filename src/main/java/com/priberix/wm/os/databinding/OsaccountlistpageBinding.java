/*
 * Turns the osaccountlistpage layout into typed references: a ConstraintLayout root, a
 * RecyclerView, three TextViews, two plain Views and an included title layout held as its own
 * binding. inflate builds the view tree and passes its root to bind. bind looks up each child by
 * ID in a fixed order and constructs the binding only when every lookup finds a view. The first
 * missing ID ends the lookups with an exception naming that ID.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.priberix.wm.os.R;

public final class OsaccountlistpageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvAccount;

  /**
   * Holds the binding of the included title layout rather than the raw view, so its children are
   * reached through this object.
   */
  @NonNull
  public final CommonSimpleTitleLayoutBinding topLayout;

  @NonNull
  public final TextView tvAddAccount;

  @NonNull
  public final TextView tvSubTip;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final View viewBtnArea;

  @NonNull
  public final View viewTipArea;

  private OsaccountlistpageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvAccount, @NonNull CommonSimpleTitleLayoutBinding topLayout,
      @NonNull TextView tvAddAccount, @NonNull TextView tvSubTip, @NonNull TextView tvTip,
      @NonNull View viewBtnArea, @NonNull View viewTipArea) {
    this.rootView = rootView;
    this.rvAccount = rvAccount;
    this.topLayout = topLayout;
    this.tvAddAccount = tvAddAccount;
    this.tvSubTip = tvSubTip;
    this.tvTip = tvTip;
    this.viewBtnArea = viewBtnArea;
    this.viewTipArea = viewTipArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OsaccountlistpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsaccountlistpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the layout root as the return value even when a parent is given,
    // and the parent's layout params still apply; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.osaccountlistpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsaccountlistpageBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the absent ID;
    // success returns from inside, so the code after the block runs only on failure.
    missingId: {
      id = R.id.rvAccount;
      RecyclerView rvAccount = rootView.findViewById(id);
      if (rvAccount == null) {
        break missingId;
      }

      id = R.id.top_layout;
      View topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }
      // The included view is handed to the nested binding's bind before the remaining IDs here are
      // checked.
      CommonSimpleTitleLayoutBinding binding_topLayout = CommonSimpleTitleLayoutBinding.bind(topLayout);

      id = R.id.tvAddAccount;
      TextView tvAddAccount = rootView.findViewById(id);
      if (tvAddAccount == null) {
        break missingId;
      }

      id = R.id.tv_sub_tip;
      TextView tvSubTip = rootView.findViewById(id);
      if (tvSubTip == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.view_btn_area;
      View viewBtnArea = rootView.findViewById(id);
      if (viewBtnArea == null) {
        break missingId;
      }

      id = R.id.view_tip_area;
      View viewTipArea = rootView.findViewById(id);
      if (viewTipArea == null) {
        break missingId;
      }

      return new OsaccountlistpageBinding((ConstraintLayout) rootView, rvAccount, binding_topLayout,
          tvAddAccount, tvSubTip, tvTip, viewBtnArea, viewTipArea);
    }
    // getResourceName turns the integer ID into its package:type/name form, so a missing tv_tip,
    // for example, is reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
