/*
 * Binds the item_skeleton_app layout, which exposes no child views. bind only checks that a root
 * was given and wraps it, so any layout content passes as long as its root is a LinearLayout.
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

public final class ItemSkeletonAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemSkeletonAppBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSkeletonAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSkeletonAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_skeleton_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSkeletonAppBinding bind(@NonNull View rootView) {
    // With no ids to check, the only failures are a null root, reported with the message
    // "rootView", and a ClassCastException from the cast when the root is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemSkeletonAppBinding((LinearLayout) rootView);
  }
}
