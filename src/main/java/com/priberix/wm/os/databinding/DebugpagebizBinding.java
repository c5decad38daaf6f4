/*
 * Holds typed references to the views of the debugpagebiz layout: a ScrollView root and one
 * EditText. You can call inflate, which hands the inflated root to bind, or call bind on a root
 * that is already inflated. bind looks up the EditText by ID and throws if it is absent.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.wm.os.R;

public final class DebugpagebizBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText etSelectStore;

  private DebugpagebizBinding(@NonNull ScrollView rootView, @NonNull EditText etSelectStore) {
    this.rootView = rootView;
    this.etSelectStore = etSelectStore;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugpagebizBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugpagebizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach (false), so the root is added by hand below when asked.
    // The parent, when given, still supplies the root's layout params.
    View root = inflater.inflate(R.layout.debugpagebiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugpagebizBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_select_store;
      EditText etSelectStore = rootView.findViewById(id);
      if (etSelectStore == null) {
        break missingId;
      }

      return new DebugpagebizBinding((ScrollView) rootView, etSelectStore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
