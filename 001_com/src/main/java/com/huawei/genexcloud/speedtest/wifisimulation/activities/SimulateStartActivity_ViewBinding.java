/*
 * Butter Knife view binding for SimulateStartActivity. The constructor looks up each view by id
 * under a root view and assigns it straight into the activity's package-visible fields. unbind
 * later sets those same fields to null. The lookups are optional, so a layout missing an id leaves
 * that field null instead of failing.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.huawei.genexcloud.speedtest.R;
import butterknife.internal.Utils;
import com.huawei.genexcloud.speedtest.view.EmptyView;
import com.huawei.genexcloud.speedtest.wifisimulation.component.RoundRectLayout;
import com.huawei.genexcloud.speedtest.wifisimulation.component.WifiResultTipsView;
import com.huawei.naie.houseview.HouseView;
import com.huawei.uikit.hwbutton.widget.HwButton;

/**
 * view bindings of the wifi simulation activity
 */
public class SimulateStartActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as already cleared.
     */
    private SimulateStartActivity target;

    /**
     * Uses the window's decor view as the root so the lookups cover the whole activity layout.
     */
    public SimulateStartActivity_ViewBinding(SimulateStartActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SimulateStartActivity_ViewBinding(SimulateStartActivity target, View source) {
        this.target = target;

        // The quoted text names the field in errors raised when a found view has the wrong type.
        target.mIvBack = Utils.findOptionalViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mHouseView = Utils.findOptionalViewAsType(source, R.id.house_view, "field 'mHouseView'", HouseView.class);
        // The add and delete controls are bound as TextView, matching the activity's field types.
        target.mLlAddAp = Utils.findOptionalViewAsType(source, R.id.ll_add_ap, "field 'mLlAddAp'", TextView.class);
        target.mLlDeleteAp = Utils.findOptionalViewAsType(source, R.id.ll_delete_ap, "field 'mLlDeleteAp'", TextView.class);
        target.mBtnStartSimulate = Utils.findOptionalViewAsType(source, R.id.btn_start_simulate, "field 'mBtnStartSimulate'",
            HwButton.class);

        target.mViewTips = Utils.findOptionalViewAsType(source, R.id.view_tips, "field 'mViewTips'", WifiResultTipsView.class);
        target.mViewStart = Utils.findOptionalViewAsType(source, R.id.view_start, "field 'mViewStart'", LinearLayout.class);

        target.mIvResult = Utils.findOptionalViewAsType(source, R.id.iv_result, "field 'mIvResult'", ImageView.class);
        target.mTvResultTips =
            Utils.findOptionalViewAsType(source, R.id.tv_result_tips, "field 'mTvResultTips'", TextView.class);
        target.mTvResult = Utils.findOptionalViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
        target.mTvResultExtra =
            Utils.findOptionalViewAsType(source, R.id.tv_result_extra, "field 'mTvResultExtra'", TextView.class);
        target.mTvResultLevel =
            Utils.findOptionalViewAsType(source, R.id.tv_result_level, "field 'mTvResultLevel'", TextView.class);
        target.mTvResultSuggest =
            Utils.findOptionalViewAsType(source, R.id.tv_result_suggest, "field 'mTvResultSuggest'", TextView.class);

        target.mIvHelpful = Utils.findOptionalViewAsType(source, R.id.iv_helpful, "field 'mIvHelpful'", ImageView.class);
        target.mTvHelpful = Utils.findOptionalViewAsType(source, R.id.tv_helpful, "field 'mTvHelpful'", TextView.class);
        target.mViewHelpful =
            Utils.findOptionalViewAsType(source, R.id.view_helpful, "field 'mViewHelpful'", LinearLayout.class);

        target.mIvNotHelpful = Utils.findOptionalViewAsType(source, R.id.iv_not_helpful, "field 'mIvNotHelpful'",
            ImageView.class);
        target.mTvNotHelpful = Utils.findOptionalViewAsType(source, R.id.tv_not_helpful, "field 'mTvNotHelpful'",
            TextView.class);
        target.mViewNotHelpful =
            Utils.findOptionalViewAsType(source, R.id.view_not_helpful, "field 'mViewNotHelpful'", LinearLayout.class);

        target.mViewResult = Utils.findOptionalViewAsType(source, R.id.view_result, "field 'mViewResult'", LinearLayout.class);
        target.mBtnReSimulate = Utils.findOptionalViewAsType(source, R.id.btn_resimulate, "field 'mBtnReSimulate'",
            HwButton.class);
        target.mBtnSave = Utils.findOptionalViewAsType(source, R.id.btn_save, "field 'mBtnSave'", HwButton.class);

        target.mEmptyView = Utils.findOptionalViewAsType(source, R.id.view_house_empty, "field 'mEmptyView'", EmptyView.class);
        target.mRoundView =
            Utils.findOptionalViewAsType(source, R.id.round_view, "field 'mRoundView'", RoundRectLayout.class);
    }

    @Override
    public void unbind() {
        // The field is nulled before the views are cleared, so a second call throws
        // IllegalStateException.
        SimulateStartActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every field assigned in the constructor is released so the activity holds no view
        // references after unbinding.
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mHouseView = null;
        target.mLlAddAp = null;
        target.mLlDeleteAp = null;
        target.mBtnStartSimulate = null;

        target.mViewTips = null;
        target.mViewStart = null;

        target.mIvResult = null;
        target.mTvResultTips = null;
        target.mTvResult = null;
        target.mTvResultExtra = null;
        target.mTvResultLevel = null;
        target.mTvResultSuggest = null;

        target.mIvHelpful = null;
        target.mTvHelpful = null;
        target.mViewHelpful = null;

        target.mIvNotHelpful = null;
        target.mTvNotHelpful = null;
        target.mViewNotHelpful = null;
        target.mViewResult = null;

        target.mBtnReSimulate = null;
        target.mBtnSave = null;

        target.mEmptyView = null;
        target.mRoundView = null;
    }
}
