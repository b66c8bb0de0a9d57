/*
 * Describes one icon to draw: the point it sits at, an int icon value, an int size, and a
 * selection flag. The three-argument constructor leaves isSelect false. The empty constructor also
 * leaves point null and icon and size at 0, so callers fill them through the setters.
 */
package com.huawei.naie.data;

/**
 * 标记
 */
public class Marker {
    // 显示的位置
    private Point point;

    // 图标
    private int icon;

    // 图标大小
    private int size;

    // 是否选中
    private boolean isSelect;

    public Marker() {
    }

    /**
     * 构造标记图标
     * @param point
     *            显示的位置
     * @param icon
     *            图标
     * @param size
     *            图标大小
     */
    public Marker(Point point, int icon, int size) {
        super();
        this.point = point;
        this.icon = icon;
        this.size = size;
    }

    public int getIcon() {
        return icon;
    }

    public Point getPoint() {
        return point;
    }

    public int getSize() {
        return size;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
