/*
 * One text box and one button. Each tap trims the typed words and starts ShopListActivity with
 * them. This screen stays underneath, so Back returns to the search.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.solneria.biaodian.R;

/**
 * 搜索
 * The words typed go to ShopListActivity as "params", which searches the shops with them. The
 * same words go as "name", which ShopListActivity needs to be non-null.
 */
public class SearchContent extends Activity {

	private ImageView mShoplist_back;
	private EditText etSearch;
	private Button btnSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_content);
		mShoplist_back = (ImageView) findViewById(R.id.mShoplist_back);
		etSearch = (EditText) findViewById(R.id.etSearch);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		mShoplist_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed words may be empty; the list screen is still opened, with "" as both
				// values.
				String words = etSearch.getText().toString().trim();
				Intent intent = new Intent();
				intent.setClass(SearchContent.this, ShopListActivity.class);
				intent.putExtra("params", words);
				intent.putExtra("name", words);
				startActivity(intent);
			}
		});
	}
}
