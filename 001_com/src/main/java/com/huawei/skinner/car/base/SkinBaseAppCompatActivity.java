/*
 * AppCompatActivity counterpart of the plain Activity base class: one SkinnableProcessor per
 * activity receives every skin registration and applySkin call unchanged, and the activity's
 * onCreate, onResume and onDestroy are relayed to it. The field is null until onCreate runs, so
 * registrations must come after onCreate.
 */
package com.huawei.skinner.car.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.skinner.car.attrimpl.SkinAttr;
import com.huawei.skinner.car.bean.SkinnableWrapper;
import com.huawei.skinner.car.interf.ISkinAble;
import com.huawei.skinner.car.interf.ISkinAdder;
import com.huawei.skinner.car.processor.SkinnableProcessor;

import java.util.List;

/**
 * 匹配换肤框架的AppCompatActivity基类
 *
 */
public class SkinBaseAppCompatActivity extends AppCompatActivity implements ISkinAble, ISkinAdder {
    /**
     * Created in onCreate with this activity as its context and kept for the activity's lifetime.
     */
    private SkinnableProcessor mCompatActivitySkinProcessor;

    @Override
    public void applySkin(String skinPkgName) {
        mCompatActivitySkinProcessor.applySkin(skinPkgName);
    }

    @Override
    public void addSkinnableView(SkinnableWrapper wrapper) {
        mCompatActivitySkinProcessor.addSkinnableView(wrapper);
    }

    @Override
    public void removeSkinnableView(View view) {
        mCompatActivitySkinProcessor.removeSkinnableView(view);
    }

    @Override
    public void addSkinnableView(ISkinAble skinAble) {
        mCompatActivitySkinProcessor.addSkinnableView(skinAble);
    }

    @Override
    public void addSkinnableView(View view, String attrName, int resId) {
        mCompatActivitySkinProcessor.addSkinnableView(view, attrName, resId);
    }

    @Override
    public void addSkinnableView(View view, List<SkinAttr> attrs) {
        mCompatActivitySkinProcessor.addSkinnableView(view, attrs);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order is processor construction, processor onCreate, then super.onCreate; moving
        // super first would let the AppCompat creation steps run before the processor's onCreate
        // has been called.
        mCompatActivitySkinProcessor = new SkinnableProcessor(this);
        mCompatActivitySkinProcessor.onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCompatActivitySkinProcessor.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompatActivitySkinProcessor.onDestroy(this);
    }
}
