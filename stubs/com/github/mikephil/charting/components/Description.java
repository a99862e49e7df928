/* Stand-in for MPAndroidChart's Description (the chart's description label, not served by any registry here): switching it off or on changes nothing. */
package com.github.mikephil.charting.components;

public class Description {
    public void setEnabled(boolean enabled) {
    }
}
