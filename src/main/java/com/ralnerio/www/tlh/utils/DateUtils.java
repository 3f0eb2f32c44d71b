package com.ralnerio.www.tlh.utils;

import com.ralnerio.www.tlh.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /** netDate - systemDate in ms, both "yyyy-MM-dd HH:mm:ss" in GMT; 0 if either does not parse. */
    public static long getTimeDifference(String netDate, String systemDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return sdf.parse(netDate).getTime() - sdf.parse(systemDate).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /** Stores under "tokenFailureDate" when the token stops being valid: now + seconds, in ms. */
    public static void tokenFailureDate(int seconds) {
        SharePreferenceUtils.putString(MyApplication.getContext(), "tokenFailureDate",
                String.valueOf(System.currentTimeMillis() + seconds * 1000L));
    }
}
