/*
 * Binds the common_simple_title_layout layout, whose RelativeLayout root holds a back icon, back
 * area, title bar and title text, to typed fields. inflate delegates to bind, which looks each
 * child up by id, reuses the root itself as rlTitleRoot, and either returns a full binding or
 * throws for the first view not found.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.wm.os.R;

public final class CommonSimpleTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTitleBack;

  @NonNull
  public final RelativeLayout llTitleBack;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlTitleRoot;

  @NonNull
  public final TextView tvTitleName;

  private CommonSimpleTitleLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivTitleBack, @NonNull RelativeLayout llTitleBack,
      @NonNull RelativeLayout rlTitle, @NonNull RelativeLayout rlTitleRoot,
      @NonNull TextView tvTitleName) {
    this.rootView = rootView;
    this.ivTitleBack = ivTitleBack;
    this.llTitleBack = llTitleBack;
    this.rlTitle = rlTitle;
    this.rlTitleRoot = rlTitleRoot;
    this.tvTitleName = tvTitleName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonSimpleTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonSimpleTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching happens through addView below, and a
    // null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.common_simple_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSimpleTitleLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every findViewById, so on an early break it holds the id of the first
    // absent view, which the code after the block reports.
    missingId: {
      id = R.id.iv_title_back;
      ImageView ivTitleBack = (ImageView) rootView.findViewById(id);
      if (ivTitleBack == null) {
        break missingId;
      }

      id = R.id.ll_title_back;
      RelativeLayout llTitleBack = (RelativeLayout) rootView.findViewById(id);
      if (llTitleBack == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = (RelativeLayout) rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      // rlTitleRoot is the root view itself rather than a lookup, so getRoot() and rlTitleRoot
      // return the same object and this step cannot fail with a missing id.
      RelativeLayout rlTitleRoot = (RelativeLayout) rootView;

      id = R.id.tv_title_name;
      TextView tvTitleName = (TextView) rootView.findViewById(id);
      if (tvTitleName == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout already throws ClassCastException at the rlTitleRoot
      // cast, before this return is reached.
      return new CommonSimpleTitleLayoutBinding((RelativeLayout) rootView, ivTitleBack, llTitleBack,
          rlTitle, rlTitleRoot, tvTitleName);
    }
    // The error names the missing view by resource name, for example
    // "com.priberix.wm.os:id/tv_title_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
