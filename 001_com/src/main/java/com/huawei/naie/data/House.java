/*
 * Read-only house record with six String fields, area included, so nothing is parsed as a number
 * here; with no setter or value constructor, a new instance returns null from every getter.
 */
package com.huawei.naie.data;

/**
 * 户型信息，imageInfo 为 Base64 编码的户型图
 */
public class House {
    private String id;

    private String name;

    private String type;

    private String area;

    private String imageInfo;

    private String address;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getArea() {
        return area;
    }

    public String getImageInfo() {
        return imageInfo;
    }

    public String getAddress() {
        return address;
    }
}
