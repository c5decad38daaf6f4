/*
 * Binds the RecyclerView and the TextView of the rv_app_menu layout under a LinearLayout root.
 * inflate creates the tree without attaching it, adds it to the parent if requested, and calls
 * bind. bind then resolves both children or throws a NullPointerException naming the missing id.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.priberix.wm.os.R;

public final class RvAppMenuBinding implements ViewBinding {
  /**
   * bind casts the root view to LinearLayout, so the layout root must be of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvAppMenu;

  @NonNull
  public final TextView tvMenuName;

  private RvAppMenuBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvAppMenu,
      @NonNull TextView tvMenuName) {
    this.rootView = rootView;
    this.rvAppMenu = rvAppMenu;
    this.tvMenuName = tvMenuName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvAppMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvAppMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root; attaching is handled below.
    View root = inflater.inflate(R.layout.rv_app_menu, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvAppMenuBinding bind(@NonNull View rootView) {
    // Views are looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.rv_app_menu;
      RecyclerView rvAppMenu = rootView.findViewById(id);
      if (rvAppMenu == null) {
        break missingId;
      }

      id = R.id.tv_menu_name;
      TextView tvMenuName = rootView.findViewById(id);
      if (tvMenuName == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root cast happens last.
      return new RvAppMenuBinding((LinearLayout) rootView, rvAppMenu, tvMenuName);
    }
    // Names the id that was not found; for example, it is tv_menu_name if rv_app_menu exists but
    // tv_menu_name does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
