/*
 * A TextView that prints cents as yuan through the static format, which other code can also call
 * without a view.
 */
package com.priberix.outergopos.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/** An amount given in cents, shown in yuan: 1250 reads "¥12.50"; none reads "¥0.00". */
public class MoneyView extends AppCompatTextView {

    public MoneyView(Context context) {
        super(context);
    }

    public MoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrice(Long cents) {
        setText(format(cents));
    }

    public static String format(Long cents) {
        long c = cents == null ? 0 : cents;
        // The sign is printed separately because c / 100 is 0 for -50; with it, -50 reads "¥-0.50"
        // instead of "¥0.50".
        return String.format(Locale.ROOT, "¥%s%d.%02d", c < 0 ? "-" : "", Math.abs(c / 100), Math.abs(c % 100));
    }
}
