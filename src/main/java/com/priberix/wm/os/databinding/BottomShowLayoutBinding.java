/*
 * Wraps the bottom_show_layout layout, which exposes no child views, so the binding only carries
 * its LinearLayout root.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.wm.os.R;

public final class BottomShowLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private BottomShowLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomShowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomShowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment, when asked, happens through addView below rather than in the inflater; a null
    // parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.bottom_show_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomShowLayoutBinding bind(@NonNull View rootView) {
    // With no ids to look up, this explicit check is the only guard against a null view before the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BottomShowLayoutBinding((LinearLayout) rootView);
  }
}
