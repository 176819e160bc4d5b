/*
 * Gives a ViewPager one QuestionFragment per scavenger hunt question. Each fragment is built with
 * the owning activity, its page index and the whole question list.
 */
package com.pelvarel.venueiq.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvarel.venueiq.models.scavanger_hunt.ScavangerHuntQuestions;
import com.pelvarel.venueiq.ui.activity.ScavangerHuntDetailsActivity;
import com.pelvarel.venueiq.ui.fragment.QuestionFragment;

import java.util.ArrayList;

public class ScavangerHuntPagerAdapter extends FragmentPagerAdapter{

	ScavangerHuntDetailsActivity activity;
	ArrayList<ScavangerHuntQuestions> questions;
	
	public ScavangerHuntPagerAdapter(ScavangerHuntDetailsActivity activity, FragmentManager fm,ArrayList<ScavangerHuntQuestions> questions) {
		super(fm);
		this.activity = activity;
		this.questions = questions;
	}

	/**
	 * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
	 * position yet, so each page's fragment is created once rather than on every swipe.
	 */
	@Override
	public Fragment getItem(int position) {
		return new QuestionFragment(activity,position,questions);
	}

	@Override
	public int getCount() {
		return questions.size();
	}

}
