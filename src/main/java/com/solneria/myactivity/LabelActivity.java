/*
 * Offers a fixed grid of twelve review labels. Each tap adds the chosen label as a text chip to a
 * row and to a "|"-joined string, up to four picks. Leaving by the back image or the back key
 * returns that string to the caller under "labellist" with result code 20.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.adapter.LabelAdapter;
import com.solneria.biaodian.R;

import java.util.ArrayList;
import java.util.List;

public class LabelActivity extends Activity {

	private GridView gridView;
	private ImageView imageView;
	private LabelAdapter mAdapter;
	private LinearLayout linearLayout;
	private List<String> list = new ArrayList<String>();
	/**
	 * Number of labels picked so far; the click handler accepts a tap only while it is below 4.
	 */
	private int index = 0;
	/**
	 * Picks joined by "|": tapping positions 2 then 6 gives list.get(2) + "|" + list.get(6). It
	 * stays null until the first pick, so the caller may receive null.
	 */
	private String labellist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_label);
		imageView = (ImageView) findViewById(R.id.mShoplist_back);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("labellist", labellist);
				// Result code 20 is sent both here and from onKeyDown, so the caller gets the same
				// reply either way.
				LabelActivity.this.setResult(20, data);
				LabelActivity.this.finish();
			}
		});

		list.add("老字号");
		list.add("味道不错");
		list.add("好吃");
		list.add("凑合");
		list.add("一般");
		list.add("还行");
		list.add("太辣");
		list.add("赞美");
		list.add("一级棒");
		list.add("下次再来");
		list.add("绝对美味");
		list.add("不来后悔");
		gridView = (GridView) findViewById(R.id.gridView1);
		mAdapter = new LabelAdapter(list, this);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are not de-duplicated: a label tapped twice is added twice and counts twice
				// toward the limit of four.
				if (index < 4) {
					index++;
					LinearLayout labelLayout = (LinearLayout) findViewById(R.id.linearLayout);
					TextView textView = new TextView(LabelActivity.this);
					textView.setBackgroundResource(R.drawable.pinjia);
					if (labellist != null && labellist != "") {
						labellist += "|" + list.get(position);
					} else {
						labellist = list.get(position);
					}
					textView.setGravity(Gravity.CENTER);
					textView.setWidth(70);
					textView.setTextColor(Color.parseColor("#109eef"));
					// Each chip sits in a 200 by 100 pixel box with a 10 pixel gap on its left,
					// one after another in the row.
					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(200, 100);
					param.leftMargin = 10;
					textView.setText("" + list.get(position));
					labelLayout.addView(textView, param);
				} else {
					Toast.makeText(LabelActivity.this, "最多添加4个标签", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key is consumed here, because the default handling would finish without sending
		// back the label string.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			data.putExtra("labellist", labellist);
			LabelActivity.this.setResult(20, data);
			LabelActivity.this.finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
