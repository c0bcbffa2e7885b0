/*
 * Settings screen opened for result from the profile screen; it shows the app version name and
 * routes clicks to feedback, function and about pages, a fixed version toast and logout. The
 * header back image finishes with result 20, carrying profile fields read from the "userInfo"
 * preferences. Confirming logout clears those preferences and finishes with result 30 and empty
 * extras. These two codes are the ones the profile screen's onActivityResult acts on.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.biaodian.R;

/**
 * 设置界面
 */
public class MySetActivity extends Activity {
	private RelativeLayout set_feedback,set_function,set_about,set_version;// 设置功能
	private ImageView mShoplist_back;
	private Button   User_set_exit;
	/**
	 * Opened in initView, which onCreate runs before any click can arrive.
	 */
	private SharedPreferences sharedPreferences;
	 private TextView Version;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置title样式，无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Comes after requestWindowFeature, since Android rejects window feature requests once
		// content has been set.
		this.setContentView(R.layout.activity_set);
		initView();
	}
  /**
   * Looks up this app's own package with flags 0 and returns its versionName; a lookup failure
   * propagates as the declared Exception.
   */
  public String getVersionName() throws Exception    
  {    
      //获取packagemanager的实例    
      PackageManager packageManager = getPackageManager();    
      //getPackageName()是当前应用的包名    
      PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);    
      return packInfo.versionName;    
  }    

 
	/**
	 * 初始化
	 */
	public void initView() {
		sharedPreferences=getSharedPreferences("userInfo", MODE_PRIVATE);
		mShoplist_back=(ImageView) findViewById(R.id.mShoplist_back); 
		set_feedback=(RelativeLayout) findViewById(R.id.Set_feedback);
		set_function=(RelativeLayout) findViewById(R.id.Set_function);
		set_about=(RelativeLayout) findViewById(R.id.Set_about);
		set_version=(RelativeLayout) findViewById(R.id.Set_version);
		User_set_exit=(Button) findViewById(R.id.User_set_exit);

		Version=(TextView) findViewById(R.id.Version);
	      
	       
        try {
			// On failure the stack trace is printed and Version keeps the text from the layout.
			Version.setText("v"+getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyOnClickListener myOnClickListener=new MyOnClickListener();
		mShoplist_back.setOnClickListener(myOnClickListener);
		set_feedback.setOnClickListener(myOnClickListener);
		set_function.setOnClickListener(myOnClickListener);
		set_about.setOnClickListener(myOnClickListener);
		set_version.setOnClickListener(myOnClickListener);
		User_set_exit.setOnClickListener(myOnClickListener);
		
	}
	public class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			switch (viewId) {
			case R.id.mShoplist_back:// 返回
 
				// Each value falls back to "" when its key is absent, so the profile screen's
				// code-20 branch gets strings, never null, for all four fields it reads.
				Intent data = new Intent();
				data.putExtra("My_sex", sharedPreferences.getString("sex", ""));
				data.putExtra("My_name",sharedPreferences.getString("name", ""));
				data.putExtra("My_age", sharedPreferences.getString("age", ""));
				data.putExtra("My_head",sharedPreferences.getString("img_url", ""));
				data.putExtra("userId",sharedPreferences.getString("id", ""));
				MySetActivity.this.setResult(20, data);
				MySetActivity.this.finish();
    			break;
			case R.id.Set_feedback :// 反馈和意见
				Intent  intent=new Intent();
				// Feedback needs a saved id; without one LoginActivity opens. Function and about
				// below open ContactActivity with no login check.
				if (sharedPreferences.getString("id", "")!="") {
					intent.setClass(MySetActivity.this,
							ContactActivity.class);
					intent.putExtra("type", "feedback");
				}else{
					intent.setClass(MySetActivity.this,
							LoginActivity.class);
				}
				
				MySetActivity.this.startActivity(intent);
			    break;
			case R.id.Set_function :// 功能介绍
				Intent  intent1=new Intent();
				intent1.setClass(MySetActivity.this,
						ContactActivity.class);
				intent1.putExtra("type", "function");
				MySetActivity.this.startActivity(intent1);
			    break; 
			case R.id.Set_about :// 关于我们
				Intent  intent2=new Intent();
				intent2.setClass(MySetActivity.this,
						ContactActivity.class);
				intent2.putExtra("type", "about");
				MySetActivity.this.startActivity(intent2);
			    break;
			case R.id.Set_version :// 查看版本
				
				Toast.makeText(MySetActivity.this, "当前版本最新",Toast.LENGTH_LONG).show();
			    break;
			case R.id.User_set_exit:// 退出
				AlertDialog.Builder builder = new AlertDialog.Builder(MySetActivity.this);
				builder.setTitle("提示");
				builder.setMessage("你确定要退出帐号？");
				builder.setIcon(R.drawable.logo);
				DialogInterface.OnClickListener logoutListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// With the labels set below, the negative button is the confirm path.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							// 取消
							dialog.cancel();
						} else if (which == DialogInterface.BUTTON_NEGATIVE) {
							
							//清除sharedPreferences，包括userID
							   
							sharedPreferences.edit().clear().commit();
							// The clear above removes every key in userInfo, not just id, and
							// commit writes it synchronously; the profile screen's onStart
							// therefore reads the empty default and shows the logged-out header.
							Intent data = new Intent();
							data.putExtra("My_sex", "");
							data.putExtra("My_name","");
 							data.putExtra("My_age", "");
							data.putExtra("My_head", "");
							 
							data.putExtra("userId", "");
			 
							// The profile screen's code-30 branch reads none of these extras; it
							// only resets the header and head image.
							MySetActivity.this.setResult(30, data);
							MySetActivity.this.finish();
							
						}
					}
				};
				builder.setPositiveButton("取消", logoutListener);
				builder.setNegativeButton("确定", logoutListener);
				// The click handler returns right after show; logoutListener acts later, when a
				// dialog button is pressed.
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			 
			    break;
			default:break;
			}
	                                 
			
		}
		
	}

}
