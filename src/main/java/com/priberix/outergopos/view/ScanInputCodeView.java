/*
 * Manual code-entry panel that works alongside a scanner. On switchIn it focuses the text field,
 * shows the soft keyboard after a short delay and reveals the input area. The confirm button sends
 * the trimmed text and the card type to the ScanSwitchListener. actionScan hides the keyboard and
 * asks that listener to return to scanning. setSwitchListener must be called before the confirm
 * button or actionScan is used, because both call the listener directly.
 */
package com.priberix.outergopos.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.priberix.outergopos.R;
import com.priberix.outergopos.listener.ScanSwitchListener;
import com.priberix.outergopos.util.CheckUtil;
import com.priberix.outergopos.util.KeyboardUtil;
import com.priberix.partner.framework.page.scan.scanview.BaseScanView;

public class ScanInputCodeView extends BaseScanView {

    private int mCardTypeChooseIndex = -1;
    private int mCurrrentCardType;

    ValueAnimator mHeightChangeAnim;
    View mInputRecLayout;
    ImageView mManualInputDeleteIV;
    EditText mManualInputET;
    int mPieceHeight;
    Button mSureBTN;
    int mWholeHeight;

    private ScanSwitchListener switchListener;

    public ScanInputCodeView(Context context) {
        super(context);
        initViews(context);
    }

    public ScanInputCodeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    private void initViews(Context context) {

        // Inflating with this view as the root attaches the layout to it, so the findViewById
        // lookups below search inside that layout.
        View rootView = BaseScanView.inflate(context, R.layout.scan_manualinput_view,
                this);
        mInputRecLayout = rootView.findViewById(R.id.scan_input_layout);
        mManualInputET = rootView.findViewById(R.id.scan_input_et);
        mManualInputDeleteIV = rootView.findViewById(R.id.scan_input_delete_iv);
        mManualInputDeleteIV.setOnClickListener(v -> actionDeleteText());
        mSureBTN = rootView.findViewById(R.id.scan_ware_input_sure_btn);
        mSureBTN.setOnClickListener(v -> actionInputSure());
        mPieceHeight = getResources().getDimensionPixelSize(R.dimen.scan_qr_input_height);
        mWholeHeight = getResources().getDimensionPixelSize(R.dimen.scan_qr_rect_height);
        mManualInputDeleteIV.setVisibility(View.INVISIBLE);
        mManualInputET.setFocusable(true);
        mManualInputET.setFocusableInTouchMode(true);

    }

    /**
     * 清除Text
     */
    void actionDeleteText() {
        mManualInputET.setText("");
    }

    /**
     * 确定键
     */
    void actionInputSure() {
        // Leading and trailing blanks are trimmed, so "  123 " is sent as "123", and an empty
        // field sends an empty string.
        switchListener.onInputSure(mManualInputET.getText().toString().trim(), mCurrrentCardType);
    }

    public void setSwitchListener(ScanSwitchListener switchListener) {
        this.switchListener = switchListener;
    }


    private void setInputLayoutAnimatorUp() {
        // Posted, so the visibility change runs on a later pass of the UI queue instead of inside
        // switchIn; nothing is animated here.
        post(() -> mInputRecLayout.setVisibility(VISIBLE));
    }

    private void setInputLayoutAnimatorDown() {
        switchListener.switchScan(mCurrrentCardType);
    }

    @Override
    public void switchIn() {
        mManualInputET.requestFocus();
        // The keyboard is shown 200 ms after requestFocus, as a delayed message on the field's
        // queue, instead of at once.
        mManualInputET.postDelayed(() -> KeyboardUtil.showKeyboard(getContext(), mManualInputET), 200);
        setInputLayoutAnimatorUp();
    }

    @Override
    public void switchOut() {
        // Both values are checked first, so switchOut does nothing when either one is null.
        if (CheckUtil.isNotNull(mManualInputET) && CheckUtil.isNotNull(getContext())) {
            KeyboardUtil.hideKeyboard(getContext(), mManualInputET);
        }
    }

    public void actionScan() {
        mManualInputET.postDelayed(() -> KeyboardUtil.hideKeyboard(getContext(), mManualInputET), 200);
        setInputLayoutAnimatorDown();
    }

    public void setInputType() {
        // Switches the field to the phone keypad, then repeats the focus and delayed keyboard
        // steps of switchIn.
        mManualInputET.setInputType(InputType.TYPE_CLASS_PHONE);
        mManualInputET.requestFocus();
        mManualInputET.postDelayed(() -> KeyboardUtil.showKeyboard(getContext(), mManualInputET), 200);
    }
}
