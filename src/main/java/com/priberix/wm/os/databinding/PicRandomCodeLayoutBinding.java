/*
 * Gives typed access to the six child views of pic_random_code_layout so callers can skip repeated
 * id lookups. Both inflate overloads build the view tree and then pass it to bind. bind can also
 * be called directly on a view inflated elsewhere. It resolves every required child and only then
 * calls the private constructor, so a returned binding never holds a null field.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.image.main.GAImageView;
import com.priberix.wm.os.R;

public final class PicRandomCodeLayoutBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the given view to RelativeLayout only after all six
   * lookups succeed, so a layout with a different root type passes the id checks and then fails
   * with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etRandomCode;

  @NonNull
  public final ImageView ivRandomClose;

  @NonNull
  public final GAImageView ivRandomPic;

  @NonNull
  public final LinearLayout llCenterPic;

  @NonNull
  public final LinearLayout llRandomRefresh;

  @NonNull
  public final TextView tvRandomLabel;

  private PicRandomCodeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etRandomCode, @NonNull ImageView ivRandomClose,
      @NonNull GAImageView ivRandomPic, @NonNull LinearLayout llCenterPic,
      @NonNull LinearLayout llRandomRefresh, @NonNull TextView tvRandomLabel) {
    this.rootView = rootView;
    this.etRandomCode = etRandomCode;
    this.ivRandomClose = ivRandomClose;
    this.ivRandomPic = ivRandomPic;
    this.llCenterPic = llCenterPic;
    this.llRandomRefresh = llRandomRefresh;
    this.tvRandomLabel = tvRandomLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PicRandomCodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicRandomCodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent. The parent,
    // if given, only supplies layout params, and attaching is done by hand just below.
    View root = inflater.inflate(R.layout.pic_random_code_layout, parent, false);
    if (attachToParent) {
      // parent is marked Nullable, but calling with a null parent and attachToParent true throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicRandomCodeLayoutBinding bind(@NonNull View rootView) {
    // Views are looked up in turn; the first missing one is reported by its id.
    int id;
    // id is reassigned before each lookup, and break leaves the block with it unchanged. For
    // example, if et_random_code is found but iv_random_close is not, the message names
    // iv_random_close.
    missingId: {
      id = R.id.et_random_code;
      EditText etRandomCode = rootView.findViewById(id);
      if (etRandomCode == null) {
        break missingId;
      }

      id = R.id.iv_random_close;
      ImageView ivRandomClose = rootView.findViewById(id);
      if (ivRandomClose == null) {
        break missingId;
      }

      id = R.id.iv_random_pic;
      GAImageView ivRandomPic = rootView.findViewById(id);
      if (ivRandomPic == null) {
        break missingId;
      }

      id = R.id.ll_center_pic;
      LinearLayout llCenterPic = rootView.findViewById(id);
      if (llCenterPic == null) {
        break missingId;
      }

      id = R.id.ll_random_refresh;
      LinearLayout llRandomRefresh = rootView.findViewById(id);
      if (llRandomRefresh == null) {
        break missingId;
      }

      id = R.id.tv_random_label;
      TextView tvRandomLabel = rootView.findViewById(id);
      if (tvRandomLabel == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null views.
      return new PicRandomCodeLayoutBinding((RelativeLayout) rootView, etRandomCode, ivRandomClose,
          ivRandomPic, llCenterPic, llRandomRefresh, tvRandomLabel);
    }
    // getResourceName turns the numeric id into its full package:type/entry form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
