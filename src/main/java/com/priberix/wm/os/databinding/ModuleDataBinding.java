/*
 * Binds the module_data layout, whose LinearLayout root is the only view it exposes; with no child
 * fields, bind performs no id lookups.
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

import java.util.Objects;

public final class ModuleDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ModuleDataBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root, which bind then casts.
    View root = inflater.inflate(R.layout.module_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleDataBinding bind(@NonNull View rootView) {
    // A null check is the only validation here: a null rootView throws NullPointerException with
    // the message rootView, and a root that is not a LinearLayout throws ClassCastException on the
    // next line.
    Objects.requireNonNull(rootView, "rootView");
    return new ModuleDataBinding((LinearLayout) rootView);
  }
}
