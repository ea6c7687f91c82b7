package com.melvorix.driver.viewholder;

/**
 * One cell of the picture grid: itemType 0 is a picked picture at url (a file path), 1 the add
 * tile.
 */
public class PicItem {
    public int itemType;
    public String url;

    public PicItem(int itemType) {
        this.itemType = itemType;
    }

    public PicItem(int itemType, String url) {
        this.itemType = itemType;
        this.url = url;
    }
}
