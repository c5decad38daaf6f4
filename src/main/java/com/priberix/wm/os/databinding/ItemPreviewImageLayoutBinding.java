/*
 * Binds the item_preview_image_layout layout: a FrameLayout root with one required PhotoView under
 * the id photoPreview. inflate inflates detached, optionally adds the root to parent and calls
 * bind. bind returns the binding, or throws naming photoPreview if that view is absent.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.media.picker.view.photoview.PhotoView;
import com.priberix.wm.os.R;

public final class ItemPreviewImageLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PhotoView photoPreview;

  private ItemPreviewImageLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull PhotoView photoPreview) {
    this.rootView = rootView;
    this.photoPreview = photoPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreviewImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreviewImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root instead of the parent; parent must
    // be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_preview_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreviewImageLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.photoPreview;
      PhotoView photoPreview = rootView.findViewById(id);
      if (photoPreview == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other root type throws a
      // ClassCastException here, even though the PhotoView was found.
      return new ItemPreviewImageLayoutBinding((FrameLayout) rootView, photoPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
