package com.ralnerio.www.tlh.javabean;

/** A bar or grid cell: img / img1 are drawable ids as strings (selected / unselected), name its label. */
public class MainBottomImage {
    private String img;
    private String img1;
    private String name;

    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getImg1() { return img1; }
    public void setImg1(String img1) { this.img1 = img1; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
