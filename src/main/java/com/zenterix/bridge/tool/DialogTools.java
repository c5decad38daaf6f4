/*
 * Builds every dialog in code, with no layout files. The input dialogs stack a TextView and
 * EditTexts in a vertical LinearLayout handed to AlertDialog, and the message dialogs use
 * AlertDialog.Builder directly. The loading dialogs put a CircleProgressBar in a plain Dialog
 * styled by R.style.B_TransparentDialog. Each method calls show() before returning, so the caller
 * gets a dialog already on screen and keeps it only to dismiss it or reach its views. Overloads
 * taking string resource ids resolve the strings, then delegate or build their own copy.
 */
package com.zenterix.bridge.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenterix.bridge.R;
import com.zenterix.bridge.ui.widget.CircleProgressBar;
import com.zenterix.tools.ToastTool;
import com.zenterix.tools.UITool;
import com.zenterix.wms.rf.sortingcenter.widget.EditTextTool;
import com.zenterix.wms.rf.sortingcenter.widget.ScanEditText;

/**
 * Static helpers that build and show dialogs. Each returns null without showing anything when the
 * context is null or, for Activity overloads, already finishing.
 */
public class DialogTools {


    /**
     * 初始化一个TextView
     *
     * @param context
     * @return
     */
    public static TextView getTextView(Context context) {
        // Returns a detached TextView for use as a dialog's custom view; callers set the text
        // afterwards, and because auto-linking happens when text is set, links in that text are
        // detected then.
        TextView textView = new TextView(context);
        // All auto-link masks are on, and LinkMovementMethod makes the detected links in the
        // message clickable.
        textView.setAutoLinkMask(0xFFFFFFFF);
        textView.setGravity(Gravity.CENTER);
        // Padding is the pixel value of UITool.dipToPx(context, 12) on all four sides, with the
        // text centred.
        int dpi = 12;
        int padding = UITool.dipToPx(context, dpi);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(UITool.dipToPx(context, 11));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }


