/*
 * Checks the signing rules through the app's own request path: each call builds its headers with
 * HeadAssmblyUtils and sends them through the Retrofit RequestApi to the balance endpoint. The
 * backend answers code 1 when it accepts and code 0 with a message when it refuses. The test
 * changes one input at a time: the path that was signed, the token, and the shared secret.
 */
package com.ralnerio.www.tlh;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.tlh.network.HeadAssmblyUtils;
import com.ralnerio.www.tlh.network.RetrofitManager;
import com.ralnerio.www.tlh.network.api.RequestApi;

import org.junit.Test;

import java.util.Map;

/** The app's request signing as the server checks it, and the token rule. */
public class RulesTest extends AppTestBase {

    @Test
    public void signingIsAcceptedOnlyForThePathSentAndTheSecretUserCallsNeedAKnownToken() throws Exception {
        useConfig();
        assertEquals(1, balance("seed-at-anchor", "/api/User/GetUserBalance").getIntValue("code"));
        // The headers are signed for a path with a query string, but the request goes to the plain
        // path, so the server reports 签名错误 (signature error).
        assertRefused("签名错误", balance("seed-at-anchor", "/api/User/GetUserBalance?x=1"));
        // No token, and a token the backend does not know, are both refused with 请先登录 (log in
        // first) even though the signature is valid.
        assertRefused("请先登录", balance(null, "/api/User/GetUserBalance"));
        assertRefused("请先登录", balance("at-unknown", "/api/User/GetUserBalance"));
        // HMAC_SERET_ADD is a static field that the signing reads. Overwriting it makes the same
        // token and path fail the signature check.
        AppConfig.HMAC_SERET_ADD = "another-secret";
        assertRefused("签名错误", balance("seed-at-anchor", "/api/User/GetUserBalance"));
        useConfig();
    }

    private static JSONObject balance(String token, String signedPath) throws Exception {
        Map<String, String> k = HeadAssmblyUtils.HeadAssembly(signedPath);
        return RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getGetUserBalance("1", "1", "1", token, k.get("gmtStr"), k.get("contentMD5"), k.get("hmacCode"))
                .toBlocking().first();
    }

    private static void assertRefused(String msg, JSONObject answer) {
        assertEquals(0, answer.getIntValue("code"));
        assertEquals(msg, answer.getString("msg"));
    }
}
