/*
 * FragmentActivity base class that forwards every skin registration, removal and applySkin request
 * to its own SkinnableProcessor and relays onCreate, onResume and onDestroy to it. The processor
 * exists only from onCreate onward, which is the earliest point at which the forwarding methods
 * can be used.
 */
package com.huawei.skinner.car.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.huawei.skinner.car.attrimpl.SkinAttr;
import com.huawei.skinner.car.bean.SkinnableWrapper;
import com.huawei.skinner.car.interf.ISkinAble;
import com.huawei.skinner.car.interf.ISkinAdder;
import com.huawei.skinner.car.processor.SkinnableProcessor;

import java.util.List;

/**
 * 匹配换肤框架的FragmentActivity基类
 *
 */
public class SkinBaseFragmentActivity extends FragmentActivity implements ISkinAble, ISkinAdder {
    private static final String TAG = "SkinBaseFragmentActivity";

    /**
     * One processor per activity instance, constructed with the activity as its context.
     */
    private SkinnableProcessor mFragmentActivitySkinProcessor;

    @Override
    public void applySkin(String skinPkgName) {
        mFragmentActivitySkinProcessor.applySkin(skinPkgName);
    }

    @Override
    public void addSkinnableView(SkinnableWrapper wrapper) {
        mFragmentActivitySkinProcessor.addSkinnableView(wrapper);
    }

    @Override
    public void removeSkinnableView(View view) {
        mFragmentActivitySkinProcessor.removeSkinnableView(view);
    }

    @Override
    public void addSkinnableView(ISkinAble skinAble) {
        mFragmentActivitySkinProcessor.addSkinnableView(skinAble);
    }

    @Override
    public void addSkinnableView(View view, String attrName, int resId) {
        mFragmentActivitySkinProcessor.addSkinnableView(view, attrName, resId);
    }

    @Override
    public void addSkinnableView(View view, List<SkinAttr> attrs) {
        mFragmentActivitySkinProcessor.addSkinnableView(view, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built and set up before super.onCreate, so the processor's onCreate precedes the
        // FragmentActivity's own creation steps.
        mFragmentActivitySkinProcessor = new SkinnableProcessor(this);
        mFragmentActivitySkinProcessor.onCreate(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        // Resume and destroy notify the processor only after the superclass, the opposite order to
        // creation.
        super.onResume();
        mFragmentActivitySkinProcessor.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragmentActivitySkinProcessor.onDestroy(this);
    }
}
