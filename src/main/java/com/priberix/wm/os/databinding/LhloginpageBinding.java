/*
 * Holds typed references to the ten child views of the lhloginpage layout under a RelativeLayout
 * root, among them a Button, an AppCompatCheckBox and a Shadow view. Callers inflate through
 * either overload or hand an existing view to bind; every path builds the binding in bind, which
 * finds each child by id and throws if any is absent, so no field of a returned binding is null.
 * The only constructor is private, so bind is the single way to get an instance.
 */
package com.priberix.wm.os.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.priberix.partner.platform.view.Shadow;
import com.priberix.wm.os.R;

public final class LhloginpageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final AppCompatCheckBox cbAgree;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final LinearLayout llMessageLogin;

    @NonNull
    public final LinearLayout llProtocol;

    @NonNull
    public final LinearLayout llRootProtocol;

    @NonNull
    public final Shadow sLogin;

    @NonNull
    public final TextView tvProtocol;

    @NonNull
    public final TextView tvVersion;

    @NonNull
    public final TextView tvWelcomeTip;

    private LhloginpageBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLogin,
            @NonNull AppCompatCheckBox cbAgree, @NonNull ImageView ivLogo,
            @NonNull LinearLayout llMessageLogin, @NonNull LinearLayout llProtocol,
            @NonNull LinearLayout llRootProtocol, @NonNull Shadow sLogin,
            @NonNull TextView tvProtocol, @NonNull TextView tvVersion,
            @NonNull TextView tvWelcomeTip) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.cbAgree = cbAgree;
        this.ivLogo = ivLogo;
        this.llMessageLogin = llMessageLogin;
        this.llProtocol = llProtocol;
        this.llRootProtocol = llRootProtocol;
        this.sLogin = sLogin;
        this.tvProtocol = tvProtocol;
        this.tvVersion = tvVersion;
        this.tvWelcomeTip = tvWelcomeTip;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LhloginpageBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater cannot turn the root's layout_ attributes into
        // LayoutParams, so the returned root carries none from the layout.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LhloginpageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout's own root, not the parent, which
        // is what bind must receive.
        View root = inflater.inflate(R.layout.lhloginpage, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LhloginpageBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order from btn_login to tv_welcomeTip, and id holds the id under
        // test at each step; if both cb_agree and tv_version are absent, the break happens at
        // cb_agree and only that id is reported.
        missingId: {
            id = R.id.btn_login;
            Button btnLogin = rootView.findViewById(id);
            if (btnLogin == null) {
                break missingId;
            }

            id = R.id.cb_agree;
            // The result of findViewById is cast to the local's type, so a view with this id of
            // another class ends in ClassCastException here rather than in the missing-view path.
            AppCompatCheckBox cbAgree = rootView.findViewById(id);
            if (cbAgree == null) {
                break missingId;
            }

            id = R.id.iv_logo;
            ImageView ivLogo = rootView.findViewById(id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.ll_message_login;
            LinearLayout llMessageLogin = rootView.findViewById(id);
            if (llMessageLogin == null) {
                break missingId;
            }

            id = R.id.ll_protocol;
            LinearLayout llProtocol = rootView.findViewById(id);
            if (llProtocol == null) {
                break missingId;
            }

            id = R.id.ll_root_protocol;
            LinearLayout llRootProtocol = rootView.findViewById(id);
            if (llRootProtocol == null) {
                break missingId;
            }

            id = R.id.s_login;
            // The same cast rule applies to Shadow: the view found under s_login must be that
            // class or a subclass of it.
            Shadow sLogin = rootView.findViewById(id);
            if (sLogin == null) {
                break missingId;
            }

            id = R.id.tv_protocol;
            TextView tvProtocol = rootView.findViewById(id);
            if (tvProtocol == null) {
                break missingId;
            }

            id = R.id.tv_version;
            TextView tvVersion = rootView.findViewById(id);
            if (tvVersion == null) {
                break missingId;
            }

            id = R.id.tv_welcomeTip;
            TextView tvWelcomeTip = rootView.findViewById(id);
            if (tvWelcomeTip == null) {
                break missingId;
            }

            // Throws ClassCastException if the root view passed to bind is not a RelativeLayout.
            return new LhloginpageBinding((RelativeLayout) rootView, btnLogin, cbAgree, ivLogo,
                    llMessageLogin, llProtocol, llRootProtocol, sLogin, tvProtocol, tvVersion,
                    tvWelcomeTip);
        }
        // getResourceName expands the int id to its package:type/entry name so the exception
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
