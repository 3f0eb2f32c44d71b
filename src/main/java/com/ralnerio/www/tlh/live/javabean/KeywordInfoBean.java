package com.ralnerio.www.tlh.live.javabean;

/** EventBus message: the goods picker's search keyword. */
public class KeywordInfoBean {
    private String keyword;

    public KeywordInfoBean(String keyword) { this.keyword = keyword; }
    public String getKeyword() { return keyword; }
}
