/* Stand-in for MPAndroidChart's PieEntry (one slice's value, not served by any registry here): holds the value and the attached data. */
package com.github.mikephil.charting.data;

public class PieEntry {
    private final float value;
    private final Object data;

    public PieEntry(float value, Object data) {
        this.value = value;
        this.data = data;
    }
}
