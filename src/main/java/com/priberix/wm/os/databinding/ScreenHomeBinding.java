/*
 * Binds nine child views of the screen_home layout to typed final fields under a LinearLayout
 * root. Among them are a Banner from the com.youth.banner library, a GAImageView and a
 * RecyclerView. The inflate overloads create the tree and delegate to bind. bind resolves every
 * child before the private constructor runs, so a returned binding has no null fields, and a
 * missing child is reported by id through a NullPointerException.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.priberix.image.main.GAImageView;
import com.priberix.wm.os.R;
import com.youth.banner.Banner;

public final class ScreenHomeBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout only after all nine lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final GAImageView ivHead;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final LinearLayout llHomeSearch;

  @NonNull
  public final RelativeLayout rlUserHead;

  @NonNull
  public final RecyclerView rvQuick;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvStoreName;

  @NonNull
  public final TextView tvWeek;

  private ScreenHomeBinding(@NonNull LinearLayout rootView, @NonNull Banner banner,
      @NonNull GAImageView ivHead, @NonNull ImageView ivScan, @NonNull LinearLayout llHomeSearch,
      @NonNull RelativeLayout rlUserHead, @NonNull RecyclerView rvQuick, @NonNull TextView tvData,
      @NonNull TextView tvStoreName, @NonNull TextView tvWeek) {
    this.rootView = rootView;
    this.banner = banner;
    this.ivHead = ivHead;
    this.ivScan = ivScan;
    this.llHomeSearch = llHomeSearch;
    this.rlUserHead = rlUserHead;
    this.rvQuick = rvQuick;
    this.tvData = tvData;
    this.tvStoreName = tvStoreName;
    this.tvWeek = tvWeek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.screen_home, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenHomeBinding bind(@NonNull View rootView) {
    // Views are looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Lookups run in field order, starting with banner and ending with tv_week. If several views
      // are missing, only the first is reported, so fixing one id can reveal the next.
      id = R.id.banner;
      Banner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.iv_head;
      // findViewById is generic. A view with this id that is not a GAImageView passes the null
      // check and fails with ClassCastException on assignment.
      GAImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = rootView.findViewById(id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.ll_home_search;
      LinearLayout llHomeSearch = rootView.findViewById(id);
      if (llHomeSearch == null) {
        break missingId;
      }

      id = R.id.rl_user_head;
      RelativeLayout rlUserHead = rootView.findViewById(id);
      if (rlUserHead == null) {
        break missingId;
      }

      id = R.id.rv_quick;
      RecyclerView rvQuick = rootView.findViewById(id);
      if (rvQuick == null) {
        break missingId;
      }

      id = R.id.tv_data;
      TextView tvData = rootView.findViewById(id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tv_store_name;
      TextView tvStoreName = rootView.findViewById(id);
      if (tvStoreName == null) {
        break missingId;
      }

      id = R.id.tv_week;
      TextView tvWeek = rootView.findViewById(id);
      if (tvWeek == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded.
      return new ScreenHomeBinding((LinearLayout) rootView, banner, ivHead, ivScan, llHomeSearch,
          rlUserHead, rvQuick, tvData, tvStoreName, tvWeek);
    }
    // Converts the failing numeric id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
