/*
 * Binds the search result page layout, whose root is a LinearLayout, to its two children: a
 * RecyclerView and a CommonSearchBar. Both inflate overloads end in bind, which looks up rv_app
 * and then search_bar and throws a NullPointerException naming the first missing one.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.priberix.partner.platform.view.CommonSearchBar;
import com.priberix.wm.os.R;

public final class OssearchresultpageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvApp;

  @NonNull
  public final CommonSearchBar searchBar;

  private OssearchresultpageBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvApp,
      @NonNull CommonSearchBar searchBar) {
    this.rootView = rootView;
    this.rvApp = rvApp;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OssearchresultpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OssearchresultpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; the addView below does, and only when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.ossearchresultpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OssearchresultpageBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when a required view is missing.
    int id;
    // Either null lookup breaks to the error code below with id set to the failed id; if both are
    // missing, only rv_app is reported, because it is checked first.
    missingId: {
      id = R.id.rv_app;
      RecyclerView rvApp = rootView.findViewById(id);
      if (rvApp == null) {
        break missingId;
      }

      id = R.id.search_bar;
      CommonSearchBar searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after both lookups, so a root of another type raises a
      // ClassCastException rather than the missing-view error.
      return new OssearchresultpageBinding((LinearLayout) rootView, rvApp, searchBar);
    }
    // getResourceName turns the failed id into a package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
