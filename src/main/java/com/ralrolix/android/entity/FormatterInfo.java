package com.ralrolix.android.entity;

/**
 * Used by FormatUtils.formatSize(), a long byte size will be converted into a more readable format.
 *
 */
public class FormatterInfo
{
    //the number part of the formatted size
    public String value;
    //the unit part of the formatted size
    public String suffix;
    //the formatted text
    public String result;

    /**
     * The home scanning label is value followed directly by suffix, and only the value part is
     * enlarged.
     */
    @Override
    public String toString()
    {
        return "FormatterInfo{" +
                "value='" + value + '\'' +
                ", suffix='" + suffix + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
