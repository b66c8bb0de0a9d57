/*
 * Page holder with getters only; a new instance gives 0 and null, and getContent returns the
 * stored list itself.
 */
package com.huawei.naie.data;

import java.util.List;

/**
 * 户型图查询结果的一页：totalElements 为符合条件的户型总数，content 为本页户型
 */
public class HouseImage {
    private int totalElements;

    private List<House> content;

    public int getTotalElements() {
        return totalElements;
    }

    public List<House> getContent() {
        return content;
    }
}
