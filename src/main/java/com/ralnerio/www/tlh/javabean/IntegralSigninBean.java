/*
 * Reply envelope of code, msg and a single data object carrying a message title and message
 * content.
 */
package com.ralnerio.www.tlh.javabean;

public class IntegralSigninBean {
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
     * A nested class so the reply's data object maps onto it; text it never receives stays null.
     */
    public static class DataBean {
        private String messageTitle;
        private String messageContent;

        public String getMessageTitle() { return messageTitle; }
        public void setMessageTitle(String messageTitle) { this.messageTitle = messageTitle; }
        public String getMessageContent() { return messageContent; }
        public void setMessageContent(String messageContent) { this.messageContent = messageContent; }
    }
}
