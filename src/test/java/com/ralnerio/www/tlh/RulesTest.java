package com.ralnerio.www.tlh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.tlh.network.HeadAssmblyUtils;
import com.ralnerio.www.tlh.network.RetrofitManager;
import com.ralnerio.www.tlh.network.api.RequestApi;
import com.ralnerio.www.tlh.utils.DateUtils;
import com.ralnerio.www.tlh.utils.RegexValidateUtils;

import org.junit.Test;

import java.util.Map;

/** Issue 4: the rules the jobs rest on that no job test reaches (money in fen, signing, tokens, clock offset). */
public class RulesTest extends AppTestBase {

    @Test
    public void yuanBecomesFen() {
        assertEquals("1200", RegexValidateUtils.changeY2F("12"));
        assertEquals("1250", RegexValidateUtils.changeY2F("12.5"));
        assertEquals("5", RegexValidateUtils.changeY2F("0.05"));
        assertEquals("880", RegexValidateUtils.changeY2F(" 8.80 "));
    }

    @Test
    public void theServerRefusesAWrongSecretOrAChangedPath() throws Exception {
        useConfig();
        assertEquals(1, balance("seed-at-anchor", "/api/User/GetUserBalance").getIntValue("code"));
        assertRefused("签名错误", balance("seed-at-anchor", "/api/User/GetUserBalance?x=1"));
        AppConfig.HMAC_SERET_ADD = "another-secret";
        assertRefused("签名错误", balance("seed-at-anchor", "/api/User/GetUserBalance"));
        useConfig();
    }

    @Test
    public void userCallsNeedAKnownTokenPublicContentDoesNot() throws Exception {
        useConfig();
        assertRefused("请先登录", balance(null, "/api/User/GetUserBalance"));
        assertRefused("请先登录", balance("at-unknown", "/api/User/GetUserBalance"));
        Map<String, String> k = HeadAssmblyUtils.HeadAssembly("/api/Icon/GetIconList?IconIndex=8");
        JSONObject icons = api().getIconList("8", "1", "1", "1", null, k.get("gmtStr"), k.get("contentMD5"), k.get("hmacCode"))
                .toBlocking().first();
        assertEquals(1, icons.getIntValue("code"));
        assertFalse(icons.getJSONArray("data").isEmpty());
    }

    @Test
    public void clockDifferenceIsNetMinusDeviceInMsAndZeroForAnUnreadableDate() {
        assertEquals(-86_401_000, DateUtils.getTimeDifference("2026-12-31 23:59:59", "2027-01-02 00:00:00"));
        assertEquals(0, DateUtils.getTimeDifference("", "2027-01-02 00:00:00"));
    }

    private static RequestApi api() {
        return RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class);
    }

    private static JSONObject balance(String token, String signedPath) throws Exception {
        Map<String, String> k = HeadAssmblyUtils.HeadAssembly(signedPath);
        return api().getGetUserBalance("1", "1", "1", token, k.get("gmtStr"), k.get("contentMD5"), k.get("hmacCode"))
                .toBlocking().first();
    }

    private static void assertRefused(String msg, JSONObject answer) {
        assertEquals(0, answer.getIntValue("code"));
        assertEquals(msg, answer.getString("msg"));
    }
}
