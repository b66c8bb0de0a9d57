/*
 * Serves as the LayoutInflater factory that both builds each view and records which of its
 * attributes point at resources, so a skin can swap them later. onCreateView first creates the
 * view, through the AppCompat delegate, then framework class prefixes or the full class name, and
 * only for a non-null view collects its skinnable attributes. Recorded attributes go to mSkinAdder
 * in one SkinnableWrapper per view; a view with none is still handed over when it implements
 * ISkinAble.
 */
package com.huawei.skinner.car.factory;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.skinner.car.attrimpl.SkinAttr;
import com.huawei.skinner.car.bean.SkinnableWrapper;
import com.huawei.skinner.car.constants.SkinConstants;
import com.huawei.skinner.car.interf.ISkinAble;
import com.huawei.skinner.car.interf.ISkinAdder;
import com.huawei.skinner.car.utils.LayoutInflaterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 布局加载工厂：创建View，并记录其引用资源的可换肤属性，交给ISkinAdder管理。
 */
public class SkinnableViewFactory2 implements LayoutInflater.Factory2 {
    private static final String TAG = "SkinnableViewFactory2";

    /**
     * Tried in order for bare tag names and the first that yields a view wins, so "View" resolves
     * to android.view.View only after android.widget.View is not found.
     */
    private static final String[] CLASS_PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    /**
     * Only values starting with this are taken as resource references; literal values such as
     * "#FF0000" or "12dp" are skipped.
     */
    private static final String REF_PREFIX = "@";

    /**
     * May be null; views are then still created, but no attributes are recorded.
     */
    private final ISkinAdder mSkinAdder;

    public SkinnableViewFactory2(ISkinAdder skinAdder) {
        mSkinAdder = skinAdder;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = createView(parent, name, context, attrs);
        if (view != null) {
            collectSkinAttrs(view, context, attrs);
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Forwards with a null parent, so both inflater entry points create views and collect
        // attributes the same way.
        return onCreateView(null, name, context, attrs);
    }

    /**
     * AppCompat screens get AppCompat's widgets (and view-level android:theme); other names are
     * created by class name. Null lets the inflater's own factories (e.g. fragments) handle it.
     */
    private View createView(View parent, String name, Context context, AttributeSet attrs) {
        View view = null;
        AppCompatActivity activity = findAppCompatActivity(context);
        if (activity != null) {
            // A null from the delegate falls through to plain creation below.
            view = activity.getDelegate().createView(parent, name, context, attrs);
        }
        if (view != null) {
            return view;
        }
        LayoutInflater inflater = LayoutInflaterUtils.getLayoutInflater(context);
        try {
            // A dot means a fully qualified class name, passed with no prefix; otherwise each
            // framework prefix is tried, and a ClassNotFoundException just moves on to the next
            // one.
            if (name.indexOf('.') == -1) {
                for (String prefix : CLASS_PREFIXES) {
                    try {
                        view = LayoutInflaterUtils.createView(inflater, context, name, prefix, attrs);
                    } catch (ClassNotFoundException e) {
                        view = null;
                    }
                    if (view != null) {
                        break;
                    }
                }
            } else {
                view = LayoutInflaterUtils.createView(inflater, context, name, null, attrs);
            }
        } catch (ClassNotFoundException | InflateException e) {
            // A full name that fails to load, or an inflate error, is logged and returned as null
            // instead of thrown, so inflation can go on without this factory.
            Log.w(TAG, "createView failed: " + name);
            view = null;
        }
        return view;
    }

    private static AppCompatActivity findAppCompatActivity(Context context) {
        Context current = context;
        // Walks down ContextWrapper layers, such as a theme wrapper added by a view-level
        // android:theme, until an AppCompatActivity appears.
        while (current instanceof ContextWrapper) {
            if (current instanceof AppCompatActivity) {
                return (AppCompatActivity) current;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            // A wrapper whose base is itself would loop forever, so the walk stops there; a null
            // base ends it through the instanceof test.
            if (base == current) {
                break;
            }
            current = base;
        }
        return null;
    }

    /**
     * Records each supported attribute whose value references a resource, and the style and text
     * appearance groups. A view with hwSkinEnable="false" is left out.
     */
    private void collectSkinAttrs(View view, Context context, AttributeSet attrs) {
        if (mSkinAdder == null || attrs == null) {
            return;
        }
        Resources resources = context.getResources();
        List<SkinAttr> skinAttrs = new ArrayList<>();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attrName = attrs.getAttributeName(i);
            String attrValue = attrs.getAttributeValue(i);
            // The enable flag is never recorded itself; only the literal "false" drops the whole
            // view, discarding attributes already collected and skipping the ISkinAble path, while
            // any other value is ignored.
            if (SkinConstants.ATTR_SKIN_ENABLE.equals(attrName)) {
                if (Boolean.FALSE.toString().equals(attrValue)) {
                    return;
                }
                continue;
            }
            SkinAttr skinAttr = null;
            if (SkinAttrsFactory.isSupportedSingleAttr(attrName)) {
                if (TextUtils.isEmpty(attrValue) || !attrValue.startsWith(REF_PREFIX)) {
                    continue;
                }
                // A zero id means no resolvable resource, so the attribute is skipped.
                int refId = attrs.getAttributeResourceValue(i, 0);
                if (refId == 0) {
                    continue;
                }
                try {
                    // The attribute is recorded with its id plus entry and type names, for
                    // instance "bg_main" and "drawable"; an id unknown to these resources drops
                    // only this attribute.
                    skinAttr = SkinAttrsFactory.getAttr(attrName, refId, resources.getResourceEntryName(refId),
                            resources.getResourceTypeName(refId));
                } catch (Resources.NotFoundException e) {
                    Log.w(TAG, "collectSkinAttrs: no resource for " + attrName);
                }
            } else if (SkinAttrsFactory.isSupportedGroupAttr(attrName)) {
                // Group attributes are built from the whole AttributeSet and the context rather
                // than one value, so they bypass the reference checks above.
                skinAttr = SkinAttrsFactory.getGroupAttr(attrName, context, attrs);
            }
            if (skinAttr != null) {
                skinAttrs.add(skinAttr);
            }
        }
        // Recorded attributes take precedence: an ISkinAble view that has them is registered only
        // through the wrapper, not also as itself.
        if (!skinAttrs.isEmpty()) {
            SkinnableWrapper wrapper = new SkinnableWrapper();
            wrapper.setView(view);
            wrapper.addSkinAttrs(skinAttrs);
            mSkinAdder.addSkinnableView(wrapper);
        } else if (view instanceof ISkinAble) {
            mSkinAdder.addSkinnableView((ISkinAble) view);
        }
    }
}
