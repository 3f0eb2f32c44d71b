package com.ralnerio.www.tlh.network;

import android.util.Base64;

import com.ralnerio.www.tlh.AppConfig;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signing headers of a request: gmtStr (GMT time corrected by AppConfig.TIME_DIFFERENCE),
 * contentMD5 (Base64 MD5 of the path and query as sent) and hmacCode (Base64 HmacSHA256, keyed
 * with AppConfig.HMAC_SERET_ADD, over gmtStr + "\n" + contentMD5 + "\n" + path).
 */
public class HeadAssmblyUtils {

    public static Map<String, String> HeadAssembly(String path) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String gmtStr = sdf.format(new Date(System.currentTimeMillis() + AppConfig.TIME_DIFFERENCE));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(path.getBytes("UTF-8"));
        String contentMD5 = Base64.encodeToString(md5, Base64.NO_WRAP);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(AppConfig.HMAC_SERET_ADD.getBytes("UTF-8"), "HmacSHA256"));
        byte[] hmac = mac.doFinal((gmtStr + "\n" + contentMD5 + "\n" + path).getBytes("UTF-8"));
        Map<String, String> map = new HashMap<>();
        map.put("gmtStr", gmtStr);
        map.put("contentMD5", contentMD5);
        map.put("hmacCode", Base64.encodeToString(hmac, Base64.NO_WRAP));
        return map;
    }
}
