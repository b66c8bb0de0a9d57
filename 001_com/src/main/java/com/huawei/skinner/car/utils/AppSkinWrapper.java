/*
 * Implements both the skin-adding and the skin-applying interfaces by forwarding to one
 * SkinnableProcessor built from the given Context. Wrapper registration, view removal and
 * applySkin go through that processor. The overloads taking a view with attributes, or an
 * ISkinAble, have empty bodies and register nothing.
 */
package com.huawei.skinner.car.utils;

import android.content.Context;
import android.view.View;

import com.huawei.skinner.car.attrimpl.SkinAttr;
import com.huawei.skinner.car.bean.SkinnableWrapper;
import com.huawei.skinner.car.interf.ISkinAble;
import com.huawei.skinner.car.interf.ISkinAdder;
import com.huawei.skinner.car.processor.SkinnableProcessor;

import java.util.List;

/**
 * 换肤需要处理的安卓原生SDK,或者第三方SDK包装类
 *
 */
public class AppSkinWrapper implements ISkinAdder, ISkinAble {
    /**
     * Created once in the constructor and shared by every forwarding method, so registrations and
     * later applySkin calls act on the same processor state.
     */
    private SkinnableProcessor mSkinProcessor;

    public AppSkinWrapper(Context context) {
        mSkinProcessor = new SkinnableProcessor(context);
    }

    @Override
    public void addSkinnableView(SkinnableWrapper wrapper) {
        mSkinProcessor.addSkinnableView(wrapper);
    }

    @Override
    public void addSkinnableView(View view, String attrName, int resId) {

    }

    @Override
    public void addSkinnableView(View view, List<SkinAttr> skinAttr) {

    }

    @Override
    public void applySkin(String skinName) {
        mSkinProcessor.applySkin(skinName);
    }

    @Override
    public void addSkinnableView(ISkinAble iSkinAble) {

    }

    @Override
    public void removeSkinnableView(View view) {
        mSkinProcessor.removeSkinnableView(view);
    }
}
