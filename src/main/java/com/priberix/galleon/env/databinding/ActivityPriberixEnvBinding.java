/*
 * View binding for the activity layout. inflate builds the layout and hands its root to bind. bind
 * looks up the swipe-refresh container, the list and the submit button by id, throwing as soon as
 * any one is missing. The resulting object is immutable and can only be made through bind.
 */
package com.priberix.galleon.env.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.galleon.env.R;

/** Binds R.layout.activity_priberix_env (its views by id). */
public final class ActivityPriberixEnvBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.Button btnSubmit;

  private ActivityPriberixEnvBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull android.widget.Button btnSubmit) {
    this.rootView = rootView;
    this.swipeRefresh = swipeRefresh;
    this.recyclerView = recyclerView;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPriberixEnvBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPriberixEnvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added afterwards, so attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_priberix_env, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPriberixEnvBinding bind(@NonNull View rootView) {
    androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
    if (swipeRefresh == null) {
      // A missing id throws with the resource's full name, so a layout lacking this view fails at
      // binding time rather than at first use.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.swipe_refresh));
    }
    androidx.recyclerview.widget.RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recycler_view));
    }
    android.widget.Button btnSubmit = rootView.findViewById(R.id.btn_submit);
    if (btnSubmit == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_submit));
    }
    // The cast requires the layout's root to be a LinearLayout; any other root type throws
    // ClassCastException here.
    return new ActivityPriberixEnvBinding((android.widget.LinearLayout) rootView, swipeRefresh, recyclerView, btnSubmit);
  }
}
