/*
 * Connects the ospersonalcenterpage layout to typed fields so callers can use its views without
 * looking each one up themselves. The inflate methods build the view tree from the layout
 * resource, optionally attach it to a parent, and then pass its root to bind. bind finds every
 * required child by ID in a fixed order and stops at the first one that is absent. The nested
 * title bar is wrapped in its own CommonSimpleTitleLayoutBinding rather than kept as a raw view.
 * All fields are final, so an instance only reflects the tree it was bound to, and inflating the
 * layout again needs a new binding.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.priberix.image.main.GAImageView;
import com.priberix.partner.platform.view.StatusBarView;
import com.priberix.wm.os.R;

/**
 * Holds one final reference per required view of the layout, and every reference is filled in once
 * by the private constructor.
 */
public final class OspersonalcenterpageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clUserInfo;

  @NonNull
  public final ImageView ivPriberixEnv;

  @NonNull
  public final ImageView ivEvaluation;

  @NonNull
  public final ImageView ivIncome;

  @NonNull
  public final ImageView ivPerformance;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivStore;

  @NonNull
  public final ImageView ivStoreChooseArrow;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final ImageView ivUniversity;

  /**
   * Typed as GAImageView rather than ImageView, so the view under iv_user_profile_photo must be of
   * that class or a subclass of it.
   */
  @NonNull
  public final GAImageView ivUserProfilePhoto;

  @NonNull
  public final LinearLayout layPriberixEnv;

  @NonNull
  public final RelativeLayout layItemPriberixEnv;

  /**
   * Kept as a plain View, so whatever widget carries line_evaluation is accepted without a cast;
   * linePerformance and viewUserInfo are handled the same way.
   */
  @NonNull
  public final View lineEvaluation;

  @NonNull
  public final View linePerformance;

  @NonNull
  public final RelativeLayout rlEvaluation;

  @NonNull
  public final RelativeLayout rlHelpCenter;

  @NonNull
  public final RelativeLayout rlIncome;

  @NonNull
  public final RelativeLayout rlPersonalPerformance;

  @NonNull
  public final RelativeLayout rlSetting;

  @NonNull
  public final RelativeLayout rlStoreSwitch;

  @NonNull
  public final Space space;

  @NonNull
  public final StatusBarView statusBarView;

  /**
   * Holds a nested binding, not a view: the view with ID top_layout is its root, and its children
   * are reached through that binding's own fields.
   */
  @NonNull
  public final CommonSimpleTitleLayoutBinding topLayout;

  @NonNull
  public final TextView tvBelong;

  @NonNull
  public final TextView tvBelongText;

  @NonNull
  public final TextView tvPriberixEnv;

  @NonNull
  public final TextView tvEvaluation;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvIdText;

  @NonNull
  public final TextView tvIncomeText;

  @NonNull
  public final TextView tvMoreInfo;

  @NonNull
  public final TextView tvPerformance;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPhoneText;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final TextView tvStore;

  @NonNull
  public final TextView tvStoreName;

  @NonNull
  public final TextView tvUniversity;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final View viewUserInfo;

  /**
   * Private, so instances come only from inside this class; bind calls it only after every lookup
   * has returned a non-null view.
   */
  private OspersonalcenterpageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clUserInfo, @NonNull ImageView ivPriberixEnv,
      @NonNull ImageView ivEvaluation, @NonNull ImageView ivIncome, @NonNull ImageView ivPerformance,
      @NonNull ImageView ivQrCode, @NonNull ImageView ivSetting, @NonNull ImageView ivStore,
      @NonNull ImageView ivStoreChooseArrow, @NonNull ImageView ivTopBg,
      @NonNull ImageView ivUniversity, @NonNull GAImageView ivUserProfilePhoto,
      @NonNull LinearLayout layPriberixEnv, @NonNull RelativeLayout layItemPriberixEnv,
      @NonNull View lineEvaluation, @NonNull View linePerformance,
      @NonNull RelativeLayout rlEvaluation, @NonNull RelativeLayout rlHelpCenter,
      @NonNull RelativeLayout rlIncome, @NonNull RelativeLayout rlPersonalPerformance,
      @NonNull RelativeLayout rlSetting, @NonNull RelativeLayout rlStoreSwitch,
      @NonNull Space space, @NonNull StatusBarView statusBarView,
      @NonNull CommonSimpleTitleLayoutBinding topLayout, @NonNull TextView tvBelong,
      @NonNull TextView tvBelongText, @NonNull TextView tvPriberixEnv, @NonNull TextView tvEvaluation,
      @NonNull TextView tvId, @NonNull TextView tvIdText, @NonNull TextView tvIncomeText,
      @NonNull TextView tvMoreInfo, @NonNull TextView tvPerformance, @NonNull TextView tvPhone,
      @NonNull TextView tvPhoneText, @NonNull TextView tvSetting, @NonNull TextView tvStore,
      @NonNull TextView tvStoreName, @NonNull TextView tvUniversity, @NonNull TextView tvUserName,
      @NonNull View viewUserInfo) {
    // The assignments do no checking at runtime; the @NonNull annotations only document that bind
    // never passes null.
    this.rootView = rootView;
    this.clUserInfo = clUserInfo;
    this.ivPriberixEnv = ivPriberixEnv;
    this.ivEvaluation = ivEvaluation;
    this.ivIncome = ivIncome;
    this.ivPerformance = ivPerformance;
    this.ivQrCode = ivQrCode;
    this.ivSetting = ivSetting;
    this.ivStore = ivStore;
    this.ivStoreChooseArrow = ivStoreChooseArrow;
    this.ivTopBg = ivTopBg;
    this.ivUniversity = ivUniversity;
    this.ivUserProfilePhoto = ivUserProfilePhoto;
    this.layPriberixEnv = layPriberixEnv;
    this.layItemPriberixEnv = layItemPriberixEnv;
    this.lineEvaluation = lineEvaluation;
    this.linePerformance = linePerformance;
    this.rlEvaluation = rlEvaluation;
    this.rlHelpCenter = rlHelpCenter;
    this.rlIncome = rlIncome;
    this.rlPersonalPerformance = rlPersonalPerformance;
    this.rlSetting = rlSetting;
    this.rlStoreSwitch = rlStoreSwitch;
    this.space = space;
    this.statusBarView = statusBarView;
    this.topLayout = topLayout;
    this.tvBelong = tvBelong;
    this.tvBelongText = tvBelongText;
    this.tvPriberixEnv = tvPriberixEnv;
    this.tvEvaluation = tvEvaluation;
    this.tvId = tvId;
    this.tvIdText = tvIdText;
    this.tvIncomeText = tvIncomeText;
    this.tvMoreInfo = tvMoreInfo;
    this.tvPerformance = tvPerformance;
    this.tvPhone = tvPhone;
    this.tvPhoneText = tvPhoneText;
    this.tvSetting = tvSetting;
    this.tvStore = tvStore;
    this.tvStoreName = tvStoreName;
    this.tvUniversity = tvUniversity;
    this.tvUserName = tvUserName;
    this.viewUserInfo = viewUserInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the very view object given to bind, typed as the ConstraintLayout it was cast to,
    // which is what callers of the ViewBinding interface receive.
    return rootView;
  }

  @NonNull
  public static OspersonalcenterpageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the inflater has no parent from which to
    // create layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OspersonalcenterpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that the inflater returns the layout's own root rather than the
    // parent, which is what bind needs; the parent is still passed so that layout params can be
    // made for it.
    View root = inflater.inflate(R.layout.ospersonalcenterpage, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing the exception is thrown while the
    // root is already attached to the parent.
    return bind(root);
  }

  @NonNull
  public static OspersonalcenterpageBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that the ID being looked up when a break happens
    // still holds its value for the error message after the block.
    int id;
    // The labelled block works as a forward jump: each break skips building the binding and falls
    // through to the throw, and the block ends normally only through its return.
    missingId: {
      id = R.id.cl_user_info;
      // findViewById searches rootView and all its descendants, so each ID must appear somewhere
      // in the inflated tree, not only among direct children.
      ConstraintLayout clUserInfo = rootView.findViewById(id);
      if (clUserInfo == null) {
        break missingId;
      }

      id = R.id.iv_priberix_env;
      // findViewById is generic and the cast happens at this assignment, so if a view with this ID
      // is not an ImageView a ClassCastException is thrown instead of the missing-ID message.
      ImageView ivPriberixEnv = rootView.findViewById(id);
      if (ivPriberixEnv == null) {
        break missingId;
      }

      id = R.id.iv_evaluation;
      ImageView ivEvaluation = rootView.findViewById(id);
      if (ivEvaluation == null) {
        break missingId;
      }

      id = R.id.iv_income;
      ImageView ivIncome = rootView.findViewById(id);
      if (ivIncome == null) {
        break missingId;
      }

      id = R.id.iv_performance;
      ImageView ivPerformance = rootView.findViewById(id);
      if (ivPerformance == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = rootView.findViewById(id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = rootView.findViewById(id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_store;
      ImageView ivStore = rootView.findViewById(id);
      if (ivStore == null) {
        break missingId;
      }

      id = R.id.iv_store_choose_arrow;
      ImageView ivStoreChooseArrow = rootView.findViewById(id);
      if (ivStoreChooseArrow == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = rootView.findViewById(id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.iv_university;
      ImageView ivUniversity = rootView.findViewById(id);
      if (ivUniversity == null) {
        break missingId;
      }

      id = R.id.iv_user_profile_photo;
      GAImageView ivUserProfilePhoto = rootView.findViewById(id);
      if (ivUserProfilePhoto == null) {
        break missingId;
      }

      id = R.id.lay_priberix_env;
      LinearLayout layPriberixEnv = rootView.findViewById(id);
      if (layPriberixEnv == null) {
        break missingId;
      }

      id = R.id.lay_item_priberix_env;
      RelativeLayout layItemPriberixEnv = rootView.findViewById(id);
      if (layItemPriberixEnv == null) {
        break missingId;
      }

      id = R.id.line_evaluation;
      View lineEvaluation = rootView.findViewById(id);
      if (lineEvaluation == null) {
        break missingId;
      }

      id = R.id.line_performance;
      View linePerformance = rootView.findViewById(id);
      if (linePerformance == null) {
        break missingId;
      }

      id = R.id.rl_evaluation;
      RelativeLayout rlEvaluation = rootView.findViewById(id);
      if (rlEvaluation == null) {
        break missingId;
      }

      id = R.id.rl_help_center;
      RelativeLayout rlHelpCenter = rootView.findViewById(id);
      if (rlHelpCenter == null) {
        break missingId;
      }

      id = R.id.rl_income;
      RelativeLayout rlIncome = rootView.findViewById(id);
      if (rlIncome == null) {
        break missingId;
      }

      id = R.id.rl_personal_performance;
      RelativeLayout rlPersonalPerformance = rootView.findViewById(id);
      if (rlPersonalPerformance == null) {
        break missingId;
      }

      id = R.id.rl_setting;
      RelativeLayout rlSetting = rootView.findViewById(id);
      if (rlSetting == null) {
        break missingId;
      }

      id = R.id.rl_store_switch;
      RelativeLayout rlStoreSwitch = rootView.findViewById(id);
      if (rlStoreSwitch == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.status_bar_view;
      StatusBarView statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.top_layout;
      // Looked up as a plain View because it serves only as the root handed to the nested
      // binding's bind.
      View topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }
      // The nested bind runs at once, before the lookups after it, and any exception it throws
      // passes straight out of this method, bypassing the missing-ID message built below.
      CommonSimpleTitleLayoutBinding binding_topLayout = CommonSimpleTitleLayoutBinding.bind(topLayout);

      id = R.id.tv_belong;
      TextView tvBelong = rootView.findViewById(id);
      if (tvBelong == null) {
        break missingId;
      }

      id = R.id.tv_belong_text;
      TextView tvBelongText = rootView.findViewById(id);
      if (tvBelongText == null) {
        break missingId;
      }

      id = R.id.tv_priberix_env;
      TextView tvPriberixEnv = rootView.findViewById(id);
      if (tvPriberixEnv == null) {
        break missingId;
      }

      id = R.id.tv_evaluation;
      TextView tvEvaluation = rootView.findViewById(id);
      if (tvEvaluation == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = rootView.findViewById(id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_id_text;
      TextView tvIdText = rootView.findViewById(id);
      if (tvIdText == null) {
        break missingId;
      }

      id = R.id.tv_income_text;
      TextView tvIncomeText = rootView.findViewById(id);
      if (tvIncomeText == null) {
        break missingId;
      }

      id = R.id.tv_more_info;
      TextView tvMoreInfo = rootView.findViewById(id);
      if (tvMoreInfo == null) {
        break missingId;
      }

      id = R.id.tv_performance;
      TextView tvPerformance = rootView.findViewById(id);
      if (tvPerformance == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_phone_text;
      TextView tvPhoneText = rootView.findViewById(id);
      if (tvPhoneText == null) {
        break missingId;
      }

      id = R.id.tv_setting;
      TextView tvSetting = rootView.findViewById(id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.tv_store;
      TextView tvStore = rootView.findViewById(id);
      if (tvStore == null) {
        break missingId;
      }

      id = R.id.tv_store_name;
      TextView tvStoreName = rootView.findViewById(id);
      if (tvStoreName == null) {
        break missingId;
      }

      id = R.id.tv_university;
      TextView tvUniversity = rootView.findViewById(id);
      if (tvUniversity == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.view_user_info;
      View viewUserInfo = rootView.findViewById(id);
      if (viewUserInfo == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order exactly, because many of them
      // share a type such as TextView or ImageView, and swapping two of them would compile but
      // bind the wrong widgets; the cast also requires the root to be a ConstraintLayout.
      return new OspersonalcenterpageBinding((ConstraintLayout) rootView, clUserInfo, ivPriberixEnv,
          ivEvaluation, ivIncome, ivPerformance, ivQrCode, ivSetting, ivStore, ivStoreChooseArrow,
          ivTopBg, ivUniversity, ivUserProfilePhoto, layPriberixEnv, layItemPriberixEnv, lineEvaluation,
          linePerformance, rlEvaluation, rlHelpCenter, rlIncome, rlPersonalPerformance, rlSetting,
          rlStoreSwitch, space, statusBarView, binding_topLayout, tvBelong, tvBelongText,
          tvPriberixEnv, tvEvaluation, tvId, tvIdText, tvIncomeText, tvMoreInfo, tvPerformance,
          tvPhone, tvPhoneText, tvSetting, tvStore, tvStoreName, tvUniversity, tvUserName,
          viewUserInfo);
    }
    // Reached only through a break, so id holds the first ID that failed; for example, if
    // tv_store_name is missing, every lookup before it succeeds and the name returned has the form
    // package:id/tv_store_name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the resource entry rather than its integer value, so the missing view can
    // be found in the layout file.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
