package com.calnovex.weishi.bean;

/**
 * A fixed category of the sort screen: icon resource, title and its parentId.
 */
public class SortBean {
    private int img;
    private String title;
    private int id;

    public SortBean(int img, String title, int id) {
        this.img = img;
        this.title = title;
        this.id = id;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }
}
