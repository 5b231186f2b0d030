package com.norsato.features.home;

/**
 * One navigation drawer row: its title, icon and a count shown beside it (the coupon row).
 */
public class Item {
    private String name;
    private int image;
    private int size;

    public Item(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
