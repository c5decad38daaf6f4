/*
 * Binds the custom_marker_view layout, a RelativeLayout holding a LinearLayout container and a
 * TextView label, to typed fields. inflate delegates to bind, which returns a binding only when
 * both children are found by id.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.wm.os.R;

public final class CustomMarkerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llPopContainer;

  @NonNull
  public final TextView tvPopLabel;

  private CustomMarkerViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llPopContainer, @NonNull TextView tvPopLabel) {
    this.rootView = rootView;
    this.llPopContainer = llPopContainer;
    this.tvPopLabel = tvPopLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomMarkerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomMarkerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView below, not by the inflater; passing true with a
    // null parent throws there.
    View root = inflater.inflate(R.layout.custom_marker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomMarkerViewBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still naming that view, so the error reports
    // ll_pop_container if both are absent, since it is checked first.
    missingId: {
      id = R.id.ll_pop_container;
      LinearLayout llPopContainer = (LinearLayout) rootView.findViewById(id);
      if (llPopContainer == null) {
        break missingId;
      }

      id = R.id.tv_pop_label;
      TextView tvPopLabel = (TextView) rootView.findViewById(id);
      if (tvPopLabel == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new CustomMarkerViewBinding((RelativeLayout) rootView, llPopContainer, tvPopLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
