/*
 * Shows the reservation layout, whose submit image opens CompleteActivity. It also offers a static
 * helper that turns a millisecond timestamp into date-time text.
 */
package com.solneria.myactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solneria.biaodian.R;

import java.text.SimpleDateFormat;

/**
 * 预定界面
 * 
 */
@SuppressLint("SimpleDateFormat")
public class ReservationMainActivity extends Activity {
	private RelativeLayout layout;
	private ImageView reservation_sub;//预定按钮
	@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.reservation);
			layout = (RelativeLayout) findViewById(R.id.time);
			
			reservation_sub = (ImageView) findViewById(R.id.reservation_sub);
			
			reservation_sub.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ReservationMainActivity.this,CompleteActivity.class);
					startActivity(intent);
				}
			});
		}

	/*
	 * 将时间戳（毫秒）转换为 yyyy-MM-dd HH:mm:ss 格式的字符串
	 */
	public static String getStringDate(Long millis) {
		// A new formatter is made on each call. It uses the default time zone and locale, so 0
		// formats as "1970-01-01 00:00:00" in a UTC zone. The Long is accepted because format
		// takes any Number as milliseconds.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(millis);
	}
}
