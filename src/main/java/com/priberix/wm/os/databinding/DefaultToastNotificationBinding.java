/*
 * Wraps the default_toast_notification layout, exposing its FrameLayout root and five child views
 * as final fields: a ConstraintLayout, an ImageView and three TextViews. inflate creates the view
 * tree and passes it to bind. bind resolves each child by ID in a fixed order and builds the
 * binding only after all five are found. The instance keeps no other state, so it can be created
 * once per inflated view and its fields read at any time.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.priberix.wm.os.R;

public final class DefaultToastNotificationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView toastNotificationContent;

  @NonNull
  public final ImageView toastNotificationLogo;

  @NonNull
  public final TextView toastNotificationLogoTitle;

  @NonNull
  public final ConstraintLayout toastNotificationRoot;

  @NonNull
  public final TextView toastNotificationTitle;

  private DefaultToastNotificationBinding(@NonNull FrameLayout rootView,
      @NonNull TextView toastNotificationContent, @NonNull ImageView toastNotificationLogo,
      @NonNull TextView toastNotificationLogoTitle,
      @NonNull ConstraintLayout toastNotificationRoot, @NonNull TextView toastNotificationTitle) {
    this.rootView = rootView;
    this.toastNotificationContent = toastNotificationContent;
    this.toastNotificationLogo = toastNotificationLogo;
    this.toastNotificationLogoTitle = toastNotificationLogoTitle;
    this.toastNotificationRoot = toastNotificationRoot;
    this.toastNotificationTitle = toastNotificationTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultToastNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefaultToastNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.default_toast_notification, parent, false);
    // An attachToParent of true needs a non-null parent; with a null parent, addView is called on
    // null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultToastNotificationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor. Because id is set before
    // each lookup, it names the view that was missing. For example, if toastNotificationLogo is
    // absent, the content view is found first, the break leaves id as R.id.toastNotificationLogo,
    // and the remaining three views are never looked up.
    missingId: {
      id = R.id.toastNotificationContent;
      TextView toastNotificationContent = rootView.findViewById(id);
      if (toastNotificationContent == null) {
        break missingId;
      }

      id = R.id.toastNotificationLogo;
      ImageView toastNotificationLogo = rootView.findViewById(id);
      if (toastNotificationLogo == null) {
        break missingId;
      }

      id = R.id.toastNotificationLogoTitle;
      TextView toastNotificationLogoTitle = rootView.findViewById(id);
      if (toastNotificationLogoTitle == null) {
        break missingId;
      }

      id = R.id.toastNotificationRoot;
      ConstraintLayout toastNotificationRoot = rootView.findViewById(id);
      if (toastNotificationRoot == null) {
        break missingId;
      }

      id = R.id.toastNotificationTitle;
      TextView toastNotificationTitle = rootView.findViewById(id);
      if (toastNotificationTitle == null) {
        break missingId;
      }

      return new DefaultToastNotificationBinding((FrameLayout) rootView, toastNotificationContent,
          toastNotificationLogo, toastNotificationLogoTitle, toastNotificationRoot,
          toastNotificationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
