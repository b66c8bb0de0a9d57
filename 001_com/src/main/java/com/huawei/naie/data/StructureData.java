/*
 * Holds one element of a house layout: its StructureType kind, an id string, and the key points
 * tracing its shape. HouseData keeps a list of these.
 */
package com.huawei.naie.data;

import java.util.List;

/**
 * 结构化数据
 */
public class StructureData {
    // 结构类型
    private StructureType type;

    // 结构ID
    private String id;

    // 形状关键点
    private List<Point> points;

    public String getId() {
        return id;
    }

    public List<Point> getPoints() {
        return points;
    }

    public StructureType getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public void setType(StructureType type) {
        this.type = type;
    }
}
