/*
 * Binds the item_sub_data layout: a LinearLayout root with three required children, arrow,
 * tv_label and tv_number. inflate inflates detached, optionally attaches the root to parent and
 * delegates to bind. bind resolves the ids in that order, returning the binding or throwing a
 * NullPointerException with the resource name of the first absent one.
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

public final class ItemSubDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * arrow is typed as a plain View, so any widget under R.id.arrow satisfies bind, and callers get
   * only View methods on it unless they cast.
   */
  @NonNull
  public final View arrow;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvNumber;

  private ItemSubDataBinding(@NonNull LinearLayout rootView, @NonNull View arrow,
      @NonNull TextView tvLabel, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.tvLabel = tvLabel;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sub_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubDataBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // arrow is checked first, so if arrow and tv_number are both absent, the exception names
      // arrow.
      id = R.id.arrow;
      View arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = rootView.findViewById(id);
      if (tvNumber == null) {
        break missingId;
      }

      return new ItemSubDataBinding((LinearLayout) rootView, arrow, tvLabel, tvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
