/*
 * Shows a diagnosis rating as four bars inflated from a layout and coloured red, yellow or green
 * by level. Poor fills one bar, moderate two, good three and great four. Each plain setter
 * recolours only the bars it names and leaves the others as they were. Each overload that takes a
 * boolean also resets the remaining bars to the check background; the boolean itself is not read.
 */
package com.huawei.genexcloud.speedtest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;

public class DiagnosisLevelView extends LinearLayout {

    /**
     * Bars one to four from layout_diagnosis_level, looked up once in initView.
     */
    private View one;

    private View two;

    private View three;

    private View four;

    public DiagnosisLevelView(Context context) {
        super(context);
        initView(context);
    }

    public DiagnosisLevelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the root's own layout params are not applied; addView
        // supplies wrap-content params instead.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_diagnosis_level, null);
        one = view.findViewById(R.id.v_diagnosis_one);
        two = view.findViewById(R.id.v_diagnosis_two);
        three = view.findViewById(R.id.v_diagnosis_three);
        four = view.findViewById(R.id.v_diagnosis_four);
        addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Changes only the first bar, so bars coloured earlier by a higher level keep their colour;
     * use the boolean overload when lowering a level.
     */
    public void setLevelPoor() {
        one.setBackgroundDrawable(ResUtil.getSkinDrawable(R.drawable.bg_shape_diagnosis_level_red));
    }

    /**
     * isCheck is not read: the call paints one red bar and resets the other three.
     */
    public void setLevelPoor(boolean isCheck) {
        one.setBackgroundDrawable(ResUtil.getSkinDrawable(R.drawable.bg_shape_diagnosis_level_red));
        two.setBackgroundDrawable(ResUtil.getSkinDrawable(R.drawable.bg_shape_diagnose_check_level));
        three.setBackgroundDrawable(ResUtil.getSkinDrawable(R.drawable.bg_shape_diagnose_check_level));
        four.setBackgroundDrawable(ResUtil.getSkinDrawable(R.drawable.bg_shape_diagnose_check_level));
    }

    /**
     * Like setLevelPoor(), this leaves bars three and four untouched.
     */
    public void setLevelModerate() {
        one.setBackgroundDrawable(ResUtil.getSkinDrawable(R.drawable.bg_shape_diagnosis_level_yellow));
        two.setBackgroundDrawable(ResUtil.getSkinDrawable(R.drawable.bg_shape_diagnosis_level_yellow));
    }

    public void setLevelModerate(boolean isCheck) {
        one.setBackgroundDrawable(ResUtil.getSkinDrawable(R.drawable.bg_shape_diagnosis_level_yellow));
        two.setBackgroundDrawable(ResUtil.getSkinDrawable(R.drawable.bg_shape_diagnosis_level_yellow));
        three.setBackgroundDrawable(ResUtil.getSkinDrawable(R.drawable.bg_shape_diagnose_check_level));
        four.setBackgroundDrawable(ResUtil.getSkinDrawable(R.drawable.bg_shape_diagnose_check_level));
    }

    public void setLevelGood() {
        one.setBackgroundDrawable(ResUtil.getSkinDrawable(R.drawable.bg_shape_diagnosis_level_green));
        two.setBackgroundDrawable(ResUtil.getSkinDrawable(R.drawable.bg_shape_diagnosis_level_green));
        three.setBackgroundDrawable(ResUtil.getSkinDrawable(R.drawable.bg_shape_diagnosis_level_green));
    }

    /**
     * Returns the fourth bar to the check background, so this can follow setLevelGreat.
     */
    public void setLevelGood(boolean isCheck) {
        one.setBackgroundDrawable(ResUtil.getSkinDrawable(R.drawable.bg_shape_diagnosis_level_green));
        two.setBackgroundDrawable(ResUtil.getSkinDrawable(R.drawable.bg_shape_diagnosis_level_green));
        three.setBackgroundDrawable(ResUtil.getSkinDrawable(R.drawable.bg_shape_diagnosis_level_green));
        four.setBackgroundDrawable(ResUtil.getSkinDrawable(R.drawable.bg_shape_diagnose_check_level));
    }

    /**
     * Sets all four bars, so there is no boolean overload.
     */
    public void setLevelGreat() {
        one.setBackgroundDrawable(ResUtil.getSkinDrawable(R.drawable.bg_shape_diagnosis_level_green));
        two.setBackgroundDrawable(ResUtil.getSkinDrawable(R.drawable.bg_shape_diagnosis_level_green));
        three.setBackgroundDrawable(ResUtil.getSkinDrawable(R.drawable.bg_shape_diagnosis_level_green));
        four.setBackgroundDrawable(ResUtil.getSkinDrawable(R.drawable.bg_shape_diagnosis_level_green));
    }
}
