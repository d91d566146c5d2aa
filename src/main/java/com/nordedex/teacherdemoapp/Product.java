package com.nordedex.teacherdemoapp;

/**
 * One document of a diary entry. url is relative to BASE_URL_img, size is the byte count as text,
 * available is 1 once the file is downloaded.
 */
public class Product {

    private int id, available;
    private String name, ftitle, url, type, size;

    public Product(int id, String name, String ftitle, String url, String type, String size, int available) {
        this.id = id;
        this.name = name;
        this.ftitle = ftitle;
        this.url = url;
        this.type = type;
        this.size = size;
        this.available = available;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFtitle() {
        return ftitle;
    }

    public String getUrl() {
        return url;
    }

    public String getSize() {
        return size;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }
}
