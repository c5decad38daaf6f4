/*
 * Binds five child views of the rnhomepage layout to typed final fields under a LinearLayout root.
 * Construction goes through bind, either directly on an existing view or after one of the inflate
 * overloads. bind checks the children in field order and throws a NullPointerException naming the
 * first id it cannot find, so every field of a returned binding is non-null. The private
 * constructor only stores the references and does no checking itself.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.partner.framework.view.common.IndicatorProgressbar;
import com.priberix.wm.os.R;

public final class RnhomepageBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a layout with another root type fails after all id
   * checks pass.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout loadFailedBtLayout;

  @NonNull
  public final ImageView loadFailedImageview;

  @NonNull
  public final TextView loadFailedJumpoverBtn;

  @NonNull
  public final TextView loadFailedTv;

  /**
   * The field name matches the view id R.id.mIndicatorProgressBar exactly, m prefix included.
   */
  @NonNull
  public final IndicatorProgressbar mIndicatorProgressBar;

  private RnhomepageBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout loadFailedBtLayout, @NonNull ImageView loadFailedImageview,
      @NonNull TextView loadFailedJumpoverBtn, @NonNull TextView loadFailedTv,
      @NonNull IndicatorProgressbar mIndicatorProgressBar) {
    this.rootView = rootView;
    this.loadFailedBtLayout = loadFailedBtLayout;
    this.loadFailedImageview = loadFailedImageview;
    this.loadFailedJumpoverBtn = loadFailedJumpoverBtn;
    this.loadFailedTv = loadFailedTv;
    this.mIndicatorProgressBar = mIndicatorProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RnhomepageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RnhomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by inflate itself, because false is passed regardless of
    // attachToParent.
    View root = inflater.inflate(R.layout.rnhomepage, parent, false);
    if (attachToParent) {
      // This dereferences parent, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RnhomepageBinding bind(@NonNull View rootView) {
    // Views are looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.load_failed_bt_layout;
      RelativeLayout loadFailedBtLayout = rootView.findViewById(id);
      if (loadFailedBtLayout == null) {
        break missingId;
      }

      id = R.id.load_failed_imageview;
      ImageView loadFailedImageview = rootView.findViewById(id);
      if (loadFailedImageview == null) {
        break missingId;
      }

      id = R.id.load_failed_jumpover_btn;
      TextView loadFailedJumpoverBtn = rootView.findViewById(id);
      if (loadFailedJumpoverBtn == null) {
        break missingId;
      }

      id = R.id.load_failed_tv;
      TextView loadFailedTv = rootView.findViewById(id);
      if (loadFailedTv == null) {
        break missingId;
      }

      id = R.id.mIndicatorProgressBar;
      // findViewById is generic, so a view with this id that is not an IndicatorProgressbar passes
      // the null check and fails with ClassCastException on assignment.
      IndicatorProgressbar mIndicatorProgressBar = rootView.findViewById(id);
      if (mIndicatorProgressBar == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded.
      return new RnhomepageBinding((LinearLayout) rootView, loadFailedBtLayout, loadFailedImageview,
          loadFailedJumpoverBtn, loadFailedTv, mIndicatorProgressBar);
    }
    // Converts the failing numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
