/*
 * Base class for AndroidX fragments that routes skin handling through a SkinnableProcessor:
 * registration and applySkin calls are forwarded unchanged, and the fragment's onCreate, onResume
 * and onDestroy are relayed to it. The processor is built in onCreate from the Context saved in
 * onAttach, while the processor's lifecycle calls receive the fragment itself.
 */
package com.huawei.skinner.car.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.huawei.skinner.car.attrimpl.SkinAttr;
import com.huawei.skinner.car.bean.SkinnableWrapper;
import com.huawei.skinner.car.interf.ISkinAble;
import com.huawei.skinner.car.interf.ISkinAdder;
import com.huawei.skinner.car.processor.SkinnableProcessor;

import java.util.List;

/**
 * 匹配换肤框架的AppCompatFragment基类
 *
 */
public class SkinBaseCompatFragment extends Fragment
        implements ISkinAble, ISkinAdder {

    private Context mContext; // 用于保存当前fragment所处的Context实例

    private SkinnableProcessor mCompatFragmentSkinProcessor;

    @Override
    public void applySkin(String skinPkgName) {
        mCompatFragmentSkinProcessor.applySkin(skinPkgName);
    }

    @Override
    public void addSkinnableView(SkinnableWrapper wrapper) {
        mCompatFragmentSkinProcessor.addSkinnableView(wrapper);
    }

    @Override
    public void removeSkinnableView(View view) {
        mCompatFragmentSkinProcessor.removeSkinnableView(view);
    }

    @Override
    public void addSkinnableView(ISkinAble skinAble) {
        mCompatFragmentSkinProcessor.addSkinnableView(skinAble);
    }

    @Override
    public void addSkinnableView(View view, String attrName, int resId) {
        mCompatFragmentSkinProcessor.addSkinnableView(view, attrName, resId);
    }

    @Override
    public void addSkinnableView(View view, List<SkinAttr> attrs) {
        mCompatFragmentSkinProcessor.addSkinnableView(view, attrs);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fragments are attached before they are created, so this value is in place when onCreate
        // builds the processor.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The processor gets the host Context for construction but the fragment for onCreate, and
        // both happen before super.onCreate.
        mCompatFragmentSkinProcessor = new SkinnableProcessor(mContext);
        mCompatFragmentSkinProcessor.onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onDestroy call super first, then the processor.
        mCompatFragmentSkinProcessor.onResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompatFragmentSkinProcessor.onDestroy(this);
    }
}
