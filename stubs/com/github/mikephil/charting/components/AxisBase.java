// Stand-in for MPAndroidChart (not on Maven Central): the members the data board calls.
package com.github.mikephil.charting.components;

/** An axis: its range (NaN = from the data) and its grid. */
public class AxisBase extends ComponentBase {
    private float axisMinimum = Float.NaN;
    private float axisMaximum = Float.NaN;
    private boolean gridDashed;

    public float getAxisMinimum() { return axisMinimum; }

    public void setAxisMinimum(float min) { this.axisMinimum = min; }

    public float getAxisMaximum() { return axisMaximum; }

    public void setAxisMaximum(float max) { this.axisMaximum = max; }

    /**
     * Lengths and phase are ignored and only a flag is set; MPAndroidChart builds a dash effect
     * from them.
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) { gridDashed = true; }

    public boolean isGridDashedLineEnabled() { return gridDashed; }
}
