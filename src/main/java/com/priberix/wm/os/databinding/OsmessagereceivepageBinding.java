/*
 * Binds the children of the osmessagereceivepage layout to typed fields. A binding is built either
 * through inflate, which inflates the layout and then calls bind, or by calling bind on an
 * existing root. bind checks each required ID in order and throws at the first one that is
 * missing, so a returned instance has every field set. llMessageRoot is the one exception to the
 * lookups: it is the root view itself, cast rather than searched for.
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

import com.priberix.partner.platform.view.VerCodeInputView;
import com.priberix.wm.os.R;

public final class OsmessagereceivepageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VerCodeInputView inputCode;

  @NonNull
  public final ImageView ivMessageBack;

  @NonNull
  public final ImageView ivTopBg;

  /**
   * Always the same object as rootView; bind assigns it from the root and does not search for it.
   */
  @NonNull
  public final RelativeLayout llMessageRoot;

  @NonNull
  public final TextView messageBigTitle;

  @NonNull
  public final RelativeLayout rlBack;

  @NonNull
  public final TextView tvCodeError;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvMessageNotice;

  @NonNull
  public final TextView tvReMessage;

  private OsmessagereceivepageBinding(@NonNull RelativeLayout rootView,
      @NonNull VerCodeInputView inputCode, @NonNull ImageView ivMessageBack,
      @NonNull ImageView ivTopBg, @NonNull RelativeLayout llMessageRoot,
      @NonNull TextView messageBigTitle, @NonNull RelativeLayout rlBack,
      @NonNull TextView tvCodeError, @NonNull TextView tvCountdown,
      @NonNull TextView tvMessageNotice, @NonNull TextView tvReMessage) {
    this.rootView = rootView;
    this.inputCode = inputCode;
    this.ivMessageBack = ivMessageBack;
    this.ivTopBg = ivTopBg;
    this.llMessageRoot = llMessageRoot;
    this.messageBigTitle = messageBigTitle;
    this.rlBack = rlBack;
    this.tvCodeError = tvCodeError;
    this.tvCountdown = tvCountdown;
    this.tvMessageNotice = tvMessageNotice;
    this.tvReMessage = tvReMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OsmessagereceivepageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. The layout is inflated without attaching,
   * so that parent can still supply layout params, and is then added explicitly.
   */
  @NonNull
  public static OsmessagereceivepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.osmessagereceivepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsmessagereceivepageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception naming its ID.
    int id;
    // On a break, id holds the lookup that failed. For example, with inputCode found but
    // iv_message_back missing, the message names iv_message_back.
    missingId: {
      id = R.id.inputCode;
      VerCodeInputView inputCode = rootView.findViewById(id);
      if (inputCode == null) {
        break missingId;
      }

      id = R.id.iv_message_back;
      ImageView ivMessageBack = rootView.findViewById(id);
      if (ivMessageBack == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = rootView.findViewById(id);
      if (ivTopBg == null) {
        break missingId;
      }

      // No lookup or null check happens here: the root is cast to RelativeLayout and reused. As a
      // result, llMessageRoot and getRoot() return the same view. A root of another type fails
      // with a ClassCastException at this line, before the remaining lookups run.
      RelativeLayout llMessageRoot = (RelativeLayout) rootView;

      id = R.id.message_big_title;
      TextView messageBigTitle = rootView.findViewById(id);
      if (messageBigTitle == null) {
        break missingId;
      }

      id = R.id.rl_back;
      RelativeLayout rlBack = rootView.findViewById(id);
      if (rlBack == null) {
        break missingId;
      }

      id = R.id.tv_code_error;
      TextView tvCodeError = rootView.findViewById(id);
      if (tvCodeError == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = rootView.findViewById(id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_message_notice;
      TextView tvMessageNotice = rootView.findViewById(id);
      if (tvMessageNotice == null) {
        break missingId;
      }

      id = R.id.tv_re_message;
      TextView tvReMessage = rootView.findViewById(id);
      if (tvReMessage == null) {
        break missingId;
      }

      // Nine lookups have succeeded by this point. The root is cast again to fill the private
      // field.
      return new OsmessagereceivepageBinding((RelativeLayout) rootView, inputCode, ivMessageBack,
          ivTopBg, llMessageRoot, messageBigTitle, rlBack, tvCodeError, tvCountdown,
          tvMessageNotice, tvReMessage);
    }
    // Turns the failing ID into its resource name, so the exception text names the view that was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
