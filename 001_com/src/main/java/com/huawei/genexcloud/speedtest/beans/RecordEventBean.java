/*
 * Carries a count of selected items, set at construction and changeable through its setter.
 */
package com.huawei.genexcloud.speedtest.beans;

public class RecordEventBean {
    private int selectSize;

    public RecordEventBean(int selectSize) {
        this.selectSize = selectSize;
    }

    public int getSelectSize() {
        return selectSize;
    }

    public void setSelectSize(int selectSize) {
        this.selectSize = selectSize;
    }
}
