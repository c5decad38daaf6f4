/*
 * View binding for an environment row. bind finds the name text, the inner item container and the
 * image by id, throws on any view that is missing, and wraps them together with the LinearLayout
 * root. inflate creates the layout first and adds it to the parent only when asked.
 */
package com.priberix.galleon.env.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.galleon.env.R;

/** Binds R.layout.item_env_child (its views by id). */
public final class ItemEnvChildBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.LinearLayout layItem;

  @NonNull
  public final android.widget.ImageView image;

  private ItemEnvChildBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvName, @NonNull android.widget.LinearLayout layItem, @NonNull android.widget.ImageView image) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.layItem = layItem;
    this.image = image;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnvChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnvChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_env_child, parent, false);
    // Adding happens after an unattached inflate, so a true attachToParent needs a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnvChildBinding bind(@NonNull View rootView) {
    // Ids are checked in order, so the first missing view is the one named in the exception.
    android.widget.TextView tvName = rootView.findViewById(R.id.tv_name);
    if (tvName == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_name));
    }
    android.widget.LinearLayout layItem = rootView.findViewById(R.id.lay_item);
    if (layItem == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.lay_item));
    }
    android.widget.ImageView image = rootView.findViewById(R.id.image);
    if (image == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.image));
    }
    // Requires the row's root to be a LinearLayout; another root type throws ClassCastException.
    return new ItemEnvChildBinding((android.widget.LinearLayout) rootView, tvName, layItem, image);
  }
}