    /**
     * 输入数字的弹框,默认文字填入输入框并选中
     *
     * @param activity
     * @param title
     * @param defaultWords
     * @param positiveText
     * @param negativeText
     * @param listener
     * @param clickListener
     * @return
     */
    public static android.app.AlertDialog showEditViewDialog(Activity activity, String title, String defaultWords, String positiveText, String negativeText, DialogInterface.OnClickListener
            listener, final DialogTools.OnEditViewPositiveButtonClick clickListener) {
        // Showing a dialog for a finishing Activity fails, so nothing is shown and null is
        // returned.
        if (null == activity || activity.isFinishing()) {
            return null;
        }
        // The content is a vertical LinearLayout with a title TextView over a single-line
        // EditText, each with UITool.dipToPx margins of 16 above and below and 20 at the sides;
        // the title sits in this layout, not in a title bar.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        final LinearLayout dialogLayout = new LinearLayout(activity);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogLayout.setLayoutParams(layoutParams);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        TextView t = new TextView(activity);
        LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int dp16 = UITool.dipToPx(activity, 16);
        txtParams.bottomMargin = dp16;
        txtParams.topMargin = dp16;
        txtParams.rightMargin = UITool.dipToPx(activity, 20);
        txtParams.leftMargin = UITool.dipToPx(activity, 20);
        t.setLayoutParams(txtParams);
        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        final EditText editText = new EditText(activity);
        LinearLayout.LayoutParams etParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        etParams.bottomMargin = dp16;
        etParams.topMargin = dp16;
        etParams.rightMargin = UITool.dipToPx(activity, 20);
        etParams.leftMargin = UITool.dipToPx(activity, 20);
        editText.setLayoutParams(etParams);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        // TYPE_CLASS_NUMBER without flags accepts digits only, so values such as -3 or 1.5 cannot
        // be typed.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setSingleLine();

        dialogLayout.addView(t);
        dialogLayout.addView(editText);
        t.setText(title);
        // A null or empty defaultWords leaves the field empty with nothing selected.
        if (!TextUtils.isEmpty(defaultWords)) {
            editText.setText(defaultWords);
            // Selects all of the default text so the first keystroke replaces it.
            editText.setSelection(0, defaultWords.length());
        }
        // Labels are crossed. positiveText goes on the negative-slot button, which calls listener.
        // negativeText goes on the positive-slot button, which passes the raw text to
        // clickListener.
        builder.setNegativeButton(positiveText, listener).setPositiveButton(negativeText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is read at click time and passed untrimmed, possibly empty; AlertDialog
                // closes the dialog after this listener returns, and with a null clickListener the
                // button only closes it.
                if (null != clickListener)
                    clickListener.onClick(editText.getText().toString());

            }
        });
        // The back key and an outside touch both cancel the dialog, and cancelling calls neither
        // listener nor clickListener.
        builder.setCancelable(true);
        android.app.AlertDialog dialog = builder.create();
        // setView after create() still takes effect because AlertDialog installs its content when
        // first shown.
        dialog.setView(dialogLayout);
        // The content view is attached after create(), so these flags are cleared to let the
        // EditText take focus and raise the soft keyboard. SOFT_INPUT_STATE_VISIBLE opens it on
        // show.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }


    /**
     * Gets the EditText's text as typed: untrimmed and possibly empty.
     */
    public interface OnEditViewPositiveButtonClick {
        void onClick(String Words);
    }

    /**
     * 输入数字的弹框,默认文字作为提示
     *
     * @param activity
     * @param title
     * @param defaultWords
     * @param positiveText
     * @param negativeText
     * @param listener
     * @param clickListener
     * @param isHash        是否可取消
     * @param flag          true时允许输入带符号的数字
     * @return
     */
    public static android.app.AlertDialog showEditViewDialog(Activity activity, String title, String defaultWords, String positiveText, String
            negativeText, DialogInterface.OnClickListener listener, final DialogTools.OnEditViewPositiveButtonClick clickListener, boolean isHash, boolean flag) {
        // Built like the previous variant, differing in the signed-input option, the default text
        // used only as a hint, the back key governed by isHash and outside touches ignored.
        if (null == activity || activity.isFinishing()) {
            return null;
        }
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        final LinearLayout dialogLayout = new LinearLayout(activity);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogLayout.setLayoutParams(layoutParams);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        TextView t = new TextView(activity);
        LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int dp16 = UITool.dipToPx(activity, 16);
        txtParams.bottomMargin = dp16;
        txtParams.topMargin = dp16;
        txtParams.rightMargin = UITool.dipToPx(activity, 20);
        txtParams.leftMargin = UITool.dipToPx(activity, 20);
        t.setLayoutParams(txtParams);
        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        final EditText editText = new EditText(activity);
        LinearLayout.LayoutParams etParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        etParams.bottomMargin = dp16;
        etParams.topMargin = dp16;
        etParams.rightMargin = UITool.dipToPx(activity, 20);
        etParams.leftMargin = UITool.dipToPx(activity, 20);
        editText.setLayoutParams(etParams);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        // With flag, TYPE_NUMBER_FLAG_SIGNED also allows a leading minus, e.g. -5; decimals stay
        // impossible either way.
        editText.setInputType(flag ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED : InputType.TYPE_CLASS_NUMBER);

        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setSingleLine();

        dialogLayout.addView(t);
        dialogLayout.addView(editText);
        t.setText(title);
        if (!TextUtils.isEmpty(defaultWords)) {
            // Here defaultWords is only a hint, so an untouched field hands an empty string to
            // clickListener.
            editText.setHint(defaultWords);
        }
        // Same crossed wiring as the previous variant: the positive-slot button passes the
        // untrimmed text to clickListener, and the dialog closes after it.
        builder.setNegativeButton(positiveText, listener).setPositiveButton(negativeText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != clickListener)
                    clickListener.onClick(editText.getText().toString());

            }
        });
        // isHash only controls the back key. Touching outside never dismisses this variant.
        builder.setCancelable(isHash);
        android.app.AlertDialog dialog = builder.create();
        dialog.setView(dialogLayout);
        // Same focus and soft-keyboard setup as the previous variant, needed because the view is
        // attached after create().
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }


    /**
     * Receives the dialog, so the implementation decides whether to dismiss it, plus both inputs
     * trimmed.
     */
    public interface OnEditClick {
        void onClick(DialogInterface dialog, String first, String second);
    }

    /**
     * Two inputs, a code (hint1) and a number (hint2). The confirm button hands both to
     * clickListener and leaves closing the dialog to it, so a bad input can keep it open.
     */
    public static AlertDialog showEditViewDialog(Activity activity, String title, String hint1, String hint2, String negativeText,
                                                 String positiveText, DialogInterface.OnClickListener listener,
                                                 final OnEditClick clickListener, boolean isCancel) {
        if (null == activity || activity.isFinishing()) {
            return null;
        }
        LinearLayout dialogLayout = new LinearLayout(activity);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        int dp20 = UITool.dipToPx(activity, 20);
        // Padding of dipToPx(20) at the sides and top and 0 at the bottom.
        dialogLayout.setPadding(dp20, dp20, dp20, 0);
        final EditText first = new EditText(activity);
        first.setHint(hint1);
        first.setSingleLine();
        final EditText second = new EditText(activity);
        second.setHint(hint2);
        second.setSingleLine();
        // Only the second field is limited to digits; the first takes any single-line text.
        second.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialogLayout.addView(first);
        dialogLayout.addView(second);
        // Unlike the number dialogs, negativeText and positiveText go on their own slots. The
        // positive button gets a null listener only so that it exists and can be rewired in
        // onShow; the negative one keeps auto-dismiss and calls listener.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(dialogLayout)
                .setNegativeButton(negativeText, listener).setPositiveButton(positiveText, null)
                .setCancelable(isCancel).create();
        // The buttons can be reached only once the dialog is shown; the View click listener set
        // here replaces AlertDialog's own, which is why this button no longer closes the dialog.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a null clickListener the confirm button does nothing, and the
                        // dialog stays open until the negative button or, when isCancel is true,
                        // the back key.
                        if (clickListener != null) {
                            // Both inputs are trimmed first, e.g. " A12 " and " 3 " arrive as
                            // "A12" and "3".
                            clickListener.onClick(dialog, first.getText().toString().trim(), second.getText().toString().trim());
                        }
                    }
                });
            }
        });
        // The OnShowListener is set before show(), so the rewiring always happens.
        dialog.show();
        return dialog;
    }

    /** A list of choices; a tap calls listener with the index and closes the dialog. */
    public static AlertDialog showChooseDialog(Activity activity, String title, CharSequence[] items, DialogInterface.OnClickListener listener) {
        if (null == activity || activity.isFinishing()) {
            return null;
        }
        // The builder keeps its cancelable default, so the back key closes the list without
        // calling listener; there are no buttons.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setItems(items, listener).create();
        dialog.show();
        return dialog;
    }

    /**
     * Neither the back key nor a touch outside closes this dialog, so the caller must keep the
     * returned Dialog and dismiss it.
     */
    public static Dialog showLoadingDialog(final Context context) {
        // Only a null context is rejected; unlike the Activity helpers there is no finishing
        // check, so callers must make it themselves, as HttpAsyncTask does before calling this.
        if (null == context) {
            return null;
        }

        // The spinner is the whole content, sized to dipToPx(context, 40) in both directions
        // through the layout params given to setContentView.
        CircleProgressBar progressBar = new CircleProgressBar(context);

        Dialog dialog = new Dialog(context, R.style.B_TransparentDialog);
        dialog.setContentView(progressBar, new LinearLayout.LayoutParams(UITool.dipToPx(context, 40), UITool.dipToPx(context, 40)));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the spinner with a caption below it; as in the one-argument version, only a null
     * context is rejected and the user cannot cancel the dialog.
     */
    public static Dialog showLoadingDialog(final Context context, String text) {
        if (null == context) {
            return null;
        }

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);

        CircleProgressBar progressBar = new CircleProgressBar(context);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(UITool.dipToPx(context, 40), UITool.dipToPx(context, 40)));

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = UITool.dipToPx(context, 20);
        textView.setLayoutParams(params);
        // A single line of white text at 14 dp, placed dipToPx(20) below the spinner; long text is
        // not wrapped.
        textView.setSingleLine();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);

        linearLayout.addView(progressBar);
        linearLayout.addView(textView);

        Dialog dialog = new Dialog(context, R.style.B_TransparentDialog);
        dialog.setContentView(linearLayout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * 显示一个按钮的普通对话框
     *
     * @param context
     * @param msgId
     * @param buttonTxt
     * @param listener
     * @param isCancel
     * @return
     */
    public static AlertDialog showOneButtonDialog(Activity context, int msgId, int buttonTxt, final DialogInterface.OnClickListener
            listener, final boolean isCancel) {
        // One positive button only; it runs listener and then closes the dialog, or just closes it
        // when listener is null.
        if (null == context || context.isFinishing()) {
            return null;
        }
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msgId);
        builder.setPositiveButton(buttonTxt, listener);
        // isCancel false blocks the back key and outside touches alike, since only a cancelable
        // dialog closes on an outside touch.
        builder.setCancelable(isCancel);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }


    /**
     * Same dialog from text instead of resource ids; the int overload builds its own copy rather
     * than delegating, so a change must go into both.
     */
    public static AlertDialog showOneButtonDialog(Activity context, CharSequence msg, String buttonTxt, final DialogInterface.OnClickListener
            listener, final boolean isCancel) {
        if (null == context || context.isFinishing()) {
            return null;
        }
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(buttonTxt, listener);
        builder.setCancelable(isCancel);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * 两个按钮
     *
     * @param context
     * @param msgId
     * @param neTxt
     * @param poTxt
     * @param negativeListener
     * @param positiveListener
     * @return
     */
    public static AlertDialog showTwoButtonDialog(Activity context, int msgId, int neTxt, int poTxt, final DialogInterface.OnClickListener
            negativeListener, final DialogInterface.OnClickListener positiveListener, final boolean isCancel) {
        if (null == context || context.isFinishing()) {
            return null;
        }
        // The finishing check is repeated here so no string resources are resolved for an Activity
        // that cannot show the dialog.
        return showTwoButtonDialog(context, context.getString(msgId), context.getString(neTxt), context.getString(poTxt), negativeListener, positiveListener, isCancel);
    }

    /**
     * The text overload does the building; msgId is passed straight to setMessage as the message
     * text.
     */
    public static AlertDialog showTwoButtonDialog(Activity context, CharSequence msgId, String neTxt, String poTxt, final DialogInterface.OnClickListener
            negativeListener, final DialogInterface.OnClickListener positiveListener, final boolean isCancel) {
        if (null == context || context.isFinishing()) {
            return null;
        }

        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msgId);
        builder.setNegativeButton(neTxt, negativeListener).setPositiveButton(poTxt, positiveListener);
        // With isCancel true the back key cancels the dialog without calling either listener.
        builder.setCancelable(isCancel);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * The previous overload plus a title; everything else is built the same way.
     */
    public static AlertDialog showTwoButtonDialog(Activity context, String title, String msgId, String neTxt, String poTxt, final DialogInterface
            .OnClickListener
            negativeListener, final DialogInterface.OnClickListener positiveListener, final boolean isCancel) {
        if (null == context || context.isFinishing()) {
            return null;
        }

        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msgId);
        builder.setNegativeButton(neTxt, negativeListener).setPositiveButton(poTxt, positiveListener);
        builder.setCancelable(isCancel);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }


    /**
     * 通知弹框
     *
     * @param context
     * @param msg
     * @param buttonTxt
     * @param listener
     * @param isCancel
     * @return
     */
    public static AlertDialog showTaskFinishedDialog(Activity context, CharSequence msg, String buttonTxt, final DialogInterface.OnClickListener
            listener, final boolean isCancel) {
        if (null == context || context.isFinishing()) {
            return null;
        }
        // Uses getTextView instead of setMessage so that links in msg are clickable.
        TextView textView = getTextView(context);
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(textView);
        // The builder holds this same TextView, so text set after setView still appears, and
        // auto-linking runs on it here.
        textView.setText(msg);
        builder.setPositiveButton(buttonTxt, listener);
        builder.setCancelable(isCancel);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }


    /**
     * 通知弹框,两个选择的
     *
     * @param context
     * @param msg
     * @param negativeText
     * @param positiveText
     * @param negativeListener
     * @param positiveListener
     * @param isCancel
     * @return
     */
    public static AlertDialog showTaskFinishedDialog(Activity context, CharSequence msg, String negativeText, String positiveText,
                                                     DialogInterface.OnClickListener negativeListener,
                                                     DialogInterface.OnClickListener positiveListener,
                                                     boolean isCancel) {
        // Same TextView content as the one-button version with a negative button added; both
        // buttons close the dialog after their listener.
        if (null == context || context.isFinishing()) {
            return null;
        }
        TextView textView = getTextView(context);

        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(textView);
        textView.setText(msg);
        builder.setNegativeButton(negativeText, negativeListener);
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setCancelable(isCancel);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }


    /**
     * 三个按钮
     *
     * @param context
     * @param msgId
     * @param neTxt
     * @param netTxt
     * @param poTxt
     * @param negativeListener
     * @param neutralListener
     * @param positiveListener
     * @return
     */
    public static AlertDialog showThereButtonDialog(Activity context, int msgId, int neTxt, int netTxt, int poTxt, final DialogInterface.OnClickListener
            negativeListener, final DialogInterface.OnClickListener neutralListener, final DialogInterface.OnClickListener positiveListener,
                                                    final boolean isCancel) {
        if (null == context || context.isFinishing()) {
            return null;
        }
        // The four ids are resolved in order as message, negative, neutral and positive text, then
        // passed to the text overload.
        return showThereButtonDialog(context, context.getString(msgId), context.getString(neTxt), context.getString(netTxt), context.getString(poTxt), negativeListener,
                neutralListener, positiveListener, isCancel);
    }

    public static AlertDialog showThereButtonDialog(Activity context, String msgId, String neTxt, String netTxt, String poTxt, final DialogInterface
            .OnClickListener
            negativeListener, final DialogInterface.OnClickListener neutralListener, final DialogInterface.OnClickListener positiveListener,
                                                    final boolean isCancel) {
        if (null == context || context.isFinishing()) {
            return null;
        }

        // Each of the three buttons closes the dialog after its listener runs; a null listener
        // makes a button only close it.
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msgId);
        // The negative, neutral and positive buttons map to neTxt, netTxt and poTxt in that order.
        builder.setNegativeButton(neTxt, negativeListener).setNeutralButton(netTxt, neutralListener).setPositiveButton(poTxt, positiveListener);
        builder.setCancelable(isCancel);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * 扫码输入弹框
     *
     * @param context
     * @param title
     * @param positiveText
     * @param negativeText
     * @param listener
     * @param clickListener
     * @return
     */
    public static AlertDialog showScanEditTextViewDialog(final Activity context, CharSequence title, String hint, String defaultText, String positiveText, String negativeText, DialogInterface.OnClickListener
            listener, final OnScanEditViewPositiveButtonClick clickListener, final boolean disableInput) {
        if (null == context || context.isFinishing()) {
            return null;
        }

        // The title has the same 16 and 20 margins as the number dialogs, while the ScanEditText
        // below gets only side margins.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        final LinearLayout dialogLayout = new LinearLayout(context);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogLayout.setLayoutParams(layoutParams);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        TextView t = new TextView(context);
        LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        txtParams.bottomMargin = UITool.dipToPx(context, 16);
        txtParams.topMargin = UITool.dipToPx(context, 16);
        txtParams.rightMargin = UITool.dipToPx(context, 20);
        txtParams.leftMargin = UITool.dipToPx(context, 20);
        t.setLayoutParams(txtParams);
        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        // A tap on the title reports onGoodClick, separately from the input.
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onGoodClick();
                }
            }
        });
        final ScanEditText scanEditText = new ScanEditText(context);
        LinearLayout.LayoutParams scanEditTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scanEditTextParams.rightMargin = UITool.dipToPx(context, 20);
        scanEditTextParams.leftMargin = UITool.dipToPx(context, 20);
        scanEditText.setLayoutParams(scanEditTextParams);
        scanEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        scanEditText.setGravity(Gravity.CENTER_VERTICAL);
        scanEditText.setSingleLine();
        scanEditText.setBackgroundResource(com.zenterix.wms.rf.R.drawable.selector_et_scan);
        // setPadding takes raw pixels, so these 4 and 10 are not scaled by density like the
        // dipToPx margins.
        scanEditText.setPadding(4, 10, 4, 10);
        // Gaining focus selects all of the text, so new input overwrites the previous value
        // instead of appending to it.
        scanEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scanEditText.setSelection(0, scanEditText.getText().length());
                }
            }
        });
        EditTextTool.putCursorNoKeyBoard(context, scanEditText);
        scanEditText.init(context);
        // defaultText is set only further down, so its selection is made explicitly there instead
        // of through this focus change.
        scanEditText.requestFocus();
        if (disableInput) {
            // With no key listener, typing no longer edits the field. Text can still be put in
            // through setText.
            scanEditText.setKeyListener(null);
        }
        dialogLayout.addView(t);
        dialogLayout.addView(scanEditText);
        t.setText(title);
        if (!TextUtils.isEmpty(defaultText)) {
            scanEditText.setText(defaultText);
            scanEditText.setSelection(0, defaultText.length());
        }
        // A hint shows only while the field is empty, so with defaultText set it stays hidden
        // until the text is cleared.
        if (!TextUtils.isEmpty(hint)) {
            scanEditText.setHint(hint);
        }

        // As above, the labels are crossed. The positive-slot click handler is replaced in onShow,
        // so this trimmed callback and listener are not reached through the buttons once the
        // dialog is shown.
        builder.setNegativeButton(positiveText, listener).setPositiveButton(negativeText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != clickListener)
                    clickListener.onClick(scanEditText.getText().toString().trim());


            }
        });
        // The back key and touches outside are both blocked, so the dialog closes only through the
        // buttons wired in onShow.
        builder.setCancelable(false);

        android.app.AlertDialog dialog = builder.create();
        dialog.setView(dialogLayout);
        dialog.setCanceledOnTouchOutside(false);
        final android.app.AlertDialog alertDialog = dialog;
        // Button listeners can only be replaced after show(), once the buttons exist. The
        // replacements stop AlertDialog from auto-dismissing, so an empty input keeps the dialog
        // open.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // nBtn is the positive slot, labelled negativeText, and pBtn the negative slot,
                // labelled positiveText.
                Button nBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button pBtn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                // 输入为空时不关闭弹框
                nBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Whitespace-only input counts as empty, e.g. "  " shows the toast and
                        // keeps the dialog open.
                        if (!TextUtils.isEmpty(scanEditText.getText().toString().trim())) {
                            if (clickListener != null) {
                                // The text is checked after trimming but passed on untrimmed. With
                                // a null clickListener the button does nothing and the dialog
                                // stays open.
                                clickListener.onClick(scanEditText.getText().toString());
                                alertDialog.dismiss();
                            }
                        } else {
                            ToastTool.show(context, "请输入条形码");
                        }
                    }
                });
                // The negative-slot button only dismisses, so listener is not called from here.
                pBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * onClick receives the entered code, and onGoodClick reports a tap on the title.
     */
    public interface OnScanEditViewPositiveButtonClick {

        /**
         * When sent from the positive-slot button, the text is never blank but may have spaces
         * around it.
         */
        void onClick(String str);

        void onGoodClick();
    }

}
