/*
 * A group attribute for a Toolbar subtitle style. parseAttrs reads the view's
 * subtitleTextAppearance reference, opens that style and turns each group attribute it defines
 * into a child SkinAttr through SkinAttrsFactory. applySkin forwards to each child in order on the
 * same view. The children therefore reflect the referenced style, not the view's own attributes,
 * and parseAttrs must run before applySkin.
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
 * 副标题属性
 */

public class SubtitleTextAppearanceAttr extends SkinAttr {

    private static final String TAG = "SubtitleTextAppearanceAttr";

    /**
     * Filled only by parseAttrs and never cleared, so each parse call appends to the entries
     * already here.
     */
    private final List<SkinAttr> mTextAppearanceStyleAttrs = new ArrayList<>();

    /**
     * 判断是否有对应的属性
     */
    private void addTextAppearanceStyleAttrs(Context context, TypedArray a) {
        // Each value from getsGroupAttrs is used as an index into the SkinAttrStyle array read
        // from the subtitle style.
        for (int attrId : SkinAttrsFactory.getsGroupAttrs()) {
            // Each attribute has its own try, so a lookup failure such as a zero valueId throwing
            // NotFoundException is logged and the loop goes on.
            try {
                if (a.hasValue(attrId)) {
                    int valueId = a.getResourceId(attrId, 0);
                    SkinAttr skinAttr = SkinAttrsFactory.getAttrById(attrId, valueId,
                            context.getResources().getResourceEntryName(valueId),
                            context.getResources().getResourceTypeName(valueId));
                    if (skinAttr != null) {
                        mTextAppearanceStyleAttrs.add(skinAttr);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "parseAttrs: exception!");
            }
        }
    }

    @Override
    public void applySkin(View view, String skinName) {
        // With no subtitle appearance, or with none of its attributes resolved, the list is empty
        // and nothing is applied.
        for (SkinAttr attr : mTextAppearanceStyleAttrs) {
            if (attr != null) {
                attr.applySkin(view, skinName);
            }
        }
    }

    @Override
    public void parseAttrs(Context context, AttributeSet attrs) {
        super.parseAttrs(context, attrs);
        // A null context returns before any TypedArray is obtained, so nothing needs recycling and
        // the list stays as it was.
        if (context == null) {
            return;
        }
        TypedArray appearanceArray = null;
        TypedArray viewArray = null;
        try {
            // This first read uses the view's own XML attributes with the group styleable, only to
            // find the appearance style reference.
            viewArray = context.obtainStyledAttributes(attrs, R.styleable.SkinGroupAttrStyle, 0, 0);
            int textAppearanceId = viewArray.getResourceId(R.styleable.SkinGroupAttrStyle_android_subtitleTextAppearance, 0);
            // textAppearanceId decides whether to read further. The child values come from
            // the referenced style.
            if (textAppearanceId != 0) {
                // The overload that takes a style resource reads attributes straight from that
                // style, not from the view's attribute set.
                appearanceArray = context.obtainStyledAttributes(textAppearanceId, R.styleable.SkinAttrStyle);
                addTextAppearanceStyleAttrs(context, appearanceArray);
            }
        } finally {
            // Both arrays are recycled in finally. appearanceArray stays null when the second read was skipped.
            if (viewArray != null) {
                viewArray.recycle();
            }
            if (appearanceArray != null) {
                appearanceArray.recycle();
            }
        }
    }
}
