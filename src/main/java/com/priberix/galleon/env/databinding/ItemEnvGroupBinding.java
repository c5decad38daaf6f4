/*
 * View binding for a group header row: bind finds its one text view by id and throws if it is
 * missing. inflate adds the view to the parent only when asked.
 */
package com.priberix.galleon.env.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.galleon.env.R;

/** Binds R.layout.item_env_group (its views by id). */
public final class ItemEnvGroupBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView tvName;

  private ItemEnvGroupBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnvGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnvGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_env_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnvGroupBinding bind(@NonNull View rootView) {
    android.widget.TextView tvName = rootView.findViewById(R.id.tv_name);
    // The message names the missing resource in full, so a layout without tv_name fails here.
    if (tvName == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_name));
    }
    // The cast requires the header's root to be a LinearLayout.
    return new ItemEnvGroupBinding((android.widget.LinearLayout) rootView, tvName);
  }
}
