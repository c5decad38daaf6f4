/*
 * Binds the module_chart layout: a LinearLayout root holding a LineChart, a FrameLayout and
 * ImageView pair, two LinearLayouts and six TextViews. Callers use either inflate overload or
 * bind, and every path resolves the eleven children in bind, which returns only when each id is
 * found. Fields are final and set once in the private constructor, so a binding keeps pointing at
 * the same view objects for its whole life.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberix.wm.os.R;
import com.github.mikephil.charting.charts.LineChart;

public final class ModuleChartBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * LineChart comes from the com.github.mikephil.charting library; bind casts whatever view
     * carries R.id.chart to it.
     */
    @NonNull
    public final LineChart chart;

    @NonNull
    public final FrameLayout flRefresh;

    @NonNull
    public final ImageView ivRefresh;

    @NonNull
    public final LinearLayout llPopContainer;

    @NonNull
    public final LinearLayout llTitle;

    @NonNull
    public final TextView tvDecimal;

    @NonNull
    public final TextView tvMoney;

    @NonNull
    public final TextView tvPopLabel;

    @NonNull
    public final TextView tvPrefix;

    @NonNull
    public final TextView tvSubTitle;

    @NonNull
    public final TextView tvTitle;

    private ModuleChartBinding(@NonNull LinearLayout rootView, @NonNull LineChart chart,
                               @NonNull FrameLayout flRefresh, @NonNull ImageView ivRefresh, @NonNull LinearLayout llPopContainer,
                               @NonNull LinearLayout llTitle, @NonNull TextView tvDecimal, @NonNull TextView tvMoney,
                               @NonNull TextView tvPopLabel, @NonNull TextView tvPrefix, @NonNull TextView tvSubTitle,
                               @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.chart = chart;
        this.flRefresh = flRefresh;
        this.ivRefresh = ivRefresh;
        this.llPopContainer = llPopContainer;
        this.llTitle = llTitle;
        this.tvDecimal = tvDecimal;
        this.tvMoney = tvMoney;
        this.tvPopLabel = tvPopLabel;
        this.tvPrefix = tvPrefix;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The single-argument overload passes a null parent, so the root gets no LayoutParams from its
     * layout_ attributes and is not attached anywhere.
     */
    @NonNull public static ModuleChartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull public static ModuleChartBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflated layout root, not the parent, is what bind receives
        // and casts.
        View root = inflater.inflate(R.layout.module_chart, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, since addView is called on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull public static ModuleChartBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in alphabetical id order from chart to tv_title; the first null breaks out
        // with id set to that view's id, so later views are not checked.
        missingId: {
            id = R.id.chart;
            // The found view is cast to LineChart on assignment, so a view of another class under
            // this id throws ClassCastException instead of reaching the missing-view path.
            LineChart chart = rootView.findViewById(id);
            if (chart == null) {
                break missingId;
            }

            id = R.id.fl_refresh;
            FrameLayout flRefresh = rootView.findViewById(id);
            if (flRefresh == null) {
                break missingId;
            }

            id = R.id.iv_refresh;
            ImageView ivRefresh = rootView.findViewById(id);
            if (ivRefresh == null) {
                break missingId;
            }

            id = R.id.ll_pop_container;
            LinearLayout llPopContainer = rootView.findViewById(id);
            if (llPopContainer == null) {
                break missingId;
            }

            id = R.id.ll_title;
            LinearLayout llTitle = rootView.findViewById(id);
            if (llTitle == null) {
                break missingId;
            }

            id = R.id.tv_decimal;
            TextView tvDecimal = rootView.findViewById(id);
            if (tvDecimal == null) {
                break missingId;
            }

            id = R.id.tv_money;
            TextView tvMoney = rootView.findViewById(id);
            if (tvMoney == null) {
                break missingId;
            }

            id = R.id.tv_pop_label;
            TextView tvPopLabel = rootView.findViewById(id);
            if (tvPopLabel == null) {
                break missingId;
            }

            id = R.id.tv_prefix;
            TextView tvPrefix = rootView.findViewById(id);
            if (tvPrefix == null) {
                break missingId;
            }

            id = R.id.tv_sub_title;
            TextView tvSubTitle = rootView.findViewById(id);
            if (tvSubTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            // If several descendants share the id tv_title, findViewById returns the first it
            // meets in its traversal of the root's tree.
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root cast happens only after all eleven lookups succeed; a root of another class
            // then fails with ClassCastException.
            return new ModuleChartBinding((LinearLayout) rootView, chart, flRefresh, ivRefresh,
                    llPopContainer, llTitle, tvDecimal, tvMoney, tvPopLabel, tvPrefix, tvSubTitle,
                    tvTitle);
        }
        // If tv_money is the first absent view, id holds R.id.tv_money and the message ends with
        // its full name of the form package:id/tv_money.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
