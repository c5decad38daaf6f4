/*
 * Binds the home_task_and_msg_screen layout: a ConstraintLayout root holding a TabLayout and a
 * ScrollViewPager. inflate creates the tree and calls bind. bind finds the TabLayout first, then
 * the pager, and constructs the binding only when both are present. Otherwise it throws with the
 * name of the first missing ID. The two fields are final references to views inside the root.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.priberix.partner.platform.view.ScrollViewPager;
import com.priberix.wm.os.R;
import com.google.android.material.tabs.TabLayout;

public final class HomeTaskAndMsgScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ScrollViewPager viewPager;

  private HomeTaskAndMsgScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull ScrollViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTaskAndMsgScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // This convenience form passes no parent and does not attach. With a null parent, the root's
    // layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTaskAndMsgScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_task_and_msg_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTaskAndMsgScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ScrollViewPager viewPager = rootView.findViewById(id);
      // This line is reached only when the TabLayout was found. If the pager is missing, id now
      // names viewPager in the exception.
      if (viewPager == null) {
        break missingId;
      }

      return new HomeTaskAndMsgScreenBinding((ConstraintLayout) rootView, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
