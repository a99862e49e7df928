/* Stand-in for MPAndroidChart's PieData (chart data, not served by any registry here): holds its data set. */
package com.github.mikephil.charting.data;

public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }
}
