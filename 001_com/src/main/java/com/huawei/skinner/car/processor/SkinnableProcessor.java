/*
 * Keeps one screen's registry of skinnable views and restyles them when the skin changes. Views
 * join the list through the add methods or through the inflater factory installed in onCreate. A
 * view added after a skin change gets the current skin at once. onResume and onDestroy attach and
 * detach the screen with SkinManager, and onDestroy also cleans and empties the list. All
 * lifecycle and apply calls do nothing while skinning is disabled.
 */
package com.huawei.skinner.car.processor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.view.LayoutInflaterCompat;

import com.huawei.skinner.car.SkinManager;
import com.huawei.skinner.car.attrimpl.SkinAttr;
import com.huawei.skinner.car.bean.SkinnableWrapper;
import com.huawei.skinner.car.factory.SkinAttrsFactory;
import com.huawei.skinner.car.factory.SkinnableViewFactory2;
import com.huawei.skinner.car.interf.ISkinAble;
import com.huawei.skinner.car.interf.ISkinAdder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SkinnableProcessor implements ISkinAdder {

    private static final String TAG = "SkinnableProcessor";

    /**
     * Copy-on-write lets applySkin and onDestroy loop over a snapshot, so an add or remove during
     * the loop does not throw ConcurrentModificationException.
     */
    private final List<SkinnableWrapper> mSkinnableWrapperList = new CopyOnWriteArrayList<>();

    private final Context mContext;

    public SkinnableProcessor(final Context context) {
        this.mContext = context;
    }

    public void addSkinnableView(final SkinnableWrapper skinnableWrapper) {
        if (skinnableWrapper == null) {
            return;
        }

        // Duplicates are judged by SkinnableWrapper.equals and stored once, but the skin is still
        // applied below.
        if (!mSkinnableWrapperList.contains(skinnableWrapper)) {
            mSkinnableWrapperList.add(skinnableWrapper);
        }

        // Catches up a view that registers after a switch, so it does not keep the default look
        // until the next change.
        if (SkinManager.getInstance().hasChangeSkin()) {
            skinnableWrapper.applySkin(SkinManager.getInstance().getCurrentSkin());
        }
    }

    public void applySkin(final String skinPackageName) {
        if (!SkinManager.getInstance().isEnableSkin()) {
            return;
        }

        Log.i(TAG, "applySkin: " + mSkinnableWrapperList.size());
        for (SkinnableWrapper skinnableWrapper : mSkinnableWrapperList) {
            if (skinnableWrapper == null) {
                continue;
            }
            skinnableWrapper.applySkin(skinPackageName);
        }
    }

    public void onCreate(final ISkinAdder skinAdder) {
        if (!SkinManager.getInstance().isEnableSkin()) {
            return;
        }
        try {
            // LayoutInflater accepts a factory only once, so one is installed only when none is
            // set, and any failure is logged rather than thrown.
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            if (layoutInflater != null) {
                if (layoutInflater.getFactory() == null) {
                    LayoutInflaterCompat.setFactory2(layoutInflater, new SkinnableViewFactory2(skinAdder));
                }
            } else {
                Log.e(TAG, "onCreate layoutInflater is null");
            }
        } catch (Exception e) {
            Log.e(TAG, "onCreate:exception!");
        }
    }

    public void onDestroy(final ISkinAble skinAble) {
        if (!SkinManager.getInstance().isEnableSkin()) {
            return;
        }

        // Detaching before cleaning stops update notifications from reaching wrappers that are
        // being torn down.
        SkinManager.getInstance().detach(skinAble);
        for (SkinnableWrapper skinnableWrapper : mSkinnableWrapperList) {
            if (skinnableWrapper == null) {
                continue;
            }
            skinnableWrapper.clean();
        }
        mSkinnableWrapperList.clear();
    }

    public void onResume(final ISkinAble skinAble) {
        if (!SkinManager.getInstance().isEnableSkin()) {
            return;
        }

        SkinManager.getInstance().attach(skinAble);
    }

    @Override
    public void removeSkinnableView(final View view) {
        // The probe holds only the view, so removal finds a stored wrapper only if wrapper
        // equality matches on the view.
        SkinnableWrapper skinnableWrapper = new SkinnableWrapper();
        skinnableWrapper.setView(view);
        mSkinnableWrapperList.remove(skinnableWrapper);
    }

    @Override
    public void addSkinnableView(final View view, final String attr, final int attrValuesResId) {
        // A resource id of 0 is never valid on Android, so it is rejected along with a null view
        // or empty attribute.
        if (view == null || TextUtils.isEmpty(attr) || attrValuesResId == 0) {
            return;
        }

        SkinnableWrapper skinnableWrapper = new SkinnableWrapper();
        skinnableWrapper.setView(view);
        // Entry and type names are read from the id, for example a color resource has type
        // "color". An unknown id makes Resources throw NotFoundException.
        skinnableWrapper.addSkinAttr(SkinAttrsFactory.getAttr(attr, attrValuesResId,
                view.getResources().getResourceEntryName(attrValuesResId),
                view.getResources().getResourceTypeName(attrValuesResId)));

        addSkinnableView(skinnableWrapper);
    }

    @Override
    public void addSkinnableView(final View view, final List<SkinAttr> attrList) {
        if (view == null || attrList == null || attrList.size() == 0) {
            return;
        }

        SkinnableWrapper skinnableWrapper = new SkinnableWrapper();
        skinnableWrapper.setView(view);
        for (SkinAttr skinAttr : attrList) {
            skinnableWrapper.addSkinAttr(skinAttr);
        }

        addSkinnableView(skinnableWrapper);
    }

    @Override
    public void addSkinnableView(final ISkinAble skinAble) {
        // Only objects that are also Views can be wrapped, since wrappers are keyed by view.
        if (!(skinAble instanceof View)) {
            return;
        }

        SkinnableWrapper skinnableWrapper = new SkinnableWrapper();
        View view = (View) skinAble;
        skinnableWrapper.setView(view);

        // When an equal wrapper already exists, its view is reset to this instance instead of a
        // second entry being added.
        if (mSkinnableWrapperList.contains(skinnableWrapper)) {
            for (SkinnableWrapper contain : mSkinnableWrapperList) {
                if (contain.equals(skinnableWrapper)) {
                    contain.setView(view);
                    break;
                }
            }
        } else {
            mSkinnableWrapperList.add(skinnableWrapper);
        }

        if (SkinManager.getInstance().hasChangeSkin()) {
            skinnableWrapper.applySkin(SkinManager.getInstance().getCurrentSkin());
        }
    }
}
