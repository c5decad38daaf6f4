/*
 * Shows the amount and a QR code for a checked-out cart. The constructor builds a white vertical
 * layout of title, amount and image; show(Cart) fills the amount and the code and then shows the
 * dialog. The code is drawn by encoding the pay code into a square bit matrix and copying it pixel
 * by pixel into a bitmap. The dialog is not cancelable, so it stays up until code elsewhere
 * dismisses it.
 */
package com.priberix.outergopos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.priberix.outergopos.bean.pay.Cart;
import com.priberix.outergopos.view.MoneyView;

/** The checked-out cart's pay code as a QR code for the customer to scan, with the amount to pay. */
public class QrPayDialog extends Dialog {
    /**
     * Used both for the encoded matrix and the bitmap and as the image view's layout size in
     * pixels, so the bitmap is shown without scaling.
     */
    private static final int QR_SIZE = 240;
    private final MoneyView tvAmount;
    private final ImageView ivQr;

    public QrPayDialog(Context context) {
        super(context);
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText("请扫码支付");
        tvAmount = new MoneyView(context);
        ivQr = new ImageView(context);
        root.addView(title);
        root.addView(tvAmount);
        root.addView(ivQr, new LinearLayout.LayoutParams(QR_SIZE, QR_SIZE));
        setContentView(root);
    }

    /**
     * Both values come from the same cart; the image is set before show so the first frame already
     * has the code.
     */
    public void show(Cart cart) {
        tvAmount.setPrice(cart.getPayAmount());
        ivQr.setImageBitmap(qrCode(cart.getPayCode()));
        show();
    }

    /**
     * Returns null on any failure, e.g. an encoding error; setImageBitmap(null) then leaves the
     * image empty while the amount still shows.
     */
    private static Bitmap qrCode(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            // RGB_565 has no alpha and takes two bytes a pixel, so 240 by 240 uses 115200 bytes.
            Bitmap bmp = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.RGB_565);
            for (int x = 0; x < QR_SIZE; x++) {
                for (int y = 0; y < QR_SIZE; y++) {
                    // Set cells become black and the rest white; this loop makes 57600 setPixel
                    // calls.
                    bmp.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bmp;
        } catch (Exception e) {
            return null;
        }
    }
}
