/*
 * Formats byte counts as a localized size string with a unit suffix, and converts between
 * yyyy-MM-dd text and epoch milliseconds in the default time zone.
 */
package com.ralrolix.android.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ralrolix.android.R;
import com.ralrolix.android.application.InstagramCleaner;
import com.ralrolix.android.entity.FormatterInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtils {

    @SuppressLint("DefaultLocale")
    public static FormatterInfo formatSize(Context context, long sizeBytes) {
        FormatterInfo formatterInfo = new FormatterInfo();

        String resultString;
        int suffixResId;

        float tempSize = sizeBytes;

        // Move to the next unit while the value is above 900
        suffixResId = R.string.byteShort;
        // Example: 1,500,000 bytes becomes 1464.8 after this step and 1.43 after the next, so it
        // shows as 1.43 with the megabyte suffix; 950 bytes shows as 0.93 kilobytes.
        if (tempSize > 900) {
            suffixResId = R.string.kilobyteShort;
            tempSize = tempSize / 1024;
        }
        if (tempSize > 900) {
            suffixResId = R.string.megabyteShort;
            tempSize = tempSize / 1024;
        }
        if (tempSize > 900) {
            suffixResId = R.string.gigabyteShort;
            tempSize = tempSize / 1024;
        }


        // Decimals shrink as the value grows: two below 10, one below 100, none above. The decimal
        // separator follows the default locale.
        if (tempSize < 1) {
            resultString = String.format("%.2f", tempSize);
        } else if (tempSize < 10) {
            resultString = String.format("%.2f", tempSize);
        } else if (tempSize < 100) {
            resultString = String.format("%.1f", tempSize);
        } else {
            resultString = String.format("%.0f", tempSize);
        }
        formatterInfo.value = resultString;
        formatterInfo.suffix = context.getString(suffixResId);
        // result joins the number and the suffix through the fileSizeSuffix string resource.
        formatterInfo.result = context.getResources().getString(R.string.fileSizeSuffix, resultString, context.getString(suffixResId));

        return formatterInfo;
    }

    public static String formatSizeText(long sizeBytes) {
        // Uses the application context, so callers need no Context of their own.
        FormatterInfo formatSize = FormatUtils.formatSize(InstagramCleaner.getAppContext(), sizeBytes);
        return formatSize.result;
    }

    public static long parseDate(String date) {
        // A new formatter is made per call, since SimpleDateFormat instances are not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = format.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        assert d != null;
        return d.getTime();
    }

    public static String formatDate(long date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


}
