/*
 * Loads the shop's reviews page by page from Model.SHOPCOMMENT on the shared thread pool and
 * appends each page to list, which the adapter shows. Each reply reaches hand on the UI thread. A
 * full page raises mStart and calls load again, so pages are fetched one after another until a
 * shorter page, an error or an unparsable reply ends the chain.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.solneria.adapter.Shop_Comment_Adapter;
import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.utils.MyJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部评论
 * Every review of the shop (extra "id"), newest first. The server sends them ten a page; each
 * full page asks for the next one.
 */
public class Shop_Comment_Activity extends Activity {

	private static final int PAGE = 10;

	private ImageView mShoplist_back;
	private ListView mListView;
	private List<ShopInfo> list = new ArrayList<ShopInfo>();
	private Shop_Comment_Adapter mAdapter;
	private String BusinessId;
	private String userId;
	/**
	 * Page number sent as startIndex, starting at 1. With 25 reviews, pages 1 and 2 hold ten each,
	 * page 3 holds five, and no fourth request follows.
	 */
	private int mStart = 1;
	private MyJson myJson = new MyJson();

	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Errors only show a toast; no further page is asked for.
			if (msg.what == 404) {
				Toast.makeText(Shop_Comment_Activity.this, "找不到地址", Toast.LENGTH_LONG).show();
			} else if (msg.what == 100) {
				Toast.makeText(Shop_Comment_Activity.this, "传输失败", Toast.LENGTH_LONG).show();
			} else if (msg.what == 200) {
				List<ShopInfo> page = myJson.getShopComment((String) msg.obj);
				// A null parse result ends loading with no message.
				if (page != null) {
					list.addAll(page);
					mAdapter.notifyDataSetChanged();
					if (page.size() == PAGE) {
						mStart++;
						load();
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment_list);
		BusinessId = getIntent().getStringExtra("id");
		userId = getSharedPreferences("userInfo", MODE_PRIVATE).getString("id", "");
		mShoplist_back = (ImageView) findViewById(R.id.mShoplist_back);
		mShoplist_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.listView);
		// The adapter holds the same list object, so appending to it and notifying is enough to
		// show new rows.
		mAdapter = new Shop_Comment_Adapter(list, this, userId, BusinessId, null);
		mListView.setAdapter(mAdapter);
		load();
	}

	private void load() {
		ThreadPoolUtils.execute(new HttpGetThread(hand, Model.SHOPCOMMENT + "businessId="
				+ BusinessId + "&userId=" + userId + "&startIndex=" + mStart));
	}
}
