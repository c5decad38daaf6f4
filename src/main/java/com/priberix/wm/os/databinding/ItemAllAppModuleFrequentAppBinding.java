/*
 * Binds the item_all_app_module_frequent_app layout: a ConstraintLayout root with seven child
 * views, among them a RecyclerView, a Space and three TextViews. inflate builds the tree and
 * defers to bind. bind looks up each child in a fixed order and creates the binding only after all
 * seven lookups return a view. A failed lookup stops the sequence at once and raises a
 * NullPointerException carrying that view's resource name.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.priberix.wm.os.R;

public final class ItemAllAppModuleFrequentAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPackUp;

  @NonNull
  public final LinearLayout llPackUp;

  @NonNull
  public final RecyclerView rvApps;

  @NonNull
  public final Space spaceView;

  @NonNull
  public final TextView tvDragTip;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPackUpTip;

  private ItemAllAppModuleFrequentAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPackUp, @NonNull LinearLayout llPackUp, @NonNull RecyclerView rvApps,
      @NonNull Space spaceView, @NonNull TextView tvDragTip, @NonNull TextView tvName,
      @NonNull TextView tvPackUpTip) {
    this.rootView = rootView;
    this.ivPackUp = ivPackUp;
    this.llPackUp = llPackUp;
    this.rvApps = rvApps;
    this.spaceView = spaceView;
    this.tvDragTip = tvDragTip;
    this.tvName = tvName;
    this.tvPackUpTip = tvPackUpTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAllAppModuleFrequentAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAllAppModuleFrequentAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching. The explicit addView below does the attaching
    // when attachToParent is true, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_all_app_module_frequent_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAllAppModuleFrequentAppBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order the constructor takes its arguments: iv_pack_up, ll_pack_up,
      // rvApps, space_view, tv_drag_tip, tv_name, tv_pack_up_tip.
      id = R.id.iv_pack_up;
      ImageView ivPackUp = rootView.findViewById(id);
      if (ivPackUp == null) {
        break missingId;
      }

      id = R.id.ll_pack_up;
      LinearLayout llPackUp = rootView.findViewById(id);
      if (llPackUp == null) {
        break missingId;
      }

      id = R.id.rvApps;
      RecyclerView rvApps = rootView.findViewById(id);
      if (rvApps == null) {
        break missingId;
      }

      // The Space view is required like the others; removing space_view from the layout makes bind
      // throw even though a Space draws nothing.
      id = R.id.space_view;
      Space spaceView = rootView.findViewById(id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.tv_drag_tip;
      TextView tvDragTip = rootView.findViewById(id);
      if (tvDragTip == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_pack_up_tip;
      // This is the last of seven checks. For example, with tv_drag_tip missing, four lookups
      // succeed and the fifth breaks, so the message names tv_drag_tip. tv_name and tv_pack_up_tip
      // are never checked.
      TextView tvPackUpTip = rootView.findViewById(id);
      if (tvPackUpTip == null) {
        break missingId;
      }

      return new ItemAllAppModuleFrequentAppBinding((ConstraintLayout) rootView, ivPackUp, llPackUp,
          rvApps, spaceView, tvDragTip, tvName, tvPackUpTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
