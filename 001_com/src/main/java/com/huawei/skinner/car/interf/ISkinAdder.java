/*
 * Registration contract that ties views, attribute lists or self-styling objects to skinning, and
 * removes them by view.
 */
package com.huawei.skinner.car.interf;

import android.view.View;

import com.huawei.skinner.car.attrimpl.SkinAttr;
import com.huawei.skinner.car.bean.SkinnableWrapper;

import java.util.List;

public interface ISkinAdder {
    void addSkinnableView(final SkinnableWrapper skinnableWrapper);

    void removeSkinnableView(final View view);

    /**
     * The resource id supplies the skin value for the named attribute.
     */
    void addSkinnableView(final View view, final String attr, final int attrValuesResId);

    void addSkinnableView(final View view, final List<SkinAttr> attrList);

    void addSkinnableView(final ISkinAble skinAble);
}
