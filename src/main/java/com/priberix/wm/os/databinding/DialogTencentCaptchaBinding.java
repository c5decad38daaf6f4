/*
 * Binds the dialog_tencent_captcha layout: a ConstraintLayout root holding one WebView, typed as
 * com.tencent.smtt.sdk.WebView rather than android.webkit.WebView. inflate builds the tree and
 * defers to bind. bind finds the WebView by ID and returns the binding, or throws with the
 * resource name if it is missing.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.priberix.wm.os.R;
import com.tencent.smtt.sdk.WebView;

public final class DialogTencentCaptchaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView slideWebView;

  private DialogTencentCaptchaBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView slideWebView) {
    this.rootView = rootView;
    this.slideWebView = slideWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTencentCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTencentCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_tencent_captcha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTencentCaptchaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.slideWebView;
      WebView slideWebView = rootView.findViewById(id);
      if (slideWebView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a root of any other type makes this throw
      // ClassCastException instead of the missing-view error.
      return new DialogTencentCaptchaBinding((ConstraintLayout) rootView, slideWebView);
    }
    // getResourceName turns the integer ID into a readable name of the form package:id/name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
