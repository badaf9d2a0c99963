/*
 * A plain holder that pairs an image id with its image URL string, both read and set through
 * getters and setters.
 */
package com.cs.huidecoration.data;

public class ProductionItemData {
    private int imgId;
    private String imgUtrl;

    public int getImgId() {
        return this.imgId;
    }

    public void setImgId(final int imgId) {
        this.imgId = imgId;
    }

    public String getImgUtrl() {
        return this.imgUtrl;
    }

    public void setImgUtrl(final String imgUtrl) {
        this.imgUtrl = imgUtrl;
    }
}
