/*
 * Exposes the views of the home_carousel_message layout: an AutoScrollTextView, two ImageViews and
 * the RelativeLayout root. inflate creates the layout and hands it to bind, which looks up the
 * three children in order and then builds the binding. rlMsgs is not looked up: it is the root
 * itself, so rlMsgs and getRoot() return the same object.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.partner.platform.view.AutoScrollTextView;
import com.priberix.wm.os.R;

public final class HomeCarouselMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AutoScrollTextView astv;

  @NonNull
  public final ImageView messageLeftImage;

  @NonNull
  public final ImageView messageRightImage;

  /**
   * This is the same object as rootView; bind assigns it by casting the root rather than by an ID
   * lookup.
   */
  @NonNull
  public final RelativeLayout rlMsgs;

  private HomeCarouselMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull AutoScrollTextView astv, @NonNull ImageView messageLeftImage,
      @NonNull ImageView messageRightImage, @NonNull RelativeLayout rlMsgs) {
    this.rootView = rootView;
    this.astv = astv;
    this.messageLeftImage = messageLeftImage;
    this.messageRightImage = messageRightImage;
    this.rlMsgs = rlMsgs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCarouselMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCarouselMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_carousel_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCarouselMessageBinding bind(@NonNull View rootView) {
    int id;
    // Only the three child lookups can break out. The first view found missing fixes id, and the
    // later lookups are skipped.
    missingId: {
      id = R.id.astv;
      AutoScrollTextView astv = rootView.findViewById(id);
      if (astv == null) {
        break missingId;
      }

      id = R.id.messageLeftImage;
      ImageView messageLeftImage = rootView.findViewById(id);
      if (messageLeftImage == null) {
        break missingId;
      }

      id = R.id.messageRightImage;
      ImageView messageRightImage = rootView.findViewById(id);
      if (messageRightImage == null) {
        break missingId;
      }

      // No null check is needed because this is the root passed to bind. The cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rlMsgs = (RelativeLayout) rootView;

      return new HomeCarouselMessageBinding((RelativeLayout) rootView, astv, messageLeftImage,
          messageRightImage, rlMsgs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
