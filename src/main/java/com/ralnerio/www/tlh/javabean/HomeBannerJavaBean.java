/*
 * Reply envelope whose data is a list of entries, each holding one banner's display values and
 * where a tap leads.
 */
package com.ralnerio.www.tlh.javabean;

import java.util.List;

/** Banners of a slot; jumpType 1 = web page at jumpUrl, 2 = in-app screen named by jumpUrl, 0 = none. */
public class HomeBannerJavaBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    /**
     * MineGridAdapter also builds these by hand from grid icons and sets only title, jumpType and
     * jumpUrl, so readers must allow url and backGroundColor to be null.
     */
    public static class DataBean {
        private String url;
        /**
         * The colour is kept as text and is not parsed here.
         */
        private String backGroundColor;
        private String title;
        private int jumpType;
        private String jumpUrl;

        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getBackGroundColor() { return backGroundColor; }
        public void setBackGroundColor(String backGroundColor) { this.backGroundColor = backGroundColor; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public int getJumpType() { return jumpType; }
        public void setJumpType(int jumpType) { this.jumpType = jumpType; }
        public String getJumpUrl() { return jumpUrl; }
        public void setJumpUrl(String jumpUrl) { this.jumpUrl = jumpUrl; }
    }
}
