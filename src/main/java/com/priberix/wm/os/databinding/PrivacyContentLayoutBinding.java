/*
 * Binds the title, scroll container and content text of privacy_content_layout to typed final
 * fields. The inflate overloads create the view tree and hand it to bind. bind resolves the three
 * children by id and builds the binding only when all of them are present; otherwise it throws a
 * NullPointerException naming the absent id.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.wm.os.R;

public final class PrivacyContentLayoutBinding implements ViewBinding {
  /**
   * bind casts the root view to LinearLayout, so the layout must have a LinearLayout at its root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView privacyContent;

  @NonNull
  public final ScrollView privacyScroll;

  @NonNull
  public final TextView privacyTitle;

  private PrivacyContentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView privacyContent, @NonNull ScrollView privacyScroll,
      @NonNull TextView privacyTitle) {
    this.rootView = rootView;
    this.privacyContent = privacyContent;
    this.privacyScroll = privacyScroll;
    this.privacyTitle = privacyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root itself; parent only contributes layout params.
    View root = inflater.inflate(R.layout.privacy_content_layout, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails with NullPointerException at this
      // call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyContentLayoutBinding bind(@NonNull View rootView) {
    // Views are looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // privacy_content is searched from the root, not from inside privacy_scroll. findViewById
      // walks the whole subtree, so how deeply the view is nested does not matter.
      id = R.id.privacy_content;
      TextView privacyContent = rootView.findViewById(id);
      if (privacyContent == null) {
        break missingId;
      }

      id = R.id.privacy_scroll;
      ScrollView privacyScroll = rootView.findViewById(id);
      if (privacyScroll == null) {
        break missingId;
      }

      id = R.id.privacy_title;
      TextView privacyTitle = rootView.findViewById(id);
      if (privacyTitle == null) {
        break missingId;
      }

      return new PrivacyContentLayoutBinding((LinearLayout) rootView, privacyContent, privacyScroll,
          privacyTitle);
    }
    // Builds a readable resource name for the missing id to use in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
