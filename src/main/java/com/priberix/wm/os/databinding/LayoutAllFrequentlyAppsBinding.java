/*
 * Holds typed references to the views of the layout_all_frequently_apps layout: a ConstraintLayout
 * root with a RecyclerView and a TextView. Both inflate overloads end in bind, which looks each
 * child up by id in a fixed order and throws on the first one absent, so a returned binding has
 * every field set. NewhomescreenBinding calls bind directly on a subtree it has already found.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.priberix.wm.os.R;

public final class LayoutAllFrequentlyAppsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvAllFrequentlyApps;

    @NonNull
    public final TextView tvAll;

    private LayoutAllFrequentlyAppsBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull RecyclerView rvAllFrequentlyApps, @NonNull TextView tvAll) {
        this.rootView = rootView;
        this.rvAllFrequentlyApps = rvAllFrequentlyApps;
        this.tvAll = tvAll;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAllFrequentlyAppsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAllFrequentlyAppsBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing attachToRoot false lets the parent supply layout params yet returns the layout's
        // own root rather than the parent, which is the view bind needs for its cast.
        View root = inflater.inflate(R.layout.layout_all_frequently_apps, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent, since addView is called on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAllFrequentlyAppsBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.rvAllFrequentlyApps;
            RecyclerView rvAllFrequentlyApps = rootView.findViewById(id);
            if (rvAllFrequentlyApps == null) {
                break missingId;
            }

            id = R.id.tv_all;
            TextView tvAll = rootView.findViewById(id);
            if (tvAll == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root is not a ConstraintLayout, even if
            // both children were found.
            return new LayoutAllFrequentlyAppsBinding((ConstraintLayout) rootView, rvAllFrequentlyApps, tvAll);
        }
        // If only tv_all is absent, id still holds R.id.tv_all from the second step, and
        // getResourceName turns it into a full name of the form package:id/tv_all for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
