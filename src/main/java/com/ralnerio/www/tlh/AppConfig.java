/*
 * Holds app-wide settings as static fields: fixed constants alongside public non-final fields that
 * any code in the process can overwrite, so they act as shared global state. The config and time
 * URLs are read once, when the class initializes, from the JVM system properties tlh.configUrl and
 * tlh.timeUrl, with built-in defaults.
 */
package com.ralnerio.www.tlh;

/**
 * 全局配置
 */

public class AppConfig {
    /** 公司编号 */
    public static final String COMPANY_ID = "1";
    /** app公众号的AppID */
    public static final String WXAPP_ID = "YOUR_WXAPP_ID";
    /** app的登录secret */
    public static final String WXAPP_SECRET = "YOUR_WXAPP_SECRET";
    /** 是否是测试环境 */
    public static final boolean DEBUG = true;
    /** 地址 */
    public static String BASE_URL = "";
    /** 配置文件地址 (setting: system property tlh.configUrl) */
    public static String CONFIG_URL = System.getProperty("tlh.configUrl", "https://cdnconfig.app-host.example/app/conf/1.txt");
    /** 网络时间地址 (setting: system property tlh.timeUrl) */
    public static String TIME_URL = System.getProperty("tlh.timeUrl", "https://www.aliyun.com");
    /** HMAC 签名使用的秘钥 */
    public static String HMAC_SERET_ADD = "YOUR_HMAC_SECRET";
    /** 把用户的sp文件加上凭证 */
    public static String FILE_KEY_PRFIX = "cdncdn22";

    public static String USER_AGREEMENT = "";

    public static final String USER_FIRST_OPEN = "user_first_open";

    /** 刚调起登录界面，默认值是空的，不然再次调起登录界面走onRresume时候本身就会有一个CODE的缓存对象，会自动帮用户登录 */
    public static String WXAPP_LOGIN_STATE = "";

    /**
     * These start at zero and, being non-final, keep whatever value was stored last for every
     * reader.
     */
    public static double LONGITUDE = 0;
    public static double LATITUDE = 0;
    public static String ADDRESS = "";
    public static String province = "北京市";
    public static String city = "北京市";
    public static String area = "昌平区";

    /**
     * It has no initializer, so as a static int it starts at 0.
     */
    public static int CAN_BUY_PRODUCT;

    public static int CHANCE_NUMBER = 0 ;
    public static long TIME_DIFFERENCE = 0;

    /** 跳转的路径来源 */
    public static String JUMP_SOURCE = "";
    public static String PGY_KEY = "YOUR_PGY_KEY";
    public static boolean isSeekTo = false;
    public static final String LOCATION2 = "wechatpay";
    public static final String WECHAT_PAY_RESULT = "wechatpayAction";
    /**
     * It has no initializer, so it stays null until assigned and readers must allow for null.
     */
    public static String REFUCE_MSG ;

    /** 应用状态 */
    public static class AppStatus {
        /**
         * The two status codes differ in sign, so 0 matches neither of them.
         */
        public static final int STATUS_NORMAL = 1;
        public static final int STATUS_RECYCLE = -1;
    }

}
