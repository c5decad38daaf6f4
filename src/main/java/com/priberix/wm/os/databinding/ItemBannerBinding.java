/*
 * Binds the item_banner layout to typed fields: either inflate overload inflates the layout and
 * hands its root to bind, which looks up the two required children by id and builds the binding,
 * or throws naming the first id it cannot find. The root must be a RelativeLayout, because bind
 * casts it.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.image.main.GAImageView;
import com.priberix.wm.os.R;

public final class ItemBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bTv;

  @NonNull
  public final GAImageView vIv;

  private ItemBannerBinding(@NonNull RelativeLayout rootView, @NonNull TextView bTv,
      @NonNull GAImageView vIv) {
    this.rootView = rootView;
    this.bTv = bTv;
    this.vIv = vIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it; attaching is done by the
    // next step, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.b_tv;
      TextView bTv = rootView.findViewById(id);
      if (bTv == null) {
        break missingId;
      }

      id = R.id.v_iv;
      GAImageView vIv = rootView.findViewById(id);
      if (vIv == null) {
        break missingId;
      }

      return new ItemBannerBinding((RelativeLayout) rootView, bTv, vIv);
    }
    // getResourceName turns the numeric id into its resource name for the message; if neither
    // child exists, id still holds R.id.b_tv, because that lookup breaks first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
