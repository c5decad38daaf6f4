/*
 * Binds five child views of the screen_data layout, under a FrameLayout root, to typed final
 * fields. The inflate overloads create the tree and delegate to bind. bind looks up the children
 * one by one and only constructs the binding once all of them are found; otherwise it throws a
 * NullPointerException naming the failing id.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.partner.platform.page.home.datascreen.TaskLoadingComponent;
import com.priberix.partner.platform.view.CusScrollView;
import com.priberix.wm.os.R;

public final class ScreenDataBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so the layout root must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final CusScrollView sv;

  @NonNull
  public final TaskLoadingComponent tlc;

  @NonNull
  public final TextView tvGroup;

  @NonNull
  public final TextView tvTree;

  private ScreenDataBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llContainer,
      @NonNull CusScrollView sv, @NonNull TaskLoadingComponent tlc, @NonNull TextView tvGroup,
      @NonNull TextView tvTree) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.sv = sv;
    this.tlc = tlc;
    this.tvGroup = tvGroup;
    this.tvTree = tvTree;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root rather than the parent.
    View root = inflater.inflate(R.layout.screen_data, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenDataBinding bind(@NonNull View rootView) {
    // Views are looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.sv;
      // findViewById is generic. A view with this id that is not a CusScrollView would pass the
      // null check and then throw ClassCastException on this assignment.
      CusScrollView sv = rootView.findViewById(id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.tlc;
      TaskLoadingComponent tlc = rootView.findViewById(id);
      if (tlc == null) {
        break missingId;
      }

      id = R.id.tv_group;
      TextView tvGroup = rootView.findViewById(id);
      if (tvGroup == null) {
        break missingId;
      }

      id = R.id.tv_tree;
      TextView tvTree = rootView.findViewById(id);
      if (tvTree == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new ScreenDataBinding((FrameLayout) rootView, llContainer, sv, tlc, tvGroup, tvTree);
    }
    // Turns the failing numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
