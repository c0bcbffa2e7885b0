/*
 * Shows the signed-in user's payment records from a single request with no paging, and opens a
 * row's details by order id. The user id from the "userInfo" preferences goes into the URL. The
 * request runs on the thread pool, and the handler appends the parsed rows to the list the adapter
 * reads. A failure shows a toast and leaves the list as it was, and an empty answer puts the
 * waiting image in place of the list.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.solneria.adapter.Users_invoici_Adapter;
import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.utils.MyJson;

import java.util.ArrayList;
import java.util.List;

public class Users_Invoici_Activity extends Activity {
    private ImageView mShoplist_back;
    private ListView mListView;// 列表
    private boolean listBottemFlag;//列表是否滑动到底部
    private MyJson myJson = new MyJson();
    private String url;
    private List<ShopInfo> list = new ArrayList<ShopInfo>();
    private Users_invoici_Adapter mAdapter;//适配器
    private SharedPreferences sharedPreferences;//偏好设置
    private String userId;//用户id
    private ImageView waiting;//等待界面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
        setContentView(R.layout.activity_invoicing_list);//加载界面
        initView();
    }
    
    private void initView() {
        mShoplist_back = (ImageView) findViewById(R.id.mShoplist_back);//后退
        waiting = (ImageView) findViewById(R.id.global_waiting);
        mShoplist_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.shop_listivew);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // This list has no header or footer views, so position indexes list directly.
                Intent intent = new Intent();
                intent.setClass(Users_Invoici_Activity.this, Users_details_Activity.class);
                //通过intent传值
                intent.putExtra("orderId", list.get(position).getOrderId());
                startActivity(intent);

            }
        });
        // The adapter is set before the request below starts, because the handler calls
        // notifyDataSetChanged on it.
        mAdapter = new Users_invoici_Adapter(list, Users_Invoici_Activity.this);
        mListView.setAdapter(mAdapter);
        
        sharedPreferences = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("id", "");//从偏好设置中获取用户id
        url = Model.USERPAY +"userId="+userId;//连接网址
        ThreadPoolUtils.execute(new HttpGetThread(hand, url));//在线程池中请求数据
    }
    //创建handler
    Handler hand = new Handler() {
        // The handler is made during activity construction on the main thread, so it may show
        // toasts and change views. A what of 404 or 100 is an error from the request thread, and
        // 200 brings the body in obj.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 404) {
                Toast.makeText(Users_Invoici_Activity.this, "找不到地址", Toast.LENGTH_LONG).show();
                listBottemFlag = true;
            } else if (msg.what == 100) {
                Toast.makeText(Users_Invoici_Activity.this, "传输失败", Toast.LENGTH_LONG).show();
                listBottemFlag = true;
            } else if (msg.what == 200) {
                String result = (String) msg.obj;//获取msg中传递过来的数据
                if (result != null) {
                    List<ShopInfo> newList = myJson.getUserPayList(result);//从传递过来的数据中解析数据
                    if(newList.size()>0){
                        for (ShopInfo info : newList) {//将数据存放到列表中
                            list.add(info);
                            }
                        mAdapter.notifyDataSetChanged();//刷新数据
                    }else{
                        // Only one request is made, so an empty answer means there are no rows at
                        // all, and the waiting image takes the place of the list.
                        waiting.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        };
    };

}
