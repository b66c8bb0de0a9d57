/*
 * Same skin delegation as the AndroidX fragment base, but for the platform android.app.Fragment: a
 * SkinnableProcessor receives every ISkinAble and ISkinAdder call and the fragment's create,
 * resume and destroy events. Building the processor needs the Context captured in onAttach, so the
 * processor only exists from onCreate onward, and the forwarding methods must not be called before
 * then.
 */
package com.huawei.skinner.car.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.huawei.skinner.car.attrimpl.SkinAttr;
import com.huawei.skinner.car.bean.SkinnableWrapper;
import com.huawei.skinner.car.interf.ISkinAble;
import com.huawei.skinner.car.interf.ISkinAdder;
import com.huawei.skinner.car.processor.SkinnableProcessor;

import java.util.List;

/**
 * 匹配换肤框架的Fragment基类
 *
 */
public class SkinBaseFragment extends Fragment implements ISkinAble, ISkinAdder {
    private Context mContext; // 用于保存当前fragment所处的Context实例

    /**
     * Null until onCreate, then built from mContext.
     */
    private SkinnableProcessor mFragmentSkinProcessor;

    @Override
    public void applySkin(String skinPkgName) {
        mFragmentSkinProcessor.applySkin(skinPkgName);
    }

    @Override
    public void addSkinnableView(SkinnableWrapper wrapper) {
        mFragmentSkinProcessor.addSkinnableView(wrapper);
    }

    @Override
    public void removeSkinnableView(View view) {
        mFragmentSkinProcessor.removeSkinnableView(view);
    }

    @Override
    public void addSkinnableView(ISkinAble skinAble) {
        mFragmentSkinProcessor.addSkinnableView(skinAble);
    }

    @Override
    public void addSkinnableView(View view, String attrName, int resId) {
        mFragmentSkinProcessor.addSkinnableView(view, attrName, resId);
    }

    @Override
    public void addSkinnableView(View view, List<SkinAttr> attrs) {
        mFragmentSkinProcessor.addSkinnableView(view, attrs);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onAttach precedes onCreate in the fragment lifecycle, so mContext is already set here;
        // the processor's setup then runs ahead of super.onCreate.
        mFragmentSkinProcessor = new SkinnableProcessor(mContext);
        mFragmentSkinProcessor.onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mFragmentSkinProcessor.onResume(this);
    }

    @Override
    public void onDestroy() {
        // The processor's teardown follows the platform's.
        super.onDestroy();
        mFragmentSkinProcessor.onDestroy(this);
    }
}
