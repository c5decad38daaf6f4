package com.priberix.partner.framework.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The platform's dialog: a title, a text or a custom middle view, and one or two buttons (left
 * shown when showLeft); each button closes the dialog and then runs its call. A custom whole view
 * replaces all of it. MIDDLE shows it in the centre, BOTTOM at the bottom edge.
 */
public class OSDialog extends DialogFragment {

    public enum AppearStyle { MIDDLE, BOTTOM }

    private OSDBuilder builder = new OSDBuilder();

    public static class OSDBuilder {
        private String title;
        private String content;
        private String leftTitle = "取消";
        private String rightTitle = "确定";
        private boolean showLeft;
        private boolean outCancel;
        private Function0<Unit> leftCall;
        private Function0<Unit> rightCall;
        private View customMidView;
        private View customWholeView;
        private AppearStyle appearStyle = AppearStyle.MIDDLE;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getLeftTitle() { return leftTitle; }
        public void setLeftTitle(String leftTitle) { this.leftTitle = leftTitle; }
        public String getRightTitle() { return rightTitle; }
        public void setRightTitle(String rightTitle) { this.rightTitle = rightTitle; }
        public boolean getShowLeft() { return showLeft; }
        public void setShowLeft(boolean showLeft) { this.showLeft = showLeft; }
        public boolean getOutCancel() { return outCancel; }
        public void setOutCancel(boolean outCancel) { this.outCancel = outCancel; }
        public Function0<Unit> getLeftCall() { return leftCall; }
        public void setLeftCall(Function0<Unit> leftCall) { this.leftCall = leftCall; }
        public Function0<Unit> getRightCall() { return rightCall; }
        public void setRightCall(Function0<Unit> rightCall) { this.rightCall = rightCall; }
        public View getCustomMidView() { return customMidView; }
        public void setCustomMidView(View customMidView) { this.customMidView = customMidView; }
        public View getCustomWholeView() { return customWholeView; }
        public void setCustomWholeView(View customWholeView) { this.customWholeView = customWholeView; }
        public AppearStyle getAppearStyle() { return appearStyle; }
        public void setAppearStyle(AppearStyle appearStyle) { this.appearStyle = appearStyle; }

        public OSDialog dialogBuild() {
            OSDialog dialog = new OSDialog();
            dialog.builder = this;
            dialog.setCancelable(outCancel);
            return dialog;
        }
    }

    /** Shows the dialog over the activity that the context is. */
    public void show(Context context) {
        if (context instanceof FragmentActivity && !((FragmentActivity) context).isFinishing()) {
            show(((FragmentActivity) context).getSupportFragmentManager(), "OSDialog");
        }
    }

    public void close() {
        dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(builder.customWholeView != null ? detach(builder.customWholeView) : buildView());
        dialog.setCanceledOnTouchOutside(builder.outCancel);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            boolean bottom = builder.appearStyle == AppearStyle.BOTTOM;
            window.setGravity(bottom ? Gravity.BOTTOM : Gravity.CENTER);
            window.setLayout(bottom ? ViewGroup.LayoutParams.MATCH_PARENT
                    : (int) (getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private static View detach(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        return v;
    }

    private View buildView() {
        Context ctx = requireContext();
        int pad = dp(20);
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(12));
        root.setBackground(bg);
        root.setPadding(pad, pad, pad, dp(12));
        if (!TextUtils.isEmpty(builder.title)) {
            TextView title = text(ctx, builder.title, 17, Color.parseColor("#222222"));
            title.setGravity(Gravity.CENTER);
            root.addView(title);
        }
        if (!TextUtils.isEmpty(builder.content)) {
            TextView content = text(ctx, builder.content, 15, Color.parseColor("#555555"));
            content.setPadding(0, dp(10), 0, 0);
            root.addView(content);
        }
        if (builder.customMidView != null) {
            FrameLayout mid = new FrameLayout(ctx);
            mid.addView(detach(builder.customMidView));
            root.addView(mid);
        }
        LinearLayout buttons = new LinearLayout(ctx);
        buttons.setPadding(0, dp(16), 0, 0);
        if (builder.showLeft) {
            buttons.addView(button(ctx, builder.leftTitle, false, builder.leftCall));
        }
        buttons.addView(button(ctx, builder.rightTitle, true, builder.rightCall));
        root.addView(buttons);
        return root;
    }

    private TextView text(Context ctx, String s, int sp, int color) {
        TextView t = new TextView(ctx);
        t.setText(s);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setTextColor(color);
        return t;
    }

    private Button button(Context ctx, String title, boolean primary, Function0<Unit> call) {
        Button b = new Button(ctx);
        b.setText(title);
        b.setAllCaps(false);
        b.setTextColor(primary ? Color.WHITE : Color.parseColor("#0F62FE"));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(primary ? Color.parseColor("#0F62FE") : Color.parseColor("#E8EEFB"));
        bg.setCornerRadius(dp(20));
        b.setBackground(bg);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(40), 1f);
        lp.setMargins(dp(6), 0, dp(6), 0);
        b.setLayoutParams(lp);
        b.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (call != null) {
                call.invoke();
            }
        });
        return b;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
