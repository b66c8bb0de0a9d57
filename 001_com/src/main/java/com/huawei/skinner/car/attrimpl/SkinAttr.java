/*
 * Abstract base for all skinnable attributes. Each subclass implements applySkin to read its
 * resource for a skin name and push it onto one kind of view. The four fields describe the
 * resource: the attribute name, the referenced resource id, its entry name and its type name.
 * Subclasses pass themselves to SkinResUtils so it can read these fields. The default parseAttrs
 * does nothing; only group attributes override it to collect child attributes from XML.
 */
package com.huawei.skinner.car.attrimpl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 属性基类，不同属性子类实现具体applySkin方法进行换肤
 *
 */
public abstract class SkinAttr {
    /**
     * 属性名称
     */
    protected String attrName;
    /**
     * 属性值
     */
    protected int attrValueRefId;
    /**
     * 属性值名称
     */
    protected String attrValueRefName;
    /**
     * 属性类型名称,如drawable、color等
     */
    protected String attrValueTypeName;

    /**
     * 换肤具体逻辑函数，由子类实现
     */
    public abstract void applySkin(View view, String skinName);

    /**
     * 属性解析处理函数
     */
    public void parseAttrs(Context context, AttributeSet attrs) {
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public int getAttrValueRefId() {
        return attrValueRefId;
    }

    public void setAttrValueRefId(int attrValueRefId) {
        this.attrValueRefId = attrValueRefId;
    }

    public String getAttrValueRefName() {
        return attrValueRefName;
    }

    public void setAttrValueRefName(String attrValueRefName) {
        this.attrValueRefName = attrValueRefName;
    }

    public String getAttrValueTypeName() {
        return attrValueTypeName;
    }

    public void setAttrValueTypeName(String attrValueTypeName) {
        this.attrValueTypeName = attrValueTypeName;
    }

    /**
     * Hash and equality both depend only on attrName. Two attributes with the same name are
     * therefore interchangeable in hash-based collections, whatever their subclass or resource id.
     */
    @Override
    public int hashCode() {
        return attrName == null ? 0 : attrName.hashCode();
    }

    /**
     * 按属性名称判断是否相等
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SkinAttr) {
            SkinAttr skinAttr = (SkinAttr) obj;
            // This compares the other object's attrName against this one. Objects that are not
            // SkinAttr instances are never equal.
            return skinAttr.attrName.equals(this.attrName);
        }
        return false;
    }
}
