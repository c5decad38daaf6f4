/*
 * Binds layout_all_apps: a ConstraintLayout root holding a Material TabLayout and an androidx
 * ViewPager, both required. inflate inflates detached, optionally attaches the root to parent and
 * calls bind. bind resolves tabLayout, then vp_app, returning the binding or throwing a
 * NullPointerException naming the first one missing.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.priberix.wm.os.R;
import com.google.android.material.tabs.TabLayout;

public final class LayoutAllAppsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nothing here links tabLayout to vpApp; the binding only holds the two references.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager vpApp;

  private LayoutAllAppsBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull ViewPager vpApp) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.vpApp = vpApp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAllAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAllAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, so the returned view is the layout root; addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_all_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAllAppsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.vp_app;
      ViewPager vpApp = rootView.findViewById(id);
      if (vpApp == null) {
        break missingId;
      }

      return new LayoutAllAppsBinding((ConstraintLayout) rootView, tabLayout, vpApp);
    }
    // id still holds the lookup that returned null; if neither view exists, tabLayout is reported,
    // because it is resolved first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
