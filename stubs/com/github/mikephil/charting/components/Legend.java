/* Stand-in for MPAndroidChart's Legend (the chart's legend, not served by any registry here): switching it off or on changes nothing. */
package com.github.mikephil.charting.components;

public class Legend {
    public void setEnabled(boolean enabled) {
    }
}
