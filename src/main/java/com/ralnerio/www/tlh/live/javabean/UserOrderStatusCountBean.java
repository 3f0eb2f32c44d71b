/*
 * Holds the live-order counts per status: a list of DataBean rows, each with a count, an icon
 * address and a title, next to the usual code and message. Rows come back in whatever order they
 * were set.
 */
package com.ralnerio.www.tlh.live.javabean;

import java.util.List;

/** Live order counts by status. */
public class UserOrderStatusCountBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        /**
         * Reads 0 when the row carries no count, which looks the same as a real zero.
         */
        private int count;
        private String icoUrl;
        private String icoTitle;

        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
        public String getIcoUrl() { return icoUrl; }
        public void setIcoUrl(String icoUrl) { this.icoUrl = icoUrl; }
        public String getIcoTitle() { return icoTitle; }
        public void setIcoTitle(String icoTitle) { this.icoTitle = icoTitle; }
    }
}
