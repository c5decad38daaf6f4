// Stand-in for MPAndroidChart (not on Maven Central): the members the data board calls.
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.ArrayList;
import java.util.List;

/** One line: its entries and how it is drawn. */
public class LineDataSet implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private List<Entry> values;
    private final String label;
    private int color = 0xFF000000;
    private int circleColor = 0xFF000000;
    private int fillColor = 0xFF000000;
    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private float formLineWidth = 1f;
    private float formSize = 8f;
    private float valueTextSize = 9f;
    private boolean drawFilled;
    private boolean drawValues = true;
    private boolean drawIcons = true;
    private boolean drawCircleHole = true;
    private DashPathEffect formLineDashEffect;
    private IFillFormatter fillFormatter;
    private Drawable fillDrawable;
    private Mode mode = Mode.LINEAR;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values == null ? new ArrayList<>() : values;
        this.label = label;
    }

    @Override public List<Entry> getValues() { return values; }

    /**
     * Only assigns, so null stays null; MPAndroidChart also recomputes the set's min and max for
     * the new values.
     */
    public void setValues(List<Entry> values) { this.values = values; }

    public String getLabel() { return label; }

    @Override public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }

    public int getCircleColor() { return circleColor; }

    public void setCircleColor(int color) { this.circleColor = color; }

    public int getFillColor() { return fillColor; }

    public void setFillColor(int color) { this.fillColor = color; }

    public float getLineWidth() { return lineWidth; }

    public void setLineWidth(float w) { this.lineWidth = w; }

    public float getCircleRadius() { return circleRadius; }

    public void setCircleRadius(float r) { this.circleRadius = r; }

    public float getFormLineWidth() { return formLineWidth; }

    public void setFormLineWidth(float w) { this.formLineWidth = w; }

    public float getFormSize() { return formSize; }

    public void setFormSize(float s) { this.formSize = s; }

    public float getValueTextSize() { return valueTextSize; }

    public void setValueTextSize(float s) { this.valueTextSize = s; }

    public DashPathEffect getFormLineDashEffect() { return formLineDashEffect; }

    public void setFormLineDashEffect(DashPathEffect e) { this.formLineDashEffect = e; }

    public IFillFormatter getFillFormatter() { return fillFormatter; }

    public void setFillFormatter(IFillFormatter f) { this.fillFormatter = f; }

    public Drawable getFillDrawable() { return fillDrawable; }

    public void setFillDrawable(Drawable d) { this.fillDrawable = d; }

    public Mode getMode() { return mode; }

    public void setMode(Mode mode) { this.mode = mode; }

    public boolean isDrawFilledEnabled() { return drawFilled; }

    public void setDrawFilled(boolean b) { this.drawFilled = b; }

    public void setDrawValues(boolean b) { this.drawValues = b; }

    public void setDrawIcons(boolean b) { this.drawIcons = b; }

    public void setDrawCircleHole(boolean b) { this.drawCircleHole = b; }

    public boolean isDrawCircleHoleEnabled() { return drawCircleHole; }

    /**
     * Empty here, so no dashes are kept; MPAndroidChart builds a DashPathEffect for the line from
     * these lengths.
     */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) { }

    /**
     * Empty here; MPAndroidChart sets a dash effect for the highlight line.
     */
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) { }

    /**
     * Empty here; MPAndroidChart recomputes the set's min and max from its entries.
     */
    public void notifyDataSetChanged() { }
}
