/*
 * Lists snack-circle themes. Initialisation fetches Model.SNACKCIRCLE once on a pool thread, and
 * the hand Handler parses the reply with MyJson and appends the entries to the list the adapter
 * was built with. Tapping an entry opens FoundShopActivity with that entry's type, title and theme
 * id. The header text is replaced and the back image is hidden.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.adapter.FoundSnackAdapter;
import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.utils.MyJson;

import java.util.ArrayList;
import java.util.List;

public class FoundSnackCircleActivity extends Activity {
	private TextView Invoicing_pay;
	private ImageView mShoplist_back;
	private MyJson myJson = new MyJson();
	private String url;
	private ListView listView;
	private List<ShopInfo> list = new ArrayList<ShopInfo>();
	private FoundSnackAdapter mAdapter;
	private boolean listBottemFlag;
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes 404 and 100 show a toast and set listBottemFlag, leaving the list as it was.
			if (msg.what == 404) {
				Toast.makeText(FoundSnackCircleActivity.this, "找不到地址",
						Toast.LENGTH_LONG).show();
				listBottemFlag = true;
			} else if (msg.what == 100) {
				Toast.makeText(FoundSnackCircleActivity.this, "传输失败",
						Toast.LENGTH_LONG).show();
				listBottemFlag = true;
			} else if (msg.what == 200) {
				String request = (String) msg.obj;
				// A 200 reply with a null body changes nothing. Otherwise entries are appended
				// without clearing, so a second reply would add to the earlier ones.
				if (request != null) {
					List<ShopInfo> newlist = myJson
							.getFoundSnackCircleList(request);
					for (ShopInfo shopInfo : newlist) {
						list.add(shopInfo);
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_order);
		intiview();
	}

	public void intiview() {
		listView = (ListView) findViewById(R.id.shop_listivew);
		mShoplist_back = (ImageView) findViewById(R.id.mShoplist_back);
		mShoplist_back.setVisibility(View.GONE);
		Invoicing_pay = (TextView) findViewById(R.id.Invoicing_pay);
		Invoicing_pay.setText("吃货圈");
		mAdapter = new FoundSnackAdapter(list, this);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(FoundSnackCircleActivity.this,
						FoundShopActivity.class);
				intent.putExtra("type",
						FoundSnackCircleActivity.this.list.get(position)
								.getType());
				intent.putExtra("title",
						FoundSnackCircleActivity.this.list.get(position)
								.getTitle());
				intent.putExtra("themeId",
						FoundSnackCircleActivity.this.list.get(position)
								.getThemeId());
				// This screen is not finished, so the back key returns to the list.
				FoundSnackCircleActivity.this.startActivity(intent);
			}

		}); // 点击监听器
		mShoplist_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FoundSnackCircleActivity.this.finish();
			}
		});
		// The adapter is attached before the request starts, so the reply's notifyDataSetChanged
		// has a list view to refresh.
		listView.setAdapter(mAdapter);
		url = Model.SNACKCIRCLE;
		ThreadPoolUtils.execute(new HttpGetThread(hand, url));

	}
}
