// Stand-in for the wheel date-range dialog (jsc.kit.wheel, not on Maven Central): a dialog with a
// start and an end date picker in spinner mode, a title, a cancel and an OK button. OK hands both
// dates to the callback, which keeps the dialog open by returning true.
package jsc.kit.wheel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class DateRangeWheelDialog extends Dialog {
    public interface OnClickCallBack {
        boolean callBack(View v, Calendar start, Calendar end);
    }

    private final TextView title;
    private final DatePicker start;
    private final DatePicker end;
    private final Button cancel;
    private final Button ok;

    public DateRangeWheelDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        start = picker(context);
        end = picker(context);
        LinearLayout buttons = new LinearLayout(context);
        cancel = new Button(context);
        ok = new Button(context);
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(title);
        root.addView(start);
        root.addView(end);
        root.addView(buttons);
        setContentView(root);
        cancel.setOnClickListener(v -> dismiss());
    }

    private static DatePicker picker(Context context) {
        DatePicker picker = new DatePicker(context);
        picker.setCalendarViewShown(false);
        picker.setSpinnersShown(true);
        return picker;
    }

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    /** Which wheels show; this stand-in always shows year, month and day. */
    public void configShowUI(int config) {
    }

    /** The selectable dates; with keepLastSelected false both pickers move to the start. */
    public void setDateArea(Date startDate, Date endDate, boolean keepLastSelected) {
        for (DatePicker picker : new DatePicker[]{start, end}) {
            picker.setMinDate(startDate.getTime());
            picker.setMaxDate(endDate.getTime());
        }
        if (!keepLastSelected) {
            updateSelectedDate(startDate, startDate);
        }
    }

    public void updateSelectedDate(Date startDate, Date endDate) {
        select(start, startDate);
        select(end, endDate);
    }

    private static void select(DatePicker picker, Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    public void setCancelButton(CharSequence text, View.OnClickListener listener) {
        cancel.setText(text);
        cancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    public void setOKButton(CharSequence text, OnClickCallBack callBack) {
        ok.setText(text);
        ok.setOnClickListener(v -> {
            if (callBack == null || !callBack.callBack(v, calendar(start), calendar(end))) {
                dismiss();
            }
        });
    }

    private static Calendar calendar(DatePicker picker) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return c;
    }
}
