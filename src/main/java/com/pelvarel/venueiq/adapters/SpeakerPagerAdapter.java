/*
 * Supplies a ViewPager with one SpeakerFragment per speaker. Each fragment is built from the
 * context, its page index and the full speaker list.
 */
package com.pelvarel.venueiq.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvarel.venueiq.models.program_details.Speaker;
import com.pelvarel.venueiq.ui.fragment.SpeakerFragment;

import java.util.List;

public class SpeakerPagerAdapter extends FragmentPagerAdapter{

	Context context;
	List<Speaker> speakers;
	
	public SpeakerPagerAdapter(Context context,FragmentManager fm,List<Speaker> speakers) {
		super(fm);
		this.context = context;
		this.speakers = speakers;
	}


	// get the width of a page
	@Override
	public float getPageWidth(int position){
		// Returns the superclass value unchanged, so each page takes the pager's full width.
		return super.getPageWidth(position);
	}
	@Override
	public Fragment getItem(int position) {
		// A new fragment is created only when the FragmentManager does not already hold one for
		// this position.
		return new SpeakerFragment(context,position,speakers);
	}

	@Override
	public int getCount() {
		return speakers.size();
	}

}
