/*
 * Wraps the task_auto_date_layout view tree in an object whose fields point straight at its three
 * text views. Callers either inflate the layout here or pass an already inflated root to bind, and
 * both paths end in bind. bind finds each view by id once and hands them to the private
 * constructor. A binding therefore exists only when all three views were found, so its fields need
 * no null checks later.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.wm.os.R;

public final class TaskAutoDateLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView storeNameTv;

  @NonNull
  public final TextView taskDateTv;

  @NonNull
  public final TextView taskWeekTv;

  /**
   * Private so that every instance comes from bind, which has already checked that each argument
   * is non-null.
   */
  private TaskAutoDateLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView storeNameTv,
      @NonNull TextView taskDateTv, @NonNull TextView taskWeekTv) {
    this.rootView = rootView;
    this.storeNameTv = storeNameTv;
    this.taskDateTv = taskDateTv;
    this.taskWeekTv = taskWeekTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskAutoDateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskAutoDateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater apply its layout parameters, while false leaves attaching
    // to the explicit step below.
    View root = inflater.inflate(R.layout.task_auto_date_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskAutoDateLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.storeNameTv;
      TextView storeNameTv = rootView.findViewById(id);
      if (storeNameTv == null) {
        break missingId;
      }

      id = R.id.taskDateTv;
      TextView taskDateTv = rootView.findViewById(id);
      if (taskDateTv == null) {
        break missingId;
      }

      id = R.id.taskWeekTv;
      TextView taskWeekTv = rootView.findViewById(id);
      if (taskWeekTv == null) {
        break missingId;
      }

      return new TaskAutoDateLayoutBinding((LinearLayout) rootView, storeNameTv, taskDateTv,
          taskWeekTv);
    }
    // If storeNameTv is found but taskDateTv is absent, id still holds R.id.taskDateTv here, so
    // the message names that view by its full resource name of the form package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
