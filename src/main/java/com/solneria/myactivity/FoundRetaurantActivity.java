/*
 * Searches shops by label. Pressing send or Enter in the search box builds a query URL and fetches
 * it on a pool thread through HttpGetThread. The hand Handler gets the reply on the main thread,
 * parses it with MyJson into the shared list and refreshes the list view. Tapping a result opens
 * FoundRecommendActivity with that shop's name and business id plus the theme extras this screen
 * was started with, then closes this screen.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.adapter.FoundRetaurantAdapter;
import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.utils.MyJson;

import java.util.ArrayList;
import java.util.List;

public class FoundRetaurantActivity extends Activity {
	private ImageView mShoplist_back;
	private LinearLayout found_SnackCircle;
	private String url;
	/**
	 * This is the one list object handed to the adapter; the handler only clears and refills it
	 * and never assigns a new list.
	 */
	private List<ShopInfo> list = new ArrayList<ShopInfo>();
	private FoundRetaurantAdapter mAdapter;
	private MyJson myJson = new MyJson();
	private boolean listBottemFlag;
	private ListView listView;
	private EditText etSearch;
	private Button btSearch;

	/**
	 * Codes 404 and 100 show a toast and set listBottemFlag. A 200 reply with a null body leaves
	 * the current results as they are.
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 404) {
				Toast.makeText(FoundRetaurantActivity.this, "找不到地址",
						Toast.LENGTH_LONG).show();
				listBottemFlag = true;
			} else if (msg.what == 100) {
				Toast.makeText(FoundRetaurantActivity.this, "传输失败",
						Toast.LENGTH_LONG).show();
				listBottemFlag = true;
			} else if (msg.what == 200) {
				String request = (String) msg.obj;
				if (request != null) {
					List<ShopInfo> newlist = myJson.getShopList(request);
					// Each reply is a new search's first page, so it replaces the earlier results.
					list.clear();
					for (ShopInfo shopInfo : newlist) {
						list.add(shopInfo);
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	};;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_restaurant);
		initView();
	}

	public void initView() {
		etSearch = (EditText) findViewById(R.id.etSearch);
		btSearch = (Button) findViewById(R.id.btnSearch);
		listView = (ListView) findViewById(R.id.found_listview);
		mAdapter = new FoundRetaurantAdapter(list, FoundRetaurantActivity.this);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent1 = FoundRetaurantActivity.this.getIntent();
				Intent intent = new Intent();
				intent.putExtra("name", list.get(position).getName().toString());
				intent.putExtra("businessId", list.get(position).getBusinessId()
						.toString());
				// themeId and themeType are passed through unchanged from the intent that opened
				// this screen, and are null if it had none.
				intent.putExtra("themeId", intent1.getStringExtra("themeId"));
				intent.putExtra("themeType",
						intent1.getStringExtra("themeType"));
				intent.setClass(FoundRetaurantActivity.this,
						FoundRecommendActivity.class);
				FoundRetaurantActivity.this.startActivity(intent);
				FoundRetaurantActivity.this.finish();
			}
		});
		listView.setAdapter(mAdapter);
		mShoplist_back = (ImageView) findViewById(R.id.mShoplist_back);
		mShoplist_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FoundRetaurantActivity.this.finish();
			}
		});
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Either the IME send action or an Enter key event starts a search. The null check
				// is needed because IME actions can arrive with no KeyEvent.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null
								&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// Uri.encode percent-encodes the typed text, so spaces or non-ASCII labels
					// stay valid in the query. The start index is always 1.
					url = Model.SHOPURL + "labelName="
							+ Uri.encode(etSearch.getText().toString()) + "&startindex=1";
					ThreadPoolUtils.execute(new HttpGetThread(hand, url));
					// Returning true consumes the event; any other action returns false and gets
					// the default handling.
					return true;
				}
				return false;
			}
		});
	}
}
