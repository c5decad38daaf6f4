/*
 * Exposes the two text views of tips_permission_content_layout, permission_content and
 * privacy_title, as camel-case fields. inflate creates the tree from the layout resource and
 * defers to bind. bind also serves roots inflated elsewhere, and it returns a binding only when
 * both ids resolve under the given root.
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

public final class TipsPermissionContentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the snake-case id permission_content; the field name and the id differ in spelling,
   * so searching for one will not find the other.
   */
  @NonNull
  public final TextView permissionContent;

  @NonNull
  public final TextView privacyTitle;

  private TipsPermissionContentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView permissionContent, @NonNull TextView privacyTitle) {
    this.rootView = rootView;
    this.permissionContent = permissionContent;
    this.privacyTitle = privacyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TipsPermissionContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipsPermissionContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tips_permission_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipsPermissionContentLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.permission_content;
      TextView permissionContent = rootView.findViewById(id);
      if (permissionContent == null) {
        break missingId;
      }

      id = R.id.privacy_title;
      TextView privacyTitle = rootView.findViewById(id);
      if (privacyTitle == null) {
        break missingId;
      }

      return new TipsPermissionContentLayoutBinding((LinearLayout) rootView, permissionContent,
          privacyTitle);
    }
    // Turning the numeric id into a resource name makes the exception readable; the name is
    // resolved through the root view's own resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
