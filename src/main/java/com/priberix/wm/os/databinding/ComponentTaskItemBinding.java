/*
 * Binds the component_task_item layout to typed fields: four TextViews and a LinearLayout inside a
 * FrameLayout root. inflate creates the views and passes them to bind, which resolves the five
 * children by id in a fixed order and either returns a complete binding or throws a
 * NullPointerException naming the first view it could not find.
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

import com.priberix.wm.os.R;

public final class ComponentTaskItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView taskOverTime;

  @NonNull
  public final TextView taskPriorityTv;

  @NonNull
  public final LinearLayout taskTitleLayout;

  @NonNull
  public final TextView taskUnDo;

  @NonNull
  public final TextView typeTaskName;

  private ComponentTaskItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView taskOverTime, @NonNull TextView taskPriorityTv,
      @NonNull LinearLayout taskTitleLayout, @NonNull TextView taskUnDo,
      @NonNull TextView typeTaskName) {
    this.rootView = rootView;
    this.taskOverTime = taskOverTime;
    this.taskPriorityTv = taskPriorityTv;
    this.taskTitleLayout = taskTitleLayout;
    this.taskUnDo = taskUnDo;
    this.typeTaskName = typeTaskName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for its layout params but not attached; the addView below
    // attaches when asked and throws if parent is null.
    View root = inflater.inflate(R.layout.component_task_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentTaskItemBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block, skipping the constructor call, with id left at the
    // failed view's id.
    missingId: {
      // These ids use camelCase resource names, so a missing one is reported with a name ending
      // in, for example, id/taskOverTime.
      id = R.id.taskOverTime;
      TextView taskOverTime = (TextView) rootView.findViewById(id);
      if (taskOverTime == null) {
        break missingId;
      }

      id = R.id.taskPriorityTv;
      TextView taskPriorityTv = (TextView) rootView.findViewById(id);
      if (taskPriorityTv == null) {
        break missingId;
      }

      id = R.id.taskTitleLayout;
      LinearLayout taskTitleLayout = (LinearLayout) rootView.findViewById(id);
      if (taskTitleLayout == null) {
        break missingId;
      }

      id = R.id.taskUnDo;
      TextView taskUnDo = (TextView) rootView.findViewById(id);
      if (taskUnDo == null) {
        break missingId;
      }

      id = R.id.typeTaskName;
      TextView typeTaskName = (TextView) rootView.findViewById(id);
      if (typeTaskName == null) {
        break missingId;
      }

      // The FrameLayout cast is unchecked; any other root type throws ClassCastException.
      return new ComponentTaskItemBinding((FrameLayout) rootView, taskOverTime, taskPriorityTv,
          taskTitleLayout, taskUnDo, typeTaskName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
