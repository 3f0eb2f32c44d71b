/*
 * Converts yuan strings to whole fen, and copies plain text to the clipboard.
 */
package com.ralnerio.www.tlh.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RegexValidateUtils {

    /** Yuan to fen: "12.5" gives "1250". */
    public static String changeY2F(String yuan) {
        // Shifts the point two places, then rounds half up, e.g. " 0.125 " gives "13". Blank or
        // non-numeric input throws NumberFormatException.
        return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
