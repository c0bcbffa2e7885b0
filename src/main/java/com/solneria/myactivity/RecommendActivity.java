/*
 * Loads and shows a list of shops for the business whose id arrives as the intent extra "id". It
 * also offers a static request that praises or un-praises one dish. onCreate reads the stored user
 * id and wires the back button and the list. Each onResume clears the shared list, builds a fresh
 * adapter and sends a new request with the business and user ids, so returning to the screen
 * reloads the data instead of adding to it. HttpGetThread reports back through hand, where what
 * code 200 carries the reply text that MyJson turns into ShopInfo items appended to that list.
 */
package com.solneria.myactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.solneria.adapter.recommenededAdapter;
import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.utils.MyJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐商家界面
 *
 */
public class RecommendActivity extends Activity{
	 
	private ImageView			mShoplist_back;			//返回
	private ListView 			mListView;
	/**
	 * The adapter holds this same list, so adding to it and then calling notifyDataSetChanged is
	 * how new items reach the screen.
	 */
	private List<ShopInfo> 		list 		= new ArrayList<ShopInfo>();
	private recommenededAdapter	mAdapter 	= null;
	private String				url			=null;	// 更新和获取地址
	private String				userId;
	private String				id;
	private boolean				listBottemFlag;		// 判断是否点击了列表底部
	private int					count 		= 0;
	/**
	 * Static, so it is shared by every SomePraise call. Each reply handler resets it to "1" before
	 * deciding, then passes its current value on.
	 */
	private static String		returnPraise = "";
	private MyJson				myJson 		= new MyJson();
	private SharedPreferences 	sharedPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recommended);
		initView();
	}
	@Override
	protected void onPause() {
		System.out.println("------调用onPause---------");
		super.onPause();
	}
	@Override
	protected void onResume() {
		
		// Read again on every resume, so a login change made on another screen since onCreate
		// reaches both the new adapter and the request URL.
		userId = sharedPreferences.getString("id", "");
		System.out.println("------调用onResume---------");
		// Clearing before the request stops a second visit from showing the items of the first
		// visit twice.
		list.clear();
		mListView = (ListView) findViewById(R.id.shop_listView);
		mAdapter = new recommenededAdapter(list, RecommendActivity.this, userId);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mListView.setAdapter(mAdapter);
		
		// id is set in initView, which onCreate runs before the first onResume, so the URL always
		// has the business id from the intent.
		url = Model.SHOPRECOMMENDURL+"businessId="+id+"&userId="+userId;
		// The reply is posted to hand, which runs on the main thread and may touch the list and
		// the adapter.
		ThreadPoolUtils.execute(new HttpGetThread(hand, url));
		mAdapter.notifyDataSetChanged();
		super.onResume();
		 
	}
	@Override
	protected void onStop() {
		System.out.println("------调用onStop---------");
		super.onStop();
	}
	
	private void initView(){
		sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		userId = sharedPreferences.getString("id", "");
		mShoplist_back = (ImageView) findViewById(R.id.recommend_back);
		mShoplist_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RecommendActivity.this.finish();
			}
		});
		
		mListView = (ListView) findViewById(R.id.shop_listView);
		mAdapter = new recommenededAdapter(list, RecommendActivity.this, userId);
	
		mListView.setAdapter(mAdapter);
	
		
		// Kept for onResume, which builds the request URL from it.
		id = getIntent().getStringExtra("id");
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapter, View arg1, int position, long arg3) {
			}
		});
		
	}
	/** Hands on the outcome of one praise request: "0" when it was done, "1" when not. */
	public interface PraiseCallBack {
		public void getResult(String returnPraise);
	}

	//对商家进行点赞
		public static void SomePraise(final String is_praise, final ShopInfo dish, final String userId,
				final PraiseCallBack callBack) {
			// The request runs on the pool; handPraise hands this request's outcome to callBack
			// when the response arrives.
			String urlPraise;
			// foodId and businessId both come from the dish, and userId comes from the caller.
			urlPraise = Model.PRAISE + "foodId=" + dish.getFoodId() + "&userId=" + userId
					+ "&businessId=" + dish.getBusinessId();
			
			// Built with no looper, so the Handler binds to the calling thread's looper.
			// SomePraise must therefore be called from a thread that has one, such as the main
			// thread.
			Handler handPraise = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// 404, 100 and an unreadable reply count as not done.
					returnPraise = "1";
					if (msg.what == 404) {
					} else if (msg.what == 100) {
					} else if (msg.what == 200) {
						
						String result = (String) msg.obj;
						try {
							JSONObject sJob;
							sJob = new JSONObject(result);
							
							String message = sJob.getString("message");
							// Return code "0" gives "0" whatever the message says; any other code
							// gives "1".
							if (sJob.getString("returnCode").equals("0")) {
								if (message.equals("已经取消点赞!")) {
									returnPraise = "0";
								} else {
									returnPraise = "0";
								}
							} else {
								returnPraise = "1";
							}
						} catch (JSONException e) {
							// A reply that is not JSON, or lacks a key, leaves returnPraise at
							// "1", and the callback still runs.
							e.printStackTrace();
						}
					}
					// Reached for every what code, including any not listed above, so callBack is
					// always told once per reply.
					callBack.getResult(returnPraise);
				}
			};
			ThreadPoolUtils.execute(new HttpGetThread(handPraise, urlPraise));
		}
	
	 Handler hand = new Handler() {
		@SuppressLint("DefaultLocale")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			if (msg.what == 404) {
				//非法网址
				Toast.makeText(RecommendActivity.this, "找不到地址", Toast.LENGTH_LONG).show();
				listBottemFlag = true;
			} else if (msg.what == 100) {
				Toast.makeText(RecommendActivity.this, "传输失败", Toast.LENGTH_LONG).show();
				listBottemFlag = true;
			} else if (msg.what == 200) {
				String result = (String) msg.obj;
				if (result != null) {
					// A null result from the parser leaves the list as it was.
					List<ShopInfo> newList = myJson.getRecommendList(result);
					if (newList != null) {
						for (ShopInfo listShop : newList) {
							list.add(listShop);
						}
						mAdapter.notifyDataSetChanged();
						listBottemFlag = true;// 处理完信息，释放listbottem标识
						mAdapter.notifyDataSetChanged();
					}
				} 
				mAdapter.notifyDataSetChanged();
			}
			
		};
	};
}
