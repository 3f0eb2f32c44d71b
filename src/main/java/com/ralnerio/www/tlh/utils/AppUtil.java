/*
 * Small app-wide helpers: the build's version code, calendar values for the current month in the
 * device's default time zone, and money text with smaller decimals.
 */
package com.ralnerio.www.tlh.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.ralnerio.www.tlh.BuildConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AppUtil {

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    /** Today's day of the month. */
    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** The days of this month, "1" to the last. */
    public static List<String> getDayListOfMonth() {
        // getActualMaximum gives the real length of the current month, so the list size follows
        // the calendar, e.g. 28 or 29 items in February.
        int days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= days; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    /** An amount in yuan with two decimals, the decimals smaller: "12.5" shows 12.50. */
    public static CharSequence changTVsize(String amount) {
        // Rounds half up to exactly two decimals, e.g. "3.456" gives "3.46" and "7" gives "7.00",
        // so the text always contains a '.'. A non-numeric amount throws NumberFormatException.
        String text = new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
        SpannableString span = new SpannableString(text);
        // The span starts at the point, so the '.' and both decimals draw at 70% size.
        span.setSpan(new RelativeSizeSpan(0.7f), text.indexOf('.'), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
