/*
 * Turns the oslaunchview layout into typed references under a RelativeLayout root: two ImageViews,
 * a Lottie animation view and a LinearLayout. inflate passes the inflated root to bind. bind finds
 * the four children by ID in order and constructs the binding only when all four exist; otherwise
 * it throws with the first missing ID's name.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.priberix.wm.os.R;

public final class OslaunchviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPriberixOs;

  @NonNull
  public final ImageView ivPriberixTitle;

  /**
   * A LottieAnimationView from the Lottie library, so bind requires the view under iv_new_log to
   * be of that type.
   */
  @NonNull
  public final LottieAnimationView ivNewLog;

  @NonNull
  public final LinearLayout llLog;

  private OslaunchviewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivPriberixOs,
      @NonNull ImageView ivPriberixTitle, @NonNull LottieAnimationView ivNewLog,
      @NonNull LinearLayout llLog) {
    this.rootView = rootView;
    this.ivPriberixOs = ivPriberixOs;
    this.ivPriberixTitle = ivPriberixTitle;
    this.ivNewLog = ivNewLog;
    this.llLog = llLog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OslaunchviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OslaunchviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.oslaunchview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OslaunchviewBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labeled block with id holding the missing ID; the return
    // inside is reached only after all four lookups succeed.
    missingId: {
      id = R.id.iv_priberix_os;
      ImageView ivPriberixOs = rootView.findViewById(id);
      if (ivPriberixOs == null) {
        break missingId;
      }

      id = R.id.iv_priberix_title;
      ImageView ivPriberixTitle = rootView.findViewById(id);
      if (ivPriberixTitle == null) {
        break missingId;
      }

      id = R.id.iv_new_log;
      LottieAnimationView ivNewLog = rootView.findViewById(id);
      if (ivNewLog == null) {
        break missingId;
      }

      id = R.id.ll_log;
      LinearLayout llLog = rootView.findViewById(id);
      if (llLog == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout.
      return new OslaunchviewBinding((RelativeLayout) rootView, ivPriberixOs, ivPriberixTitle, ivNewLog,
          llLog);
    }
    // getResourceName maps the numeric ID to its package:type/name form, so a missing ll_log, for
    // example, is reported by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
