/*
 * Turns the osappallpage layout into typed references under a LinearLayout root: an ImageView, two
 * LinearLayouts, two RelativeLayouts, a RecyclerView and four TextViews. Both inflate overloads
 * end in bind. bind resolves the ten children by ID one after another and constructs the binding
 * only if all ten are found; otherwise it throws, naming the first missing ID.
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

import com.priberix.wm.os.R;

public final class OsappallpageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llAppSearch;

  /**
   * Typed as RelativeLayout; if the view under ll_down has another type, the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout llDown;

  @NonNull
  public final RelativeLayout llEdit;

  @NonNull
  public final LinearLayout llRvApp;

  @NonNull
  public final RecyclerView rvEdit;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvEditApp;

  @NonNull
  public final TextView tvEditDown;

  @NonNull
  public final TextView tvEditLabel;

  private OsappallpageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llAppSearch, @NonNull RelativeLayout llDown,
      @NonNull RelativeLayout llEdit, @NonNull LinearLayout llRvApp, @NonNull RecyclerView rvEdit,
      @NonNull TextView tvCancel, @NonNull TextView tvEditApp, @NonNull TextView tvEditDown,
      @NonNull TextView tvEditLabel) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llAppSearch = llAppSearch;
    this.llDown = llDown;
    this.llEdit = llEdit;
    this.llRvApp = llRvApp;
    this.rvEdit = rvEdit;
    this.tvCancel = tvCancel;
    this.tvEditApp = tvEditApp;
    this.tvEditDown = tvEditDown;
    this.tvEditLabel = tvEditLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout type directly, so callers need no cast from the View that
    // ViewBinding declares.
    return rootView;
  }

  @NonNull
  public static OsappallpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsappallpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; parent only supplies layout params
    // here and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.osappallpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsappallpageBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when a lookup returns null and breaks out of the
    // labeled block, id names exactly the view that was missing.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_app_search;
      LinearLayout llAppSearch = rootView.findViewById(id);
      if (llAppSearch == null) {
        break missingId;
      }

      // Example: if iv_back and ll_app_search resolve but ll_down does not, the block exits here
      // with id equal to R.id.ll_down and the last seven lookups never run.
      id = R.id.ll_down;
      RelativeLayout llDown = rootView.findViewById(id);
      if (llDown == null) {
        break missingId;
      }

      id = R.id.ll_edit;
      RelativeLayout llEdit = rootView.findViewById(id);
      if (llEdit == null) {
        break missingId;
      }

      id = R.id.ll_rv_app;
      LinearLayout llRvApp = rootView.findViewById(id);
      if (llRvApp == null) {
        break missingId;
      }

      id = R.id.rv_edit;
      RecyclerView rvEdit = rootView.findViewById(id);
      if (rvEdit == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_edit_app;
      TextView tvEditApp = rootView.findViewById(id);
      if (tvEditApp == null) {
        break missingId;
      }

      id = R.id.tv_edit_down;
      TextView tvEditDown = rootView.findViewById(id);
      if (tvEditDown == null) {
        break missingId;
      }

      id = R.id.tv_edit_label;
      TextView tvEditLabel = rootView.findViewById(id);
      if (tvEditLabel == null) {
        break missingId;
      }

      // The root cast requires the layout's root element to be a LinearLayout.
      return new OsappallpageBinding((LinearLayout) rootView, ivBack, llAppSearch, llDown, llEdit,
          llRvApp, rvEdit, tvCancel, tvEditApp, tvEditDown, tvEditLabel);
    }
    // Reached only through a break; the resource name turns the numeric ID into a readable
    // package:type/name string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
