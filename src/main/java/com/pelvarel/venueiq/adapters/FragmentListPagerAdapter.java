/*
 * Serves a caller-built sequence of fragments to a ViewPager, where each page position is the
 * index given by the order of the addFragment calls.
 */
package com.pelvarel.venueiq.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public FragmentListPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * This method does not notify the pager, so a caller that adds a fragment after the pager has
	 * read getCount must then call notifyDataSetChanged.
	 */
	public void addFragment(Fragment fragment){
		fragments.add(fragment);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
