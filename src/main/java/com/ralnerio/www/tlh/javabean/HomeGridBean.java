/*
 * Reply envelope whose data is a list of grid entries, each an icon, a display name and a jump
 * target.
 */
package com.ralnerio.www.tlh.javabean;

import java.util.List;

/** Icons of a grid slot; jumpType/jumpUrl as in HomeBannerJavaBean. */
public class HomeGridBean {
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
     * MineGridAdapter passes icon to ImageUtils.setImage, shows name, and copies name, jumpType
     * and jumpUrl into a banner entry for JumpActivity.
     */
    public static class DataBean {
        private String icon;
        private String name;
        /**
         * An int field, so it stays 0 when never set.
         */
        private int jumpType;
        private String jumpUrl;

        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getJumpType() { return jumpType; }
        public void setJumpType(int jumpType) { this.jumpType = jumpType; }
        public String getJumpUrl() { return jumpUrl; }
        public void setJumpUrl(String jumpUrl) { this.jumpUrl = jumpUrl; }
    }
}
