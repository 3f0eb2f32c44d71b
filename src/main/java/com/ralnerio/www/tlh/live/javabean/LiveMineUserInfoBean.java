/*
 * Holds the answer to the user's live-profile request: a status code, a message and one DataBean
 * with the account's live identity, counts, token and avatar. The getter/setter pairs do no
 * checking or conversion, so each value is exactly what the mapper or a caller last set.
 */
package com.ralnerio.www.tlh.live.javabean;

/** The user's live profile (isPlay 1 anchor, 0 audience). */
public class LiveMineUserInfoBean {
    private int code;
    private String msg;
    /**
     * Null when the answer carries no data object; callers must check getData() before reading any
     * profile field.
     */
    private DataBean data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String accId;
        /**
         * Fans and support are kept as strings, so any arithmetic on these counts needs parsing
         * first.
         */
        private String fans;
        /**
         * Per the class comment, 1 marks an anchor and 0 an audience member; as an int it reads 0
         * when the field is absent, so a missing value looks like audience.
         */
        private int isPlay;
        /**
         * Numeric, unlike the string ids beside it; an absent value reads as 0.
         */
        private int liverId;
        private String nickName;
        private String phone;
        private String roomId;
        private String status;
        private String support;
        private String token;
        private String userId;
        private String userPic;

        public String getAccId() { return accId; }
        public void setAccId(String accId) { this.accId = accId; }
        public String getFans() { return fans; }
        public void setFans(String fans) { this.fans = fans; }
        public int getIsPlay() { return isPlay; }
        public void setIsPlay(int isPlay) { this.isPlay = isPlay; }
        public int getLiverId() { return liverId; }
        public void setLiverId(int liverId) { this.liverId = liverId; }
        public String getNickName() { return nickName; }
        public void setNickName(String nickName) { this.nickName = nickName; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public String getRoomId() { return roomId; }
        public void setRoomId(String roomId) { this.roomId = roomId; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
        public String getSupport() { return support; }
        public void setSupport(String support) { this.support = support; }
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }
        public String getUserPic() { return userPic; }
        public void setUserPic(String userPic) { this.userPic = userPic; }
    }
}
