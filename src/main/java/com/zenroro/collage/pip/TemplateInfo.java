package com.zenroro.collage.pip;

/** One entry of the remote template list: {"name":"A15","index":1,"vip":0}. */
public class TemplateInfo {
    private String name;
    private int index;
    private int vip;

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    /** 1 means the template is for VIP users only. */
    public int isVip() {
        return vip;
    }
}
