/*
 * Pairs one view, held weakly, with a list of skin attributes; applySkin pushes each attribute
 * onto that view, then lets the view reskin itself if it implements ISkinAble. Equality and
 * hashing follow the wrapped view, so two wrappers around the same live view count as the same
 * entry.
 */
package com.huawei.skinner.car.bean;

import android.view.View;

import com.huawei.skinner.car.attrimpl.SkinAttr;
import com.huawei.skinner.car.interf.ISkinAble;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 换肤需要用到的View包装类，包含一个待换肤的View和其对应的resource
 * attribute list
 *
 */
public class SkinnableWrapper {
    /**
     * Weak, so the wrapper does not keep the view alive; once the view is collected, getView
     * returns null and applySkin does nothing.
     */
    private WeakReference<View> mWeakRefView;

    /**
     * Copy-on-write, so the loop in applySkin iterates a snapshot, and attributes added or removed
     * during that loop cause no ConcurrentModificationException.
     */
    private List<SkinAttr> mAttrs = new CopyOnWriteArrayList<SkinAttr>();

    public void addSkinAttr(SkinAttr attr) {
        if (mAttrs != null && attr != null) {
            // Attributes that are already present by equals are skipped, so adding the same
            // attribute twice leaves one entry.
            if (!mAttrs.contains(attr)) {
                mAttrs.add(attr);
            }
        }
    }

    /**
     * 批量添加SkinAttr
     *
     * @param attrs 待添加SkinAttr的list
     */
    public void addSkinAttrs(List<SkinAttr> attrs) {
        if (attrs == null) {
            return;
        }
        for (SkinAttr attr : attrs) {
            addSkinAttr(attr);
        }
    }

    /**
     * 将SkinAttr应用于对应的View，可以改变View的相应属性，以实现“换肤”的目的
     *
     * @param skinPkgName 皮肤资源包名称
     */
    public void applySkin(String skinPkgName) {
        View view = getView();
        if (view == null) {
            return;
        }
        if (mAttrs != null && mAttrs.size() > 0) {
            for (SkinAttr attr : mAttrs) {
                attr.applySkin(view, skinPkgName);
            }
        }
        if (view instanceof ISkinAble) {
            ((ISkinAble) view).applySkin(skinPkgName);
        }
    }

    /**
     * 去除所有SkinAttr
     */
    public void clean() {
        if (mAttrs != null) {
            mAttrs.clear();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SkinnableWrapper)) {
            return false;
        }

        SkinnableWrapper newW = (SkinnableWrapper) o;
        // Object.equals is identity, so a wrapper equals itself even after its view is collected;
        // otherwise both wrappers must hold the same non-null view.
        if (super.equals(o)) {
            return true;
        } else {
            View thisView = getView();
            View newWView = newW.getView();
            if (thisView != null && thisView.equals(newWView)) {
                return true;
            }
            return false;
        }
    }

    public View getView() {
        return mWeakRefView != null ? mWeakRefView.get() : null;
    }

    @Override
    public int hashCode() {
        View v = getView();
        return v != null ? v.hashCode() : super.hashCode();
    }

    public void removeSkinAttrs(SkinAttr attr) {
        if (mAttrs != null && attr != null) {
            mAttrs.remove(attr);
        }
    }

    public void setView(View view) {
        mWeakRefView = new WeakReference<View>(view);
    }
}
