/*
 * Holds one house layout: an id, a minimum and a maximum corner point, a 3D position kept in
 * ontPos, and the list of StructureData elements that make up the plan. HouseMap.getHouseData
 * hands callers an instance of this class after parsing the reply.
 */
package com.huawei.naie.data;

import java.util.List;

/**
 * 房屋结构化数据
 */
public class HouseData {
    // 房屋id
    private String houseId;

    // 房屋最小点坐标
    private Point minPoint;

    // 房屋最大点坐标
    private Point maxPoint;

    // 光猫位置
    private Point3D ontPos;

    // 房屋结构化数据列表
    private List<StructureData> structureDataList;

    public String getHouseId() {
        return houseId;
    }

    public Point getMaxPoint() {
        return maxPoint;
    }

    public Point getMinPoint() {
        return minPoint;
    }

    public Point3D getOntPos() {
        return ontPos;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this object. The
     * value is null until setStructureDataList has run.
     */
    public List<StructureData> getStructureDataList() {
        return structureDataList;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public void setMaxPoint(Point maxPoint) {
        this.maxPoint = maxPoint;
    }

    public void setMinPoint(Point minPoint) {
        this.minPoint = minPoint;
    }

    public void setOntPos(Point3D ontPos) {
        this.ontPos = ontPos;
    }

    public void setStructureDataList(List<StructureData> structureDataList) {
        this.structureDataList = structureDataList;
    }
}
