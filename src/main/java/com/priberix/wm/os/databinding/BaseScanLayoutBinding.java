/*
 * Binds the base_scan_layout layout, a RelativeLayout root, to typed fields for its image views
 * and linear layouts. inflate builds the view tree and hands it to bind; bind resolves every child
 * by id in a fixed order and either returns a complete binding or throws on the first view it
 * cannot find.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.wm.os.R;

public final class BaseScanLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cameraBottomLayout;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivTorch;

  @NonNull
  public final RelativeLayout llBottomLayout;

  @NonNull
  public final LinearLayout llMorse;

  @NonNull
  public final LinearLayout llOrder;

  @NonNull
  public final LinearLayout llWare;

  private BaseScanLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cameraBottomLayout, @NonNull ImageView ivEdit,
      @NonNull ImageView ivTorch, @NonNull RelativeLayout llBottomLayout,
      @NonNull LinearLayout llMorse, @NonNull LinearLayout llOrder,
      @NonNull LinearLayout llWare) {
    this.rootView = rootView;
    this.cameraBottomLayout = cameraBottomLayout;
    this.ivEdit = ivEdit;
    this.ivTorch = ivTorch;
    this.llBottomLayout = llBottomLayout;
    this.llMorse = llMorse;
    this.llOrder = llOrder;
    this.llWare = llWare;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseScanLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseScanLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent keeps its layout params while leaving attachment to the
    // explicit addView; a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.base_scan_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseScanLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to that view's id, which the
    // code after the block turns into a readable message.
    missingId: {
      id = R.id.camera_bottom_layout;
      LinearLayout cameraBottomLayout = (LinearLayout) rootView.findViewById(id);
      if (cameraBottomLayout == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = (ImageView) rootView.findViewById(id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_torch;
      ImageView ivTorch = (ImageView) rootView.findViewById(id);
      if (ivTorch == null) {
        break missingId;
      }

      // No lookup here: llBottomLayout is the root view itself, so it and rootView refer to the
      // same object and this step can never trigger the missing-view path.
      RelativeLayout llBottomLayout = (RelativeLayout) rootView;

      id = R.id.ll_morse;
      LinearLayout llMorse = (LinearLayout) rootView.findViewById(id);
      if (llMorse == null) {
        break missingId;
      }

      id = R.id.ll_order;
      LinearLayout llOrder = (LinearLayout) rootView.findViewById(id);
      if (llOrder == null) {
        break missingId;
      }

      id = R.id.ll_ware;
      LinearLayout llWare = (LinearLayout) rootView.findViewById(id);
      if (llWare == null) {
        break missingId;
      }

      // Casting rootView to RelativeLayout throws ClassCastException if bind is given a view of
      // another type.
      return new BaseScanLayoutBinding((RelativeLayout) rootView, cameraBottomLayout, ivEdit,
          ivTorch, llBottomLayout, llMorse, llOrder, llWare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
