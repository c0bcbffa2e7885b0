/*
 * Shows the passed-in photos in a ViewPager with a page counter. onCreate picks the photo string
 * for the mode, counts its '|'-separated entries and hands the whole string to
 * ImageBrowserAdapter; onPageSelected keeps the counter in step.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.TextView;

import com.solneria.biaodian.R;

/**
 * 查看图片
 * Pages through a review's photos: "mProfile" (all of them, joined by "|") in album mode, "path"
 * (the one photo) in photo mode, starting at "position". The counter shows which photo is shown.
 */
public class ImageBrowserActivity extends Activity {

	private ViewPager mSvpPager;
	private TextView mPtvPage;
	private int mTotal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_imagebrowser);
		mSvpPager = (ViewPager) findViewById(R.id.imagebrowser_svp_pager);
		mPtvPage = (TextView) findViewById(R.id.imagebrowser_ptv_page);
		String type = getIntent().getStringExtra("image_type");
		String photos = "image_photo".equals(type) ? getIntent().getStringExtra("path")
				: getIntent().getStringExtra("mProfile");
		// The '|' is escaped because split takes a regex; "a.jpg|b.jpg" counts as 2.
		mTotal = photos.split("\\|").length;
		mSvpPager.setAdapter(new ImageBrowserAdapter((BaseApplication) getApplication(), photos,
				type, this));
		mSvpPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		int position = getIntent().getIntExtra("position", 0);
		mSvpPager.setCurrentItem(position);
		// onPageSelected does not fire when the start page is already current, as with position 0,
		// so the counter is set here directly.
		showPage(position);
	}

	private void showPage(int position) {
		// The number is wrapped into 1..mTotal: position 4 with 3 photos shows "2/3".
		mPtvPage.setText((position % mTotal + 1) + "/" + mTotal);
	}
}
