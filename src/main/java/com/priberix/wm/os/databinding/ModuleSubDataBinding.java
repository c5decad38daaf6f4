/*
 * Binds the module_sub_data layout, a LinearLayout root with four text views. bind treats the root
 * itself as llCardContainer, so that field and getRoot return the same object, and then finds the
 * four text views by id, throwing on the first one absent.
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

public final class ModuleSubDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCardContainer;

  @NonNull
  public final TextView tvPrefix;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final TextView tvValueU;

  private ModuleSubDataBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCardContainer, @NonNull TextView tvPrefix, @NonNull TextView tvTitle,
      @NonNull TextView tvValue, @NonNull TextView tvValueU) {
    this.rootView = rootView;
    this.llCardContainer = llCardContainer;
    this.tvPrefix = tvPrefix;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
    this.tvValueU = tvValueU;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleSubDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleSubDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.module_sub_data, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleSubDataBinding bind(@NonNull View rootView) {
    // The root view itself is the card container.
    LinearLayout llCardContainer = (LinearLayout) rootView;

    // The cast above runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before any missing-view check.
    int id;
    // Lookups go tv_prefix, tv_title, tv_value, tv_value_u; id holds the current one, so with
    // tv_value and tv_value_u both absent the message names tv_value.
    missingId: {
      id = R.id.tv_prefix;
      TextView tvPrefix = rootView.findViewById(id);
      if (tvPrefix == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.tv_value_u;
      TextView tvValueU = rootView.findViewById(id);
      if (tvValueU == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as llCardContainer, so both fields
      // reference one view.
      return new ModuleSubDataBinding((LinearLayout) rootView, llCardContainer, tvPrefix, tvTitle,
          tvValue, tvValueU);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
