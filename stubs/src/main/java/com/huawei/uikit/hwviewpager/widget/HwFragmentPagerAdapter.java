/*
 * Stand-in for the Huawei UI kit's HwFragmentPagerAdapter: the AndroidX FragmentPagerAdapter that
 * resumes only the page in view.
 */
package com.huawei.uikit.hwviewpager.widget;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class HwFragmentPagerAdapter extends FragmentPagerAdapter {
    public HwFragmentPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }
}
