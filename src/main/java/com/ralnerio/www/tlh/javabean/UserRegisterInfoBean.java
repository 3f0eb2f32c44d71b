/*
 * Carries one session answer: an int code, a msg string and a nested DataBean with profile and
 * token fields. Nothing here validates or converts a value; each field is read and written through
 * its own getter and setter. An absent value stays null, or 0 for code.
 */
package com.ralnerio.www.tlh.javabean;

/** A session answer (login, token refresh). */
public class UserRegisterInfoBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * Profile and token data of the session. Every field is a String, expires_in included, so a
     * caller that needs the lifetime as a number must parse it and handle null.
     */
    public static class DataBean {
        private String companyId;
        private String userPhone;
        private String realName;
        private String nickName;
        private String headUrl;
        private String access_token;
        private String refresh_token;
        private String expires_in;
        private String token_type;
        /**
         * A further string named data inside the nested object. It is separate from the outer
         * getData, which returns this DataBean itself.
         */
        private String data;

        public String getCompanyId() { return companyId; }
        public void setCompanyId(String companyId) { this.companyId = companyId; }
        public String getUserPhone() { return userPhone; }
        public void setUserPhone(String userPhone) { this.userPhone = userPhone; }
        public String getRealName() { return realName; }
        public void setRealName(String realName) { this.realName = realName; }
        public String getNickName() { return nickName; }
        public void setNickName(String nickName) { this.nickName = nickName; }
        public String getHeadUrl() { return headUrl; }
        public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
        public String getAccess_token() { return access_token; }
        public void setAccess_token(String access_token) { this.access_token = access_token; }
        public String getRefresh_token() { return refresh_token; }
        public void setRefresh_token(String refresh_token) { this.refresh_token = refresh_token; }
        public String getExpires_in() { return expires_in; }
        public void setExpires_in(String expires_in) { this.expires_in = expires_in; }
        public String getToken_type() { return token_type; }
        public void setToken_type(String token_type) { this.token_type = token_type; }
        public String getData() { return data; }
        public void setData(String data) { this.data = data; }
    }
}
