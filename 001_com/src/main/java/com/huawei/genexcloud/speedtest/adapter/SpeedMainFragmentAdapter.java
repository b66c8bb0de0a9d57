/*
 * Supplies a pager with fragments from a list passed in at construction. It keeps the caller's
 * list itself, not a copy.
 */
package com.huawei.genexcloud.speedtest.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;

import com.huawei.genexcloud.speedtest.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SpeedMainFragmentAdapter extends FragmentPagerAdapter {
	/**
	 * The empty list is replaced by the constructor argument, which may be null.
	 */
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

	public SpeedMainFragmentAdapter(FragmentManager fm,List<BaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// A position past the end of the list returns null instead of throwing.
		if (fragments != null && fragments.size() > position) {
			return fragments.get(position);
		}
		return null;
	}
}
