/*
 * A group attribute whose child attributes come from the view's XML attribute set. parseAttrs
 * reads the SkinAttrStyle attributes, and each group attribute id that has a value becomes a child
 * SkinAttr made by SkinAttrsFactory. applySkin then runs every collected child on the same view.
 * parseAttrs must run first, or applySkin has nothing to apply.
 */
package com.huawei.skinner.car.attrimpl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.huawei.android.themesdk.R;
import com.huawei.skinner.car.factory.SkinAttrsFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * style属性
 */

public class StyleAttr extends SkinAttr {

    private static final String TAG = "StyleAttr";

    /**
     * Holds the children created by parseAttrs, in the order of SkinAttrsFactory.getsGroupAttrs().
     * This list is only ever added to.
     */
    private List<SkinAttr> mStyleAttrs = new ArrayList<>();

    /**
     * 判断是否有对应的属性
     */
    private void addStyleAttrs(Context context, TypedArray a) {
        // Each value from getsGroupAttrs is used as an index into the TypedArray obtained with
        // R.styleable.SkinAttrStyle.
        for (int attrId : SkinAttrsFactory.getsGroupAttrs()) {
            // The try sits inside the loop, so one failing attribute is logged and skipped and the
            // rest are still read. For example, when valueId is 0, getResourceEntryName throws
            // Resources.NotFoundException.
            try {
                if (a.hasValue(attrId)) {
                    // The resource id is passed on together with its entry and type names. These
                    // let the factory build a child that can look up the skin version of that
                    // resource.
                    int valueId = a.getResourceId(attrId, 0);
                    SkinAttr skinAttr = SkinAttrsFactory.getAttrById(attrId, valueId,
                            context.getResources().getResourceEntryName(valueId),
                            context.getResources().getResourceTypeName(valueId));
                    if (skinAttr != null) {
                        mStyleAttrs.add(skinAttr);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "parseAttrs: exception!");
            }
        }
    }

    @Override
    public void applySkin(View view, String skinName) {
        // Children are applied in list order to the same view. An empty list makes this a no-op.
        for (SkinAttr attr : mStyleAttrs) {
            if (attr != null) {
                attr.applySkin(view, skinName);
            }
        }
    }

    @Override
    public void parseAttrs(Context context, AttributeSet attrs) {
        super.parseAttrs(context, attrs);
        TypedArray typedArray = null;
        try {
            // No default style attribute or default style resource is passed, so only the XML
            // attributes and the theme are read. The finally block recycles the array even if
            // parsing throws.
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkinAttrStyle, 0, 0);
            addStyleAttrs(context, typedArray);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }
}
