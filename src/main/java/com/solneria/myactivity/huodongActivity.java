/*
 * Shows a web page inside the app. It reads the "url" and "description" extras from the launching
 * Intent, puts the description in the header text view, and loads the URL in a JavaScript-enabled
 * WebView. Links followed inside the page load in the same WebView, and tapping the back image
 * finishes the activity.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneria.biaodian.R;

public class huodongActivity extends Activity {
	private TextView Shop_details_share;
	private ImageView mShoplist_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shop_huodong);
		Intent intent=getIntent();
		// getStringExtra returns null when the Intent carries no "url" extra, and that value goes
		// unchanged to loadUrl below.
		String url=intent.getStringExtra("url");
		Shop_details_share=(TextView) findViewById(R.id.Shop_details_share);
	    String  description=intent.getStringExtra("description");
	    Shop_details_share.setText(description);
		WebView wView = (WebView)findViewById(R.id.webView1);
		WebSettings wSet = wView.getSettings();
		wSet.setJavaScriptEnabled( true );
		mShoplist_back=(ImageView) findViewById(R.id.Shop_details_back);
		
		WebSettings webSettings = wView.getSettings();
		// 设置是否允许执行JavaScript脚本。如果网页不能使用javascript,则页面有可能显示不完整  
		webSettings.setJavaScriptEnabled(true);
		
		// 此客户端只被创建，并未设置到WebView上
		class MyWebChromeClint extends WebChromeClient{
			  @Override
			  public void onReceivedTitle(WebView view, String title) 
			  {  
			    super.onReceivedTitle(view, title);  
			   // Would replace the Intent's description in the header with the page title.
			   Shop_details_share.setText(title);  
			  }  
			 }   
			 MyWebChromeClint webChromeClient=new MyWebChromeClint();  
			
		class JsObject {
			@Override
			@JavascriptInterface
			public String toString() { 
			return "injectedObject";
			}
		}
		
		// Page scripts see this object as the global injectedObject. On API 17 and later, only
		// methods annotated @JavascriptInterface, here toString, can be called from JavaScript.
		wView.addJavascriptInterface(new JsObject(), "injectedObject");
		
		wView.loadData("", "text/html", null);
		wView.loadUrl(url);
		MyOnclickListener mOnclickListener=new MyOnclickListener();
		mShoplist_back.setOnClickListener(mOnclickListener);
		// 通过复写shouldOverrideUrlLoading()方法，在当前WebView中打开链接，避免调用系统或第三方浏览器
		wView.setWebViewClient(
				  new WebViewClient() {
				  @Override
				  public boolean shouldOverrideUrlLoading(WebView view, String url) {
				  // Returning true tells the WebView the app handled this navigation, so this
				  // explicit loadUrl is what actually opens the link.
				  view.loadUrl(url);
					return true;
				}
				});
	
	}
	private class MyOnclickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Only Shop_details_back is registered with this listener, so any other id falls
			// through and does nothing.
			switch(v.getId()){
				case R.id.Shop_details_back:
					finish();
					break;
			
					
			}
		}
	}
}
