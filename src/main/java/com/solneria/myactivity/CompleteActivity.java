/*
 * Shows a confirmation screen built from five string extras of the starting intent: date, name,
 * person, title and phone. The submit image opens UserReservationActivity and closes this screen,
 * while the back image only closes it. initView must run after setContentView, since it looks up
 * its views in the complete layout.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneria.biaodian.R;

public class CompleteActivity extends Activity {
	private ImageView complete_sub;
	private ImageView complete_back;
	private TextView date;
	private TextView name;
	private TextView person;
	private TextView title;
	private TextView phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title-less window feature has to be requested before setContentView adds any
		// content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.complete);
		initView();
	}

	public void initView() {
		complete_sub = (ImageView) this.findViewById(R.id.complete_sub);
		complete_sub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CompleteActivity.this,
						UserReservationActivity.class);
				CompleteActivity.this.startActivity(intent);
				CompleteActivity.this.finish();
			}

		});
		complete_back = (ImageView) this.findViewById(R.id.complete_back);
		complete_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CompleteActivity.this.finish();
			}
		});
		date = (TextView) findViewById(R.id.complete_date);
		name = (TextView) findViewById(R.id.complete_name);
		person = (TextView) findViewById(R.id.complete_person);
		title = (TextView) findViewById(R.id.complete_title);
		phone = (TextView) findViewById(R.id.complete_phone);
		// Each of the five extras must be present, because getStringExtra returns null for a
		// missing key and the toString call on it then throws.
		Intent intent = this.getIntent();
		date.setText(intent.getStringExtra("DATE").toString());
		name.setText(intent.getStringExtra("NAME").toString());
		person.setText(intent.getStringExtra("PERSON").toString());
		// Long titles are cut to 15 characters plus two dots. A 20-character title shows its first
		// 15 characters followed by "..", while a title of exactly 15 stays whole.
		if (intent.getStringExtra("TITLE").toString().length() > 15) {
			title.setText(intent.getStringExtra("TITLE").toString()
					.substring(0, 15) + "..");
		} else {
			title.setText(intent.getStringExtra("TITLE").toString());
		}
		phone.setText(intent.getStringExtra("PHONE").toString());
	}

}
