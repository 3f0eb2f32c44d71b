/*
 * Holds one page of an anchor's collected goods: a status code and message, a hasMore flag and the
 * goods as nested DataBean rows. Every field has a plain getter and setter with no checks, so a
 * JSON mapper can fill it through the implicit no-argument constructor and readers get back
 * exactly what was written.
 */
package com.ralnerio.www.tlh.live.javabean;

import java.util.List;

/** A page of the anchor's collected goods. */
public class LiveGoodsSelectedBean {
    private int code;
    private String msg;
    /**
     * As a primitive it reads false when the answer leaves it out, so a missing flag looks the
     * same as "no further page".
     */
    private boolean hasMore;
    /**
     * Stays null until set, so a reader must check getData() before iterating.
     */
    private List<DataBean> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public boolean isHasMore() { return hasMore; }
    public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        private String shopId;
        /**
         * Selection state of a row, independent of the server's fields; each new row starts
         * unchecked.
         */
        private boolean checked;
        private String name;
        private String picture;
        private String price;

        public String getShopId() { return shopId; }
        public void setShopId(String shopId) { this.shopId = shopId; }
        public boolean isChecked() { return checked; }
        public void setChecked(boolean checked) { this.checked = checked; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getPicture() { return picture; }
        public void setPicture(String picture) { this.picture = picture; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
    }
}
