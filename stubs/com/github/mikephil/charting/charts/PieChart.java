/* Stand-in for MPAndroidChart's PieChart (a chart renderer, not served by any registry here): holds the data and draws nothing. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public Description getDescription() {
        return description;
    }

    /**
     * Ignored here, whereas the library records whether to draw the centre hole.
     */
    public void setDrawHoleEnabled(boolean enabled) {
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Ignored, whereas the library animates the chart.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
    }
}
