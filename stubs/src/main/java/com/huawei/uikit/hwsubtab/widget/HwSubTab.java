/*
 * Stand-in for the Huawei UI kit's HwSubTab: one tab of an HwSubTabWidget (text, position, tag).
 */
package com.huawei.uikit.hwsubtab.widget;

public class HwSubTab {
    private final HwSubTabWidget parent;
    private CharSequence text;
    private Object tag;
    private int position = -1;

    HwSubTab(HwSubTabWidget parent, CharSequence text) {
        this.parent = parent;
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }

    public HwSubTab setText(CharSequence text) {
        this.text = text;
        parent.updateSubTabText(this);
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public HwSubTab setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    public void select() {
        parent.selectSubTab(this);
    }
}
