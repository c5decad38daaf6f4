/*
 * Binds the cc_pop_item layout, a LinearLayout with a CircleView and two TextViews, to typed
 * fields. inflate creates the view tree and delegates to bind, which looks up each child by id and
 * returns a binding only when all three are present.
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

import com.priberix.partner.platform.view.CircleView;
import com.priberix.wm.os.R;

public final class CcPopItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleView cv;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvTitle;

  private CcPopItemBinding(@NonNull LinearLayout rootView, @NonNull CircleView cv,
      @NonNull TextView tvNum, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cv = cv;
    this.tvNum = tvNum;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CcPopItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcPopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by the addView below, which throws
    // if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.cc_pop_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcPopItemBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so after an early break it names the first absent
    // view, checked in the order cv, tv_num, tv_title.
    missingId: {
      id = R.id.cv;
      CircleView cv = (CircleView) rootView.findViewById(id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = (TextView) rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new CcPopItemBinding((LinearLayout) rootView, cv, tvNum, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
