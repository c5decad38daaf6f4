/*
 * Binds the common_search_bar layout to typed fields for a ClearableEditText, a search icon, a
 * cancel label and a plain View box inside a ConstraintLayout root. Both inflate overloads funnel
 * into bind, which resolves the four children by id and throws on the first one absent, so callers
 * get either a complete binding or an exception.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.priberix.partner.platform.view.ClearableEditText;
import com.priberix.wm.os.R;

public final class CommonSearchBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClearableEditText editSearch;

  @NonNull
  public final ImageView ivSearchIcon;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final View viewSearchBox;

  private CommonSearchBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClearableEditText editSearch, @NonNull ImageView ivSearchIcon,
      @NonNull TextView tvCancel, @NonNull View viewSearchBox) {
    this.rootView = rootView;
    this.editSearch = editSearch;
    this.ivSearchIcon = ivSearchIcon;
    this.tvCancel = tvCancel;
    this.viewSearchBox = viewSearchBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below rather than by the inflater; passing true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.common_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSearchBarBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block via break skips the return and reaches the exception path with id
    // holding the lookup that failed.
    missingId: {
      id = R.id.edit_search;
      ClearableEditText editSearch = (ClearableEditText) rootView.findViewById(id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.iv_search_icon;
      ImageView ivSearchIcon = (ImageView) rootView.findViewById(id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.view_search_box;
      // No cast is needed because the field is typed as plain View, so any view type with this id
      // is accepted.
      View viewSearchBox = rootView.findViewById(id);
      if (viewSearchBox == null) {
        break missingId;
      }

      // The unchecked cast requires the root to be a ConstraintLayout; otherwise a
      // ClassCastException is thrown.
      return new CommonSearchBarBinding((ConstraintLayout) rootView, editSearch, ivSearchIcon,
          tvCancel, viewSearchBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
