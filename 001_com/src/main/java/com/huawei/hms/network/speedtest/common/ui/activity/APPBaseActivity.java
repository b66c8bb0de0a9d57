/*
 * Routes every skinning call this activity receives to one SkinnableProcessor, which it creates in
 * onCreate and notifies on resume and destroy. Subclasses get skin support through ISkinAble and
 * ISkinAdder without code of their own.
 */
package com.huawei.hms.network.speedtest.common.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.huawei.skinner.car.attrimpl.SkinAttr;
import com.huawei.skinner.car.bean.SkinnableWrapper;
import com.huawei.skinner.car.interf.ISkinAble;
import com.huawei.skinner.car.interf.ISkinAdder;
import com.huawei.skinner.car.processor.SkinnableProcessor;

import java.util.List;

public abstract class APPBaseActivity extends BaseActivity implements ISkinAble, ISkinAdder {
    /**
     * Null until onCreate runs, so any add, remove or apply call made before then throws
     * NullPointerException.
     */
    private SkinnableProcessor mCompatActivitySkinProcessor;

    @Override
    public void addSkinnableView(SkinnableWrapper skinnable) {
        mCompatActivitySkinProcessor.addSkinnableView(skinnable);
    }

    @Override
    public void applySkin(String skinName) {
        mCompatActivitySkinProcessor.applySkin(skinName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The processor is built and given onCreate before super.onCreate, so any add or apply
        // call made during the base class setup already finds it.
        mCompatActivitySkinProcessor = new SkinnableProcessor(this);
        mCompatActivitySkinProcessor.onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the processor stays usable during the base class
        // teardown.
        mCompatActivitySkinProcessor.onDestroy(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCompatActivitySkinProcessor.onResume(this);
    }

    @Override
    public void removeSkinnableView(View view) {
        mCompatActivitySkinProcessor.removeSkinnableView(view);
    }

    @Override
    public void addSkinnableView(ISkinAble skinable) {
        mCompatActivitySkinProcessor.addSkinnableView(skinable);
    }

    @Override
    public void addSkinnableView(View view, String attrName, int attrType) {
        mCompatActivitySkinProcessor.addSkinnableView(view, attrName, attrType);
    }

    @Override
    public void addSkinnableView(View view, List<SkinAttr> skinAttrs) {
        mCompatActivitySkinProcessor.addSkinnableView(view, skinAttrs);
    }
}
