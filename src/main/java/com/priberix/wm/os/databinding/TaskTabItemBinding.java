/*
 * Binds task_tab_item, whose RelativeLayout root holds a title text view and a second text view
 * for the dot. The inflate overloads and bind share one path. bind checks tabItemTitle, then
 * tabItemTitleDot, and either constructs the binding with both or throws with the resource name of
 * the missing one.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.wm.os.R;

public final class TaskTabItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tabItemTitle;

  @NonNull
  public final TextView tabItemTitleDot;

  private TaskTabItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView tabItemTitle,
      @NonNull TextView tabItemTitleDot) {
    this.rootView = rootView;
    this.tabItemTitle = tabItemTitle;
    this.tabItemTitleDot = tabItemTitleDot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout instance that bind received, so callers can add it to a
    // parent or set it as content directly.
    return rootView;
  }

  @NonNull
  public static TaskTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; false here makes the inflater return the layout's own root
    // rather than parent.
    View root = inflater.inflate(R.layout.task_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskTabItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tabItemTitle;
      TextView tabItemTitle = rootView.findViewById(id);
      if (tabItemTitle == null) {
        break missingId;
      }

      id = R.id.tabItemTitleDot;
      TextView tabItemTitleDot = rootView.findViewById(id);
      if (tabItemTitleDot == null) {
        break missingId;
      }

      // Both lookups have passed by this point, so the constructor only ever receives non-null
      // views.
      return new TaskTabItemBinding((RelativeLayout) rootView, tabItemTitle, tabItemTitleDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
