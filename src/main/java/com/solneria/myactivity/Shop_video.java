/*
 * Shows a full-screen video view with a media controller and starts playing the address passed in
 * the intent.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import com.solneria.biaodian.R;

/**
 * 全景视频
 * Plays the shop's video from the address in "VDFiles", with the standard playback controls.
 */
public class Shop_video extends Activity {

	private VideoView surface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_video);
		surface = (VideoView) findViewById(R.id.surface);
		surface.setMediaController(new MediaController(this));
		surface.setVideoURI(Uri.parse(getIntent().getStringExtra("VDFiles")));
		// VideoView starts playback once the stream is prepared, so calling start straight after
		// setting the URI is enough.
		surface.start();
	}
}
