/*
 * Turns the oshomepage layout into typed references under a RelativeLayout root: a NetImageView, a
 * PageIndicatorView and a ViewPagerFixed. inflate passes the inflated root to bind. bind finds the
 * three children in order and throws with the first missing ID's name if any lookup returns null.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.partner.framework.view.common.NetImageView;
import com.priberix.partner.platform.view.ViewPagerFixed;
import com.priberix.wm.os.R;
import com.rd.PageIndicatorView;

public final class OshomepageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NetImageView ivTop;

  @NonNull
  public final PageIndicatorView piv;

  @NonNull
  public final ViewPagerFixed vp;

  private OshomepageBinding(@NonNull RelativeLayout rootView, @NonNull NetImageView ivTop,
      @NonNull PageIndicatorView piv, @NonNull ViewPagerFixed vp) {
    this.rootView = rootView;
    this.ivTop = ivTop;
    this.piv = piv;
    this.vp = vp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OshomepageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OshomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.oshomepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OshomepageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run iv_top, then piv, then vp; if iv_top and piv exist but vp does not, the block
    // exits with id equal to R.id.vp.
    missingId: {
      id = R.id.iv_top;
      NetImageView ivTop = rootView.findViewById(id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.piv;
      PageIndicatorView piv = rootView.findViewById(id);
      if (piv == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPagerFixed vp = rootView.findViewById(id);
      if (vp == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout.
      return new OshomepageBinding((RelativeLayout) rootView, ivTop, piv, vp);
    }
    // getResourceName turns the numeric ID into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
