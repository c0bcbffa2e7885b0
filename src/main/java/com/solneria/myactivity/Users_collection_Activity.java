/*
 * Loads the signed-in user's collected shops once, when the screen is created, and lists them. A
 * row tap opens ShopDetailsActivity with that shop's BusinessId. initView starts Model's progress
 * dialog and builds the request URL from the "userInfo" and "location" preferences. It then hands
 * an HttpGetThread to ThreadPoolUtils. The handler hand stops the dialog and either shows a toast
 * or appends the parsed items.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Intent;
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

import com.solneria.adapter.Shop_List_Adapter;
import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.utils.MyJson;

import java.util.ArrayList;
import java.util.List;

public class Users_collection_Activity extends Activity{
	private Shop_List_Adapter mAdapter;
	private MyJson myJson=new MyJson();
	private List<ShopInfo> list=new ArrayList<ShopInfo>();
	private ListView mListView;
    private SharedPreferences sharedPreferences;
	private String url;
	private String userId;
	
	//没有收藏数据时显示的图片
	private ImageView waiting;
	
	//点击返回
	private ImageView mShoplist_back;
	private boolean listBottemFlag;
	/**
	 * The "location" preferences, read only for the coordinates in the request URL.
	 */
	private SharedPreferences preferences;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //去标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.activity_collection_list);
        initView();
	}

	/**
	 * Created on the main thread, so its callbacks may update views; it stops the progress dialog
	 * first, whatever the result.
	 */
	Handler hand=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Model.stopProgressDialog();
			if(msg.what==404){
				Toast.makeText(Users_collection_Activity.this, "找不到地址", Toast.LENGTH_LONG).show();
				listBottemFlag=true;

			}else if(msg.what==100){
				Toast.makeText(Users_collection_Activity.this, "传输失败", Toast.LENGTH_LONG).show();
				listBottemFlag=true;

			}else if(msg.what==200){
				String result=(String) msg.obj;
				if(result!=null){
					List<ShopInfo> newList=myJson.getUserCollectionList(result);
					// A 200 with no items shows the waiting image in place of an empty list; any
					// items hide it again.
					if(newList.size()>0){
						//将查询到的新数据加入到集合中从而数据就完成了更新
						for(ShopInfo shopInfo:newList){
							list.add(shopInfo);
						}
						//对布局进行设定
						waiting.setVisibility(View.GONE);
						//更新数据源
						mAdapter.notifyDataSetChanged();
					}else{
						waiting.setVisibility(View.VISIBLE);

					}
				}
				mAdapter.notifyDataSetChanged();
			}
		}
		
	};
	

	
	private void initView() {

		// userId comes from this file's "id" key, an empty string when absent.
		sharedPreferences=getSharedPreferences("userInfo", MODE_PRIVATE);
		//没有数据时显示的图片
		waiting=(ImageView)findViewById(R.id.global_waiting);
		//显示动画
		Model.startProgressDialog(this);

		preferences=getSharedPreferences("location", MODE_PRIVATE);
		
		//直接在sharePerference中获取到用户Id
		userId=sharedPreferences.getString("id", "");
		mShoplist_back=(ImageView)findViewById(R.id.mShoplist_back);
		mShoplist_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		//显示的列表
		mListView=(ListView)findViewById(R.id.shop_listivew);
		// The adapter reads list directly, so items appended in the handler appear after
		// notifyDataSetChanged.
		mAdapter = new Shop_List_Adapter(this.list,this);

		//给商家列表添加点击事件
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Intent intent=new Intent(Users_collection_Activity.this, ShopDetailsActivity.class);
						// No header views are added, so position indexes list directly.
						intent.putExtra("BusinessId", list.get(position).getBusinessId());
						startActivity(intent);

					}
				});


		mListView.setAdapter(mAdapter);
	    // Each coordinate is an empty string when its key is missing; with startLat "30.5" and
	    // endLat "114.3" the URL ends "&yCoordinate=30.5&xCoordinate=114.3".
	    url=Model.USERCOLLECTION+"userId="+userId+"&yCoordinate="+preferences.getString("startLat","")+"&xCoordinate="+preferences.getString("endLat","");
	    // The only request; it runs from onCreate, so returning to this screen does not reload the
	    // list.
	    ThreadPoolUtils.execute(new HttpGetThread(hand, url));

	}
	

}
