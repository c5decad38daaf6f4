/*
 * Wraps task_loading_layout so callers reach its button frame, two image views and text view
 * through typed fields. Inflation and binding both run through bind, which looks the four ids up
 * in a fixed order. It builds an instance only when every lookup succeeds, and otherwise throws
 * before any object exists. The root is kept separately and returned by getRoot, typed as the
 * LinearLayout that bind casts it to.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.wm.os.R;

public final class TaskLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout taskLoadingBtn;

  @NonNull
  public final ImageView taskLoadingIv;

  @NonNull
  public final ImageView taskLoadingIvGif;

  @NonNull
  public final TextView taskLoadingText;

  private TaskLoadingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout taskLoadingBtn, @NonNull ImageView taskLoadingIv,
      @NonNull ImageView taskLoadingIvGif, @NonNull TextView taskLoadingText) {
    this.rootView = rootView;
    this.taskLoadingBtn = taskLoadingBtn;
    this.taskLoadingIv = taskLoadingIv;
    this.taskLoadingIvGif = taskLoadingIvGif;
    this.taskLoadingText = taskLoadingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout parameters and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false: attaching happens in the next step only when asked,
    // while the layout parameters from parent still apply.
    View root = inflater.inflate(R.layout.task_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskLoadingLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.taskLoadingBtn;
      // The first lookup that returns null stops the search, so views later in the order are not
      // looked up at all.
      FrameLayout taskLoadingBtn = rootView.findViewById(id);
      if (taskLoadingBtn == null) {
        break missingId;
      }

      id = R.id.taskLoadingIv;
      ImageView taskLoadingIv = rootView.findViewById(id);
      if (taskLoadingIv == null) {
        break missingId;
      }

      id = R.id.taskLoadingIvGif;
      ImageView taskLoadingIvGif = rootView.findViewById(id);
      if (taskLoadingIvGif == null) {
        break missingId;
      }

      id = R.id.taskLoadingText;
      TextView taskLoadingText = rootView.findViewById(id);
      if (taskLoadingText == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root; a root of another type throws ClassCastException
      // here, after all four views were found.
      return new TaskLoadingLayoutBinding((LinearLayout) rootView, taskLoadingBtn, taskLoadingIv,
          taskLoadingIvGif, taskLoadingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
