/*
 * Base fragment that connects two helpers to the Android lifecycle. The first is a skin processor,
 * built in onCreate from the context saved in onAttach, and every skin method delegates to it. The
 * second is a visibility tracker, built on first use, which receives the pause, resume,
 * hidden-state, user-visible-hint and save-state events and is given onVisible and onInvisible as
 * its callbacks. Subclasses override those two hooks and getLayout. onDestroy releases the
 * processor and drops the tracker.
 */
package com.huawei.hms.network.speedtest.common.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.huawei.cloudtwopizza.storm.foundation.view.FragmentVisibility;
import com.huawei.skinner.car.attrimpl.SkinAttr;
import com.huawei.skinner.car.bean.SkinnableWrapper;
import com.huawei.skinner.car.interf.ISkinAble;
import com.huawei.skinner.car.interf.ISkinAdder;
import com.huawei.skinner.car.processor.SkinnableProcessor;

import java.util.List;

/**
 * Base Fragment
 *
 */
public abstract class BaseFoundFragment extends Fragment implements ISkinAble, ISkinAdder {

    /**
     * Set in onAttach, which runs before onCreate, so it is available when the skin processor is
     * built.
     */
    private Context fragmentContext;

    private FragmentVisibility mVisibility;

    /**
     * Null until onCreate; every skin method delegates here, so calling one of them earlier throws
     * NullPointerException.
     */
    private SkinnableProcessor mCompatFragmentSkinProcessor;

    @Override
    public void addSkinnableView(SkinnableWrapper wrapper) {
        mCompatFragmentSkinProcessor.addSkinnableView(wrapper);
    }

    @Override
    public void applySkin(String skinFilePath) {
        mCompatFragmentSkinProcessor.applySkin(skinFilePath);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fragmentContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 当前fragment创建时使用的标准皮肤启用信息
        mCompatFragmentSkinProcessor = new SkinnableProcessor(fragmentContext);
        mCompatFragmentSkinProcessor.onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompatFragmentSkinProcessor.onDestroy(this);
        visibility()
            .destroy();
        // Clearing the field after destroy means a later visibility() call builds a fresh tracker
        // instead of reusing the destroyed one.
        mVisibility = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visibility()
            .onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        visibility()
            .onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The processor gets onResume and onDestroy from this class but no pause call.
        mCompatFragmentSkinProcessor.onResume(this);
        visibility()
            .onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        visibility()
            .onSaveInstanceState(outState);
    }

    @Override
    public void removeSkinnableView(View view) {
        mCompatFragmentSkinProcessor.removeSkinnableView(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibility()
            .setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Builds the tracker lazily and binds onVisible and onInvisible as its callbacks. Every
     * lifecycle override reaches it through here, so whichever event comes first creates it.
     */
    protected FragmentVisibility visibility() {
        if (mVisibility == null) {
            mVisibility = new FragmentVisibility(this, this::onVisible, this::onInvisible);
        }
        return mVisibility;
    }

    /**
     * Delegates to the tracker and creates the tracker if none exists yet.
     */
    public boolean visible() {
        return visibility()
            .visible();
    }

    /**
     * For custom skin controls, add skin attribute items, and pass them into the skin list through this interface
     *
     * @param skinnableView View containing skin attribute items
     */
    @Override
    public void addSkinnableView(ISkinAble skinnableView) {
        mCompatFragmentSkinProcessor.addSkinnableView(skinnableView);
    }

    /**
     * Adds a skinnable view with a single skin attribute
     *
     * @param view Skin control
     * @param attrName Skin attributes
     * @param attrValueRefId Skin attribute reference id
     */
    @Override
    public void addSkinnableView(View view, String attrName, int attrValueRefId) {
        mCompatFragmentSkinProcessor.addSkinnableView(view, attrName, attrValueRefId);
    }

    @Override
    public void addSkinnableView(View view, List<SkinAttr> skinAttrs) {
        mCompatFragmentSkinProcessor.addSkinnableView(view, skinAttrs);
    }

    /**
     * When the skin is switched, get the current new skin
     *
     * @return Get view
     */
    protected abstract View getLayout();

    /**
     * Passed to the tracker in visibility() as its second callback; it is empty so that a subclass
     * overrides only the hook it needs.
     */
    protected void onInvisible() {

    }

    /**
     * Passed to the tracker as its first callback; it is empty by default.
     */
    protected void onVisible() {

    }
}
