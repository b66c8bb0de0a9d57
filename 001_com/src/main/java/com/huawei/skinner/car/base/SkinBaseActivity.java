/*
 * Activity base class that passes all skin work to a single SkinnableProcessor: each ISkinAble and
 * ISkinAdder method forwards its arguments unchanged, and the lifecycle callbacks drive the
 * processor's onCreate, onResume and onDestroy. The processor is only created in onCreate, so the
 * forwarding methods must not be called before that.
 */
package com.huawei.skinner.car.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.huawei.skinner.car.attrimpl.SkinAttr;
import com.huawei.skinner.car.bean.SkinnableWrapper;
import com.huawei.skinner.car.interf.ISkinAble;
import com.huawei.skinner.car.interf.ISkinAdder;
import com.huawei.skinner.car.processor.SkinnableProcessor;

import java.util.List;

/**
 * 匹配换肤框架的Activity基类
 *
 */
public class SkinBaseActivity extends Activity implements ISkinAble, ISkinAdder {
    private SkinnableProcessor mActivitySkinProcessor;

    @Override
    public void applySkin(String skinPkgName) {
        mActivitySkinProcessor.applySkin(skinPkgName);
    }

    @Override
    public void addSkinnableView(SkinnableWrapper wrapper) {
        mActivitySkinProcessor.addSkinnableView(wrapper);
    }

    @Override
    public void removeSkinnableView(View view) {
        mActivitySkinProcessor.removeSkinnableView(view);
    }

    @Override
    public void addSkinnableView(ISkinAble skinAble) {
        mActivitySkinProcessor.addSkinnableView(skinAble);
    }

    @Override
    public void addSkinnableView(View view, String attrName, int resId) {
        mActivitySkinProcessor.addSkinnableView(view, attrName, resId);
    }

    @Override
    public void addSkinnableView(View view, List<SkinAttr> attrs) {
        mActivitySkinProcessor.addSkinnableView(view, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The processor is built and its onCreate runs before super.onCreate, so its setup comes
        // ahead of the platform's creation steps.
        mActivitySkinProcessor = new SkinnableProcessor(this);
        mActivitySkinProcessor.onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Here and in onDestroy the platform callback runs first and the processor second, the
        // reverse of the order in onCreate.
        super.onResume();
        mActivitySkinProcessor.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivitySkinProcessor.onDestroy(this);
    }
}
