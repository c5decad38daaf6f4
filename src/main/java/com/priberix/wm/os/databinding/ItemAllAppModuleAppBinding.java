/*
 * Exposes the ConstraintLayout root of the item_all_app_module_app layout, a RecyclerView and a
 * TextView as final fields. inflate creates the view tree and hands it to bind. bind resolves
 * rvApps and then tv_name by ID and builds the binding only when both exist.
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

public final class ItemAllAppModuleAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set once in the constructor; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvApps;

  @NonNull
  public final TextView tvName;

  private ItemAllAppModuleAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvApps, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.rvApps = rvApps;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAllAppModuleAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAllAppModuleAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_all_app_module_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAllAppModuleAppBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvApps;
      RecyclerView rvApps = rootView.findViewById(id);
      if (rvApps == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new ItemAllAppModuleAppBinding((ConstraintLayout) rootView, rvApps, tvName);
    }
    // This runs only after a break: id holds the first ID whose lookup returned null, and its
    // resource name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
