/*
 * Binds the personal info page layout to typed final fields, so callers can reach each child view
 * without looking it up again. Both inflate overloads end in bind, and a caller holding a root
 * that is already inflated can call bind directly. bind looks up every child by id in a fixed
 * order and wraps the included title layout in its own binding. It stops at the first id that
 * finds nothing, so a binding is returned only when all children exist. The root element must be a
 * ConstraintLayout, because bind casts the given view to that type.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.priberix.image.main.GAImageView;
import com.priberix.partner.platform.view.StatusBarView;
import com.priberix.wm.os.R;

public final class OspersonalinfopageBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; it holds the same view that was passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEditProfilePhoto;

  /**
   * Typed as GAImageView, so the view under iv_user_profile_photo must be of that type; otherwise
   * the assignment in bind fails with a ClassCastException, not the missing-view error.
   */
  @NonNull
  public final GAImageView ivUserProfilePhoto;

  @NonNull
  public final View lastLine;

  @NonNull
  public final View lineBelongLabel;

  @NonNull
  public final View linePickStation;

  @NonNull
  public final View linePopStation;

  @NonNull
  public final View linePsStation;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final RelativeLayout rlChangePhone;

  @NonNull
  public final RelativeLayout rlPickStation;

  @NonNull
  public final RelativeLayout rlPopStation;

  @NonNull
  public final RelativeLayout rlPsStation;

  @NonNull
  public final StatusBarView statusBarView;

  /**
   * This is a binding object, not a view: bind builds it with CommonSimpleTitleLayoutBinding.bind
   * on the view found under top_layout, and the title's own children are reached through it.
   */
  @NonNull
  public final CommonSimpleTitleLayoutBinding topLayout;

  @NonNull
  public final TextView tvBelongLabel;

  @NonNull
  public final TextView tvInfoBelong;

  @NonNull
  public final TextView tvInfoId;

  @NonNull
  public final TextView tvInfoPassport;

  @NonNull
  public final TextView tvInfoPhone;

  @NonNull
  public final TextView tvInfoUsername;

  @NonNull
  public final TextView tvNameLabel;

  @NonNull
  public final TextView tvPickLabel;

  @NonNull
  public final TextView tvPickStation;

  @NonNull
  public final TextView tvPopLabel;

  @NonNull
  public final TextView tvPopStation;

  @NonNull
  public final TextView tvProfilePhotoTip;

  @NonNull
  public final TextView tvPsLabel;

  @NonNull
  public final TextView tvPsStation;

  @NonNull
  public final View viewUserProfilePhoto;

  /**
   * Private, so instances come only from bind, which passes views already checked for null; the
   * argument order here must match the order of bind's final constructor call, since several
   * parameters share a type and a swap would still compile.
   */
  private OspersonalinfopageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEditProfilePhoto, @NonNull GAImageView ivUserProfilePhoto,
      @NonNull View lastLine, @NonNull View lineBelongLabel, @NonNull View linePickStation,
      @NonNull View linePopStation, @NonNull View linePsStation, @NonNull LinearLayout llUserInfo,
      @NonNull RelativeLayout rlChangePhone, @NonNull RelativeLayout rlPickStation,
      @NonNull RelativeLayout rlPopStation, @NonNull RelativeLayout rlPsStation,
      @NonNull StatusBarView statusBarView, @NonNull CommonSimpleTitleLayoutBinding topLayout,
      @NonNull TextView tvBelongLabel, @NonNull TextView tvInfoBelong, @NonNull TextView tvInfoId,
      @NonNull TextView tvInfoPassport, @NonNull TextView tvInfoPhone,
      @NonNull TextView tvInfoUsername, @NonNull TextView tvNameLabel, @NonNull TextView tvPickLabel,
      @NonNull TextView tvPickStation, @NonNull TextView tvPopLabel, @NonNull TextView tvPopStation,
      @NonNull TextView tvProfilePhotoTip, @NonNull TextView tvPsLabel,
      @NonNull TextView tvPsStation, @NonNull View viewUserProfilePhoto) {
    this.rootView = rootView;
    this.ivEditProfilePhoto = ivEditProfilePhoto;
    this.ivUserProfilePhoto = ivUserProfilePhoto;
    this.lastLine = lastLine;
    this.lineBelongLabel = lineBelongLabel;
    this.linePickStation = linePickStation;
    this.linePopStation = linePopStation;
    this.linePsStation = linePsStation;
    this.llUserInfo = llUserInfo;
    this.rlChangePhone = rlChangePhone;
    this.rlPickStation = rlPickStation;
    this.rlPopStation = rlPopStation;
    this.rlPsStation = rlPsStation;
    this.statusBarView = statusBarView;
    this.topLayout = topLayout;
    this.tvBelongLabel = tvBelongLabel;
    this.tvInfoBelong = tvInfoBelong;
    this.tvInfoId = tvInfoId;
    this.tvInfoPassport = tvInfoPassport;
    this.tvInfoPhone = tvInfoPhone;
    this.tvInfoUsername = tvInfoUsername;
    this.tvNameLabel = tvNameLabel;
    this.tvPickLabel = tvPickLabel;
    this.tvPickStation = tvPickStation;
    this.tvPopLabel = tvPopLabel;
    this.tvPopStation = tvPopStation;
    this.tvProfilePhotoTip = tvProfilePhotoTip;
    this.tvPsLabel = tvPsLabel;
    this.tvPsStation = tvPsStation;
    this.viewUserProfilePhoto = viewUserProfilePhoto;
  }

  /**
   * Returns the root that bind received, which is the view the caller attaches or displays.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and does not attach, so the root's XML layout parameters are not resolved
   * against any parent; the caller must add getRoot to a container itself.
   */
  @NonNull
  public static OspersonalinfopageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; when attachToParent is true and parent
   * is null, parent.addView throws a NullPointerException.
   */
  @NonNull
  public static OspersonalinfopageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root rather than parent; a
    // non-null parent still supplies layout parameters for that root, and the addView below does
    // the attaching.
    View root = inflater.inflate(R.layout.ospersonalinfopage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before the lookups, so if bind throws, the root stays in parent with no
    // binding for it.
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants, so this works on any view whose subtree
   * holds every id, not only on a freshly inflated root.
   */
  @NonNull
  public static OspersonalinfopageBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when a required view is missing.
    int id;
    // Leaving the block without a return is possible only through a break, so the code after the
    // block runs only on failure, with id still set to the id that found nothing.
    missingId: {
      id = R.id.iv_edit_profile_photo;
      ImageView ivEditProfilePhoto = rootView.findViewById(id);
      if (ivEditProfilePhoto == null) {
        break missingId;
      }

      id = R.id.iv_user_profile_photo;
      GAImageView ivUserProfilePhoto = rootView.findViewById(id);
      if (ivUserProfilePhoto == null) {
        break missingId;
      }

      id = R.id.last_line;
      View lastLine = rootView.findViewById(id);
      if (lastLine == null) {
        break missingId;
      }

      id = R.id.line_belong_label;
      View lineBelongLabel = rootView.findViewById(id);
      if (lineBelongLabel == null) {
        break missingId;
      }

      id = R.id.line_pick_station;
      View linePickStation = rootView.findViewById(id);
      if (linePickStation == null) {
        break missingId;
      }

      id = R.id.line_pop_station;
      View linePopStation = rootView.findViewById(id);
      if (linePopStation == null) {
        break missingId;
      }

      id = R.id.line_ps_station;
      View linePsStation = rootView.findViewById(id);
      if (linePsStation == null) {
        break missingId;
      }

      id = R.id.ll_user_info;
      LinearLayout llUserInfo = rootView.findViewById(id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.rl_change_phone;
      RelativeLayout rlChangePhone = rootView.findViewById(id);
      if (rlChangePhone == null) {
        break missingId;
      }

      id = R.id.rl_pick_station;
      RelativeLayout rlPickStation = rootView.findViewById(id);
      if (rlPickStation == null) {
        break missingId;
      }

      id = R.id.rl_pop_station;
      RelativeLayout rlPopStation = rootView.findViewById(id);
      if (rlPopStation == null) {
        break missingId;
      }

      id = R.id.rl_ps_station;
      RelativeLayout rlPsStation = rootView.findViewById(id);
      if (rlPsStation == null) {
        break missingId;
      }

      id = R.id.status_bar_view;
      StatusBarView statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.top_layout;
      View topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before the remaining ids are
      // checked, so if a later lookup fails the nested object is simply dropped.
      CommonSimpleTitleLayoutBinding binding_topLayout = CommonSimpleTitleLayoutBinding.bind(topLayout);

      id = R.id.tv_belong_label;
      TextView tvBelongLabel = rootView.findViewById(id);
      if (tvBelongLabel == null) {
        break missingId;
      }

      id = R.id.tv_info_belong;
      TextView tvInfoBelong = rootView.findViewById(id);
      if (tvInfoBelong == null) {
        break missingId;
      }

      id = R.id.tv_info_id;
      TextView tvInfoId = rootView.findViewById(id);
      if (tvInfoId == null) {
        break missingId;
      }

      id = R.id.tv_info_passport;
      TextView tvInfoPassport = rootView.findViewById(id);
      if (tvInfoPassport == null) {
        break missingId;
      }

      id = R.id.tv_info_phone;
      TextView tvInfoPhone = rootView.findViewById(id);
      if (tvInfoPhone == null) {
        break missingId;
      }

      id = R.id.tv_info_username;
      TextView tvInfoUsername = rootView.findViewById(id);
      if (tvInfoUsername == null) {
        break missingId;
      }

      id = R.id.tv_name_label;
      TextView tvNameLabel = rootView.findViewById(id);
      if (tvNameLabel == null) {
        break missingId;
      }

      id = R.id.tv_pick_label;
      TextView tvPickLabel = rootView.findViewById(id);
      if (tvPickLabel == null) {
        break missingId;
      }

      id = R.id.tv_pick_station;
      TextView tvPickStation = rootView.findViewById(id);
      if (tvPickStation == null) {
        break missingId;
      }

      id = R.id.tv_pop_label;
      TextView tvPopLabel = rootView.findViewById(id);
      if (tvPopLabel == null) {
        break missingId;
      }

      id = R.id.tv_pop_station;
      TextView tvPopStation = rootView.findViewById(id);
      if (tvPopStation == null) {
        break missingId;
      }

      id = R.id.tv_profile_photo_tip;
      TextView tvProfilePhotoTip = rootView.findViewById(id);
      if (tvProfilePhotoTip == null) {
        break missingId;
      }

      id = R.id.tv_ps_label;
      TextView tvPsLabel = rootView.findViewById(id);
      if (tvPsLabel == null) {
        break missingId;
      }

      id = R.id.tv_ps_station;
      TextView tvPsStation = rootView.findViewById(id);
      if (tvPsStation == null) {
        break missingId;
      }

      id = R.id.view_user_profile_photo;
      View viewUserProfilePhoto = rootView.findViewById(id);
      if (viewUserProfilePhoto == null) {
        break missingId;
      }

      // The root is cast only after every child was found; if rootView is not a ConstraintLayout,
      // this throws a ClassCastException instead of the missing-view message.
      return new OspersonalinfopageBinding((ConstraintLayout) rootView, ivEditProfilePhoto,
          ivUserProfilePhoto, lastLine, lineBelongLabel, linePickStation, linePopStation,
          linePsStation, llUserInfo, rlChangePhone, rlPickStation, rlPopStation, rlPsStation,
          statusBarView, binding_topLayout, tvBelongLabel, tvInfoBelong, tvInfoId, tvInfoPassport,
          tvInfoPhone, tvInfoUsername, tvNameLabel, tvPickLabel, tvPickStation, tvPopLabel,
          tvPopStation, tvProfilePhotoTip, tvPsLabel, tvPsStation, viewUserProfilePhoto);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing
    // tv_ps_station gives a name ending in id/tv_ps_station; an id absent from the resources would
    // raise Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported through this exception rather than through a null field, so every
    // public field of a returned binding is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
