/*
 * Gives typed access to the progress bar and status text inside task_status_layout. Each inflate
 * overload creates the view tree and passes it to bind. bind resolves both ids and returns a
 * binding holding them together with the root, or throws naming the first id that could not be
 * found.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.wm.os.R;

public final class TaskStatusLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id anywhere under the root, so it need not be a direct child of the root
   * LinearLayout.
   */
  @NonNull
  public final ProgressBar taskStatusLoading;

  @NonNull
  public final TextView taskStatusText;

  private TaskStatusLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar taskStatusLoading, @NonNull TextView taskStatusText) {
    this.rootView = rootView;
    this.taskStatusLoading = taskStatusLoading;
    this.taskStatusText = taskStatusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskStatusLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.task_status_layout, parent, false);
    // With attachToParent true the view is added after parent's existing children, and bind still
    // runs on root rather than on parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskStatusLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.taskStatusLoading;
      ProgressBar taskStatusLoading = rootView.findViewById(id);
      if (taskStatusLoading == null) {
        break missingId;
      }

      id = R.id.taskStatusText;
      TextView taskStatusText = rootView.findViewById(id);
      if (taskStatusText == null) {
        break missingId;
      }

      return new TaskStatusLayoutBinding((LinearLayout) rootView, taskStatusLoading,
          taskStatusText);
    }
    // Reached only through a break, so id is the one that failed; for example, a layout with
    // taskStatusLoading but without taskStatusText reports taskStatusText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
