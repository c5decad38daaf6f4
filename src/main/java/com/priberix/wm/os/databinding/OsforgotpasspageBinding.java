/*
 * Wraps the osforgotpasspage layout in a ViewBinding whose only reference is its LinearLayout
 * root; no children are bound, so bind only checks for null and casts.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.wm.os.R;

public final class OsforgotpasspageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private OsforgotpasspageBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OsforgotpasspageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsforgotpasspageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root reaches bind; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.osforgotpasspage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsforgotpasspageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root view of any type other than LinearLayout throws ClassCastException here.
    return new OsforgotpasspageBinding((LinearLayout) rootView);
  }
}
