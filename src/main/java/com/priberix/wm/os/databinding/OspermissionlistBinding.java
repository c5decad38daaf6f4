/*
 * Binds the ospermissionlist layout: a RecyclerView plus an included title layout, which is
 * wrapped in its own nested binding. inflate creates the layout and hands its root to bind, and
 * bind can also be called on an existing root. bind finds both IDs, throws on the first one
 * absent, and then builds the nested binding before constructing this one.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.priberix.wm.os.R;

public final class OspermissionlistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView permissionContent;

  /**
   * Held as a nested binding rather than as a view, so the children of the included layout are
   * reached through it.
   */
  @NonNull
  public final CommonSimpleTitleLayoutBinding topLayout;

  private OspermissionlistBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView permissionContent, @NonNull CommonSimpleTitleLayoutBinding topLayout) {
    this.rootView = rootView;
    this.permissionContent = permissionContent;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OspermissionlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OspermissionlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ospermissionlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OspermissionlistBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception naming its ID.
    int id;
    missingId: {
      id = R.id.permissionContent;
      RecyclerView permissionContent = rootView.findViewById(id);
      if (permissionContent == null) {
        break missingId;
      }

      id = R.id.top_layout;
      // Looked up as a plain View, because it is only passed on to the nested binding.
      View topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }
      // The included layout is bound only after its null check has passed. Anything
      // CommonSimpleTitleLayoutBinding.bind throws propagates as-is, since it is not a break and
      // is not caught here.
      CommonSimpleTitleLayoutBinding binding_topLayout = CommonSimpleTitleLayoutBinding.bind(topLayout);

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new OspermissionlistBinding((LinearLayout) rootView, permissionContent,
          binding_topLayout);
    }
    // Names the missing ID in the exception, either permissionContent or top_layout, whichever
    // lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
