// Stand-in for MPAndroidChart (not on Maven Central): the members the data board calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
