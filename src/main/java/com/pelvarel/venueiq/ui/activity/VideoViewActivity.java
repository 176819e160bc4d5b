/*
 * Plays a video from a URL passed in the intent, with the intent's title shown in the toolbar. A
 * buffering dialog is shown while the player loads and is dismissed when the player reports it is
 * prepared, at which point playback starts.
 */
package com.pelvarel.venueiq.ui.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.github.rtoshiro.view.video.FullscreenVideoLayout;
import com.venuiq.americanscms19.R;

public class VideoViewActivity extends  VenuIQBaseActivity{

	private String videoUrl;
	private String abstractType;
	private String abstractTitle;

	FullscreenVideoLayout videoLayout;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoview);
		// Any extra that is missing stays null, including the title handed to the toolbar.
		if (getIntent() != null) {
			videoUrl = getIntent().getStringExtra("web_view_url");
			abstractType = getIntent().getStringExtra("abstract_type");
			abstractTitle = getIntent().getStringExtra("abstract_title");
		}
		showToolbar(true, true, abstractTitle);  
	
		videoLayout = (FullscreenVideoLayout) findViewById(R.id.VideoView);
		videoLayout.setActivity(this);
		showProgressDialog(R.string.buffering, true);

		// Parse or load failures are logged and not rethrown, so the screen stays open.
		try {
            Uri uri=Uri.parse(videoUrl);           
            videoLayout.setVideoURI(uri);
		}catch (Exception e){
			Log.e("Error", e.getMessage());
			e.printStackTrace();
		}

        videoLayout.requestFocus();
		// The buffering dialog is closed only from this callback, which is also where playback
		// starts.
		videoLayout.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				dismissProgressDialog(); 
				videoLayout.start();
			}
		});

	}

}
