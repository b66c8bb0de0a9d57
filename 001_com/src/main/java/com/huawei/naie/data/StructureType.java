package com.huawei.naie.data;

/**
 * 结构化立体图类型
 */
public enum StructureType {
    /** 非承重墙 */
    NONBEARINGWALL,
    /** 承重墙 */
    BEARINGWALL,
    /** 窗 */
    WINDOW,
    /** 门 */
    DOOR,
    /** 沙发 */
    SOFA,
    /** 厨房 */
    KITCHEN,
    /** 桌子 */
    DESK,
    /** 茶几 */
    TEAPOY,
    /** 卫生间 */
    TOILETS,
    /** 床 */
    BED,
    /** 电视 */
    TV,

    /** 光猫 */
    ONT
}
