/*
 * Binds the component_task_message_item layout to typed fields for its four TextViews, a
 * RelativeLayout and a LinearLayout under a FrameLayout root. inflate builds the tree and
 * delegates to bind; bind looks up all six children by id in a fixed order and returns a binding
 * only when every one is found, otherwise it throws for the first absent view. It shares the
 * taskPriorityTv, taskTitleLayout and typeTaskName ids with the component_task_item binding, but
 * here taskTitleLayout is cast to RelativeLayout, not LinearLayout.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.wm.os.R;

public final class ComponentTaskMessageItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView taskPriorityTv;

  @NonNull
  public final TextView taskShowContentTv;

  @NonNull
  public final TextView taskShowTimeTv;

  @NonNull
  public final RelativeLayout taskTitleLayout;

  @NonNull
  public final TextView typeTaskName;

  @NonNull
  public final LinearLayout typeTaskTitleRoot;

  private ComponentTaskMessageItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView taskPriorityTv, @NonNull TextView taskShowContentTv,
      @NonNull TextView taskShowTimeTv, @NonNull RelativeLayout taskTitleLayout,
      @NonNull TextView typeTaskName, @NonNull LinearLayout typeTaskTitleRoot) {
    this.rootView = rootView;
    this.taskPriorityTv = taskPriorityTv;
    this.taskShowContentTv = taskShowContentTv;
    this.taskShowTimeTv = taskShowTimeTv;
    this.taskTitleLayout = taskTitleLayout;
    this.typeTaskName = typeTaskName;
    this.typeTaskTitleRoot = typeTaskTitleRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentTaskMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentTaskMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent, while attaching is left to the addView below, which
    // throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.component_task_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentTaskMessageItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so an early break leaves it at the first missing view
    // among the six, checked from taskPriorityTv to typeTaskTitleRoot.
    missingId: {
      id = R.id.taskPriorityTv;
      TextView taskPriorityTv = (TextView) rootView.findViewById(id);
      if (taskPriorityTv == null) {
        break missingId;
      }

      id = R.id.taskShowContentTv;
      TextView taskShowContentTv = (TextView) rootView.findViewById(id);
      if (taskShowContentTv == null) {
        break missingId;
      }

      id = R.id.taskShowTimeTv;
      TextView taskShowTimeTv = (TextView) rootView.findViewById(id);
      if (taskShowTimeTv == null) {
        break missingId;
      }

      id = R.id.taskTitleLayout;
      // A view with this id that is not a RelativeLayout throws ClassCastException here instead of
      // reaching the missing-view path.
      RelativeLayout taskTitleLayout = (RelativeLayout) rootView.findViewById(id);
      if (taskTitleLayout == null) {
        break missingId;
      }

      id = R.id.typeTaskName;
      TextView typeTaskName = (TextView) rootView.findViewById(id);
      if (typeTaskName == null) {
        break missingId;
      }

      id = R.id.typeTaskTitleRoot;
      LinearLayout typeTaskTitleRoot = (LinearLayout) rootView.findViewById(id);
      if (typeTaskTitleRoot == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new ComponentTaskMessageItemBinding((FrameLayout) rootView, taskPriorityTv,
          taskShowContentTv, taskShowTimeTv, taskTitleLayout, typeTaskName, typeTaskTitleRoot);
    }
    // The exception carries the readable resource name, such as
    // "com.priberix.wm.os:id/taskShowTimeTv", not the raw int id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
