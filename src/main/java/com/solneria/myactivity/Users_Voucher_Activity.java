/*
 * Shows the signed-in user's vouchers under one of five status tabs and loads them page by page
 * from the server into a ListView. A tab click resets paging, builds a fresh adapter over the same
 * list and submits an HttpGetThread to ThreadPoolUtils. onResume replays that click for status 0.
 * The handler hand reads the outcome from msg.what, then appends parsed ShopInfo items or shows a
 * message. Scrolling to the footer asks for the next startIndex with the current couponsStatus.
 * listBottemFlag keeps one page request out at a time and stops paging after a short page.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solneria.adapter.UserVoucherAdapter;
import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.myview.CustomProgressDialog;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.utils.MyJson;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class Users_Voucher_Activity extends Activity{
	
	private RelativeLayout scan;
	/**
	 * Shown in place of the list while a tab's first page loads, and left showing with an error
	 * text after a 404 or 100 result.
	 */
	private RelativeLayout progress;
	private ImageView loadingImageView;
	
	//动画对象
	private AnimationDrawable animationDrawable;
	private TextView id_tv_loadingmsg;

	/**
	 * Turns a response body into a list of ShopInfo for the handler.
	 */
	private MyJson myJson=new MyJson();
	private UserVoucherAdapter mAdapter;
	/**
	 * The one backing list for every adapter made here: cleared on each tab click, appended to on
	 * each successful page.
	 */
	private List<ShopInfo> list=new ArrayList<ShopInfo>();
	private ListView mListView;
    private SharedPreferences sharedPreferences;

    /**
     * These views and couponsStatus are static, so every instance of this activity shares them and the
     * latest initView call decides which views they point to.
     */
    private static TextView  voucher_status_0;
    private static TextView  voucher_status_1;
    private static TextView  voucher_status_2;
    private static TextView  voucher_status_3;
    private static TextView  voucher_status_4;
    
    private static TextView voucher_status_0_bottom;
    private static TextView voucher_status_1_bottom;
    private static TextView voucher_status_2_bottom;
    private static TextView voucher_status_3_bottom;
    private static TextView voucher_status_4_bottom;
    
    private static String couponsStatus="0";

	/**
	 * Rebuilt before every request, so it only holds the most recent query.
	 */
	private String url;
	/**
	 * Read from the "userInfo" preferences key "id" at the end of initView, and an empty string
	 * when absent; onResume runs after onCreate, so it is set before the first request.
	 */
	private String userId;
	/**
	 * Loading row under the last item; it stays visible only while another page may exist.
	 */
	private View footer;

	//为true时不再进行上拉加载
	// Also true while a page request is out, so that one scroll to the bottom asks for one page.
	private boolean listBottemFlag;
	
	private CustomProgressDialog progressDialog=null;

	//扫一扫请求对象
	private static final int SCANNIN_GREQUEST_CODE = 1;

	//点击返回
	private ImageView mShoplist_back;

	/**
	 * Page counter: the first request of a tab omits startIndex, and each scroll request
	 * increments it first, so the second request sends startIndex=1, the third 2.
	 */
	private int startIndex=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //去标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        // requestWindowFeature has to run before this call, because a window feature cannot be
        // requested once content has been set.
        setContentView(R.layout.activity_myvoucher_list);
        // initView only wires views and listeners; the first load comes from the click replayed in
        // onResume.
        initView();
	}
	
	/**
	 * Built on the main thread, so handleMessage runs on the UI thread and may touch views; every
	 * HttpGetThread here is given this handler.
	 */
	Handler hand=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//当前页面查询404或者100时则当前页面不显示listview,显示的是加载中布局
			if(msg.what==404){
				//加载页面404错误对listView不可视,则显示的是另外一个布局
				mListView.setVisibility(View.GONE);
				// After a 404 or 100, listBottemFlag is left true from the request, so paging
				// stays off until a later 200 with a full page or a tab click.
				progress.setVisibility(View.VISIBLE);
				id_tv_loadingmsg.setText(R.string.invalid_url);
				
			}else if(msg.what==100){
				//加载页面100错误对listView不可视,则显示的是另外一个布局用来提示用户
				mListView.setVisibility(View.GONE);
				id_tv_loadingmsg.setText(R.string.invalid_failure);
				progress.setVisibility(View.VISIBLE);
				
			}else if(msg.what==200){
				
				//当成功之后便改变显示的状态
				mListView.setVisibility(View.VISIBLE);
				// The list is shown on any 200, even when the body is null or fails to parse, in
				// which case list stays as it was.
				progress.setVisibility(View.GONE);
				
				String  result=(String) msg.obj;
				if(result!=null){
					List<ShopInfo> newList=myJson.getUserVoucherList(result);
					if(newList!=null){
						//将查询到的新数据加入到集合中从而数据就完成了更新
						for(ShopInfo shopInfo:newList){
							list.add(shopInfo);
						}
						
						//判断当前集合的大小，以此判定可进行上拉加载的动作
						if(newList.size()<10){
							
							//这个地方只有当点击事件关闭之后才能不进行滑动加载事件,否则一直在加载事件中
							footer.setVisibility(View.GONE);
							listBottemFlag=true;
						}else {
							//当进来这个地方，则一直是可以观察到footer对象的变化
							footer.setVisibility(View.VISIBLE);
							listBottemFlag=false;
						}
						mAdapter.notifyDataSetChanged();
					}
					
				}
				mAdapter.notifyDataSetChanged();
				
			}
		}
	};
	/**
	 * Each time the screen returns to the front it goes through the same reset as a tap on the
	 * status 0 tab: that tab highlighted, the list rebuilt from its first page with a fresh adapter.
	 */
	@Override
	protected void onResume() {
		// Calls the listener directly rather than through a real click, so the tab highlighting
		// and request happen even though the tab view was not touched.
		new myOnClickList().onClick(voucher_status_0);
		super.onResume();
	}
	
	private void initView() { 
		
		//调用扫一扫页面，对其进行操作
		scan=(RelativeLayout)findViewById(R.id.scan);
		
		//加载页面点击事件之后的页面布局
		progress=(RelativeLayout)findViewById(R.id.progress);
		loadingImageView=(ImageView)findViewById(R.id.loadingImageView);
		loadingImageView.setImageResource(R.anim.progress_round);
		id_tv_loadingmsg=(TextView)findViewById(R.id.id_tv_loadingmsg);
		// The cast holds only if the resource set just above loads as an AnimationDrawable; any
		// other drawable type throws ClassCastException here.
		animationDrawable=(AnimationDrawable) loadingImageView.getDrawable();
		
		//执行动画
		animationDrawable.start();
       
       // These assignments overwrite the static fields, so the views of the newest instance
       // replace those of any earlier one.
       voucher_status_0_bottom=(TextView)findViewById(R.id.voucher_status_0_bottom);
       voucher_status_1_bottom=(TextView)findViewById(R.id.voucher_status_1_bottom);
       voucher_status_2_bottom=(TextView)findViewById(R.id.voucher_status_2_bottom);
       voucher_status_3_bottom=(TextView)findViewById(R.id.voucher_status_3_bottom);
       voucher_status_4_bottom=(TextView)findViewById(R.id.voucher_status_4_bottom);
       
       
       voucher_status_0=(TextView)findViewById(R.id.status_0);
       voucher_status_1=(TextView)findViewById(R.id.status_1);
       voucher_status_2=(TextView)findViewById(R.id.status_2);
       voucher_status_3=(TextView)findViewById(R.id.status_3);
       voucher_status_4=(TextView)findViewById(R.id.status_4);
       
		mShoplist_back=(ImageView)findViewById(R.id.mShoplist_back);
		mShoplist_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		scan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Users_Voucher_Activity.this, CaptureActivity.class);
				// If CaptureActivity is already in the task, the activities above it are cleared
				// and that instance is brought forward.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 1 marks the scan result when it comes back to this activity.
				startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			}
		});
		//显示的列表
		mListView=(ListView)findViewById(R.id.shop_listivew);
		// First adapter only; each tab click replaces it with a new one over the same list.
		mAdapter = new UserVoucherAdapter(this.list,Users_Voucher_Activity.this);
		
		/**底部的加载布局*/
		footer = View.inflate(this, R.layout.pull_to_load_footer, null);
		//底部布局的渐显动画
		footer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_ins));
		
		//将其加到底部
		mListView.addFooterView(footer, null, false);
		
		//添加监听事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(Users_Voucher_Activity.this, UsersVouchersDetailsActivity.class);
				// With no header views position is the index into list, and the footer cannot be
				// tapped, so position stays inside list.
				intent.putExtra("couponsUserId", list.get(position).getCouponsUserId());
				startActivity(intent);
				
			}
		});
		
		// Paging is checked only when the scroll state changes, not on every onScroll call.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				// getCount includes the footer, so with 10 items and the footer the count is 11
				// and this holds once position 10, the footer, is visible.
				if(mListView.getLastVisiblePosition() == (mListView.getCount() - 1))
                {
                   //解决上拉加载的请求过多
				    if(listBottemFlag==false){
                      listBottemFlag=true;
					  // Incremented before the URL is built: after a first page, this request
					  // sends startIndex=1.
					  startIndex++;
                      url=Model.USERVOUCHER+"userId="+userId+"&startIndex="+startIndex+"&couponsStatus="+couponsStatus;
                      // The flag stays true while this request runs; only the handler clears it,
                      // and only when the page holds 10 or more items.
                      ThreadPoolUtils.execute(new HttpGetThread(hand, url));
					}
                }
			}
			
			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				//只判断其滑到底部的状态便不做事件了
				
				
			}
		});
		
		// The footer was added before this call; on older Android versions, addFooterView after
		// setAdapter throws.
		mListView.setAdapter(mAdapter);
		
        sharedPreferences=getSharedPreferences("userInfo", MODE_PRIVATE);
		//直接在sharePerference中获取到用户Id
		userId=sharedPreferences.getString("id", "");
	    
	    // One listener for all five tabs; it picks the tab from the clicked view's id.
	    myOnClickList mListener=new myOnClickList();
	    voucher_status_0.setOnClickListener(mListener);
	    voucher_status_1.setOnClickListener(mListener);
	    voucher_status_2.setOnClickListener(mListener);
	    voucher_status_3.setOnClickListener(mListener);
	    voucher_status_4.setOnClickListener(mListener);
	}
	
	/**
	 * Each click resets the whole screen. It greys and enables every tab and clears the list
	 * behind a new adapter. It hides the list behind the progress layout, then highlights the
	 * clicked tab and requests that tab's first page.
	 */
	public class myOnClickList implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int resId=v.getId();
			
			//将当前的显示归于初始状态
			startIndex=0;
			// Blocks scroll paging until the first page of the new tab arrives and the handler
			// decides whether more pages exist.
			listBottemFlag=true;
			
			voucher_status_0_bottom.setBackgroundColor(Color.parseColor("#ffffff"));
			voucher_status_1_bottom.setBackgroundColor(Color.parseColor("#ffffff"));
			voucher_status_2_bottom.setBackgroundColor(Color.parseColor("#ffffff"));
			voucher_status_3_bottom.setBackgroundColor(Color.parseColor("#ffffff"));
			voucher_status_4_bottom.setBackgroundColor(Color.parseColor("#ffffff"));
			
			voucher_status_0.setTextColor(Color.parseColor("#666666"));
			voucher_status_1.setTextColor(Color.parseColor("#666666"));
			voucher_status_2.setTextColor(Color.parseColor("#666666"));
			voucher_status_3.setTextColor(Color.parseColor("#666666"));
			voucher_status_4.setTextColor(Color.parseColor("#666666"));
			
			//将其可以点击
			voucher_status_0.setEnabled(true);
			voucher_status_1.setEnabled(true);
			voucher_status_2.setEnabled(true);
			voucher_status_3.setEnabled(true);
			voucher_status_4.setEnabled(true);
			
			// Clearing before the new adapter is set means the previous tab's items never show
			// under the new tab.
			list.clear();
			mAdapter = new UserVoucherAdapter(list,Users_Voucher_Activity.this);
			mListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			
			//对listView前面的进行不可视化,和加载布局可视化
			mListView.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			
			// At most one of these five id checks matches; a view with none of these ids leaves
			// the progress layout showing and sends no request.
			if(resId==R.id.status_0){
			    //对布局控件进行改变
				voucher_status_0_bottom.setBackgroundColor(Color.parseColor("#E82627"));
				voucher_status_0.setTextColor(Color.parseColor("#E82627"));
				couponsStatus="0";
				// Disabled so a second tap on the tab already shown does nothing; the next click
				// on another tab enables all five again.
				voucher_status_0.setEnabled(false);
				// With userId "42" and status 0 this gives Model.USERVOUCHER +
				// "userId=42&couponsStatus=0", with no startIndex; the next scroll request adds
				// "&startIndex=1".
				url=Model.USERVOUCHER+"userId="+userId+"&couponsStatus="+couponsStatus;
		        ThreadPoolUtils.execute(new HttpGetThread(hand, url));
			}
			if(resId==R.id.status_1){
				voucher_status_1_bottom.setBackgroundColor(Color.parseColor("#E82627"));
				voucher_status_1.setTextColor(Color.parseColor("#E82627"));
				couponsStatus="1";
				voucher_status_1.setEnabled(false);
				url=Model.USERVOUCHER+"userId="+userId+"&couponsStatus="+couponsStatus;
				ThreadPoolUtils.execute(new HttpGetThread(hand, url));

			}
			if(resId==R.id.status_2){
				voucher_status_2.setTextColor(Color.parseColor("#E82627"));
				voucher_status_2_bottom.setBackgroundColor(Color.parseColor("#E82627"));
				couponsStatus="2";
				voucher_status_2.setEnabled(false);
				url=Model.USERVOUCHER+"userId="+userId+"&couponsStatus="+couponsStatus;
				ThreadPoolUtils.execute(new HttpGetThread(hand, url));

			}
			if(resId==R.id.status_3){
				voucher_status_3.setTextColor(Color.parseColor("#E82627"));
				voucher_status_3_bottom.setBackgroundColor(Color.parseColor("#E82627"));
				couponsStatus="3";
				voucher_status_3.setEnabled(false);
				url=Model.USERVOUCHER+"userId="+userId+"&couponsStatus="+couponsStatus;
				ThreadPoolUtils.execute(new HttpGetThread(hand, url));

			}
			if(resId==R.id.status_4){
				voucher_status_4.setTextColor(Color.parseColor("#E82627"));
				voucher_status_4_bottom.setBackgroundColor(Color.parseColor("#E82627"));
				couponsStatus="4";
				voucher_status_4.setEnabled(false);
				url=Model.USERVOUCHER+"userId="+userId+"&couponsStatus="+couponsStatus;
				ThreadPoolUtils.execute(new HttpGetThread(hand, url));

			}
		}
	}
	

}
