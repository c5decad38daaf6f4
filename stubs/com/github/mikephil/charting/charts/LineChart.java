// Stand-in for MPAndroidChart (not on Maven Central): the members the data board calls.
// The chart holds its LineData, draws each line (and its filled area) scaled to the left axis'
// range, and on a touch selects the nearest entry of the first line for its listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import java.util.List;

public class LineChart extends View implements LineDataProvider {
    private LineData data;
    private final ComponentBase description = new ComponentBase();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private OnChartValueSelectedListener listener;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean drawGridBackground;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getData() { return data; }

    @Override public LineData getLineData() { return data; }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public ComponentBase getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    public boolean isDragEnabled() { return dragEnabled; }

    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }

    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoomEnabled = enabled; }

    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }

    public void notifyDataSetChanged() {
        if (data != null) data.notifyDataChanged();
        invalidate();
    }

    /**
     * Only redraws at once; MPAndroidChart animates the lines in over the given milliseconds.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /**
     * With no axis minimum or maximum set, the range runs from 0 to the data's largest y with no
     * padding; MPAndroidChart takes both ends from the data and adds space.
     */
    private float yMin() {
        return Float.isNaN(axisLeft.getAxisMinimum()) ? 0f : axisLeft.getAxisMinimum();
    }

    private float yMax() {
        float max = Float.isNaN(axisLeft.getAxisMaximum()) ? (data == null ? 1f : data.getYMax()) : axisLeft.getAxisMaximum();
        return max <= yMin() ? yMin() + 1f : max;
    }

    private float px(float x) {
        float xMax = data == null || data.getXMax() <= 0 ? 1f : data.getXMax();
        return getPaddingLeft() + x / xMax * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float py(float y) {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + h - (y - yMin()) / (yMax() - yMin()) * h;
    }

    /**
     * Draws only the lines, their fills and a gray base line; the description, legend, axes, grid,
     * point circles and value labels that MPAndroidChart draws are left out.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        for (ILineDataSet set : data.getDataSets()) {
            List<Entry> values = set.getValues();
            if (values.isEmpty()) continue;
            Path line = new Path();
            for (int i = 0; i < values.size(); i++) {
                Entry e = values.get(i);
                if (i == 0) line.moveTo(px(e.getX()), py(e.getY()));
                else line.lineTo(px(e.getX()), py(e.getY()));
            }
            if (set instanceof LineDataSet && ((LineDataSet) set).isDrawFilledEnabled()) {
                LineDataSet lds = (LineDataSet) set;
                float bottom = lds.getFillFormatter() == null ? yMin() : lds.getFillFormatter().getFillLinePosition(set, this);
                Path fill = new Path(line);
                fill.lineTo(px(values.get(values.size() - 1).getX()), py(bottom));
                fill.lineTo(px(values.get(0).getX()), py(bottom));
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                // The fill takes the line's color at alpha 0x1A, not the set's fill color and fill
                // alpha.
                paint.setColor((lds.getColor() & 0x00FFFFFF) | 0x1A000000);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set instanceof LineDataSet ? ((LineDataSet) set).getLineWidth() : 1f);
            canvas.drawPath(line, paint);
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(getPaddingLeft(), py(yMin()), getWidth() - getPaddingRight(), py(yMin()), paint);
    }

    /** Selects the entry of the first line nearest to the touched x. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drag, scale and double-tap settings are ignored, and tapping the selected entry again
        // selects it anew instead of clearing the selection as MPAndroidChart does.
        if (!touchEnabled || data == null || data.getDataSetCount() == 0) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Entry nearest = null;
            for (Entry e : data.getDataSetByIndex(0).getValues()) {
                if (nearest == null || Math.abs(px(e.getX()) - event.getX()) < Math.abs(px(nearest.getX()) - event.getX())) {
                    nearest = e;
                }
            }
            if (listener != null) {
                if (nearest == null) listener.onNothingSelected();
                else listener.onValueSelected(nearest, new Highlight(nearest.getX(), nearest.getY(), 0));
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
