package com.ralnerio.www.tlh.javabean;

/** A day of the sign-in grid: singType 1 signed, 0 not signed on a passed day, 2 not signed yet. */
public class MyIntegralSingBean {
    private int date;
    private int singType;

    public int getDate() { return date; }
    public void setDate(int date) { this.date = date; }
    public int getSingType() { return singType; }
    public void setSingType(int singType) { this.singType = singType; }
}
