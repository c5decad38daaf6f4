/*
 * Binds wmlaunchview, a RelativeLayout holding an image view, a nested LinearLayout and a title
 * text view. Both inflate overloads build the tree and call bind. bind looks the three ids up in
 * turn under the root and stops at the first one that is absent. It either wraps all three views
 * with the root or throws naming that id.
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

import com.priberix.wm.os.R;

public final class WmlaunchviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPriberixOs;

  /**
   * A container inside the root, not the root itself; the root is the RelativeLayout kept in
   * rootView.
   */
  @NonNull
  public final LinearLayout llLog;

  @NonNull
  public final TextView tvPriberixTitle;

  private WmlaunchviewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivPriberixOs,
      @NonNull LinearLayout llLog, @NonNull TextView tvPriberixTitle) {
    this.rootView = rootView;
    this.ivPriberixOs = ivPriberixOs;
    this.llLog = llLog;
    this.tvPriberixTitle = tvPriberixTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WmlaunchviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WmlaunchviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because nothing is attached during inflation, the inflater returns the layout's own root
    // here.
    View root = inflater.inflate(R.layout.wmlaunchview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WmlaunchviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_priberix_os;
      ImageView ivPriberixOs = rootView.findViewById(id);
      if (ivPriberixOs == null) {
        break missingId;
      }

      id = R.id.ll_log;
      // The result type of findViewById is inferred as LinearLayout, so a view with this id of
      // another type throws ClassCastException at this assignment.
      LinearLayout llLog = rootView.findViewById(id);
      if (llLog == null) {
        break missingId;
      }

      id = R.id.tv_priberix_title;
      TextView tvPriberixTitle = rootView.findViewById(id);
      if (tvPriberixTitle == null) {
        break missingId;
      }

      // Reached only after all three lookups succeeded, so every field of the new binding is
      // non-null.
      return new WmlaunchviewBinding((RelativeLayout) rootView, ivPriberixOs, llLog, tvPriberixTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
