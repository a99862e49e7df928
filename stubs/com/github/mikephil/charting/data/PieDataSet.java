/* Stand-in for MPAndroidChart's PieDataSet (chart data, not served by any registry here): holds the entries and the label; the display settings change nothing. */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private final String label;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setSliceSpace(float sliceSpace) {
    }

    public void setColors(int... colors) {
    }

    public void setDrawValues(boolean drawValues) {
    }
}
