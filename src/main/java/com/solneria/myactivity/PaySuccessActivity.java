/*
 * Confirms a payment, showing the amount from the "money" extra. onClick handles four buttons: one
 * returns to the previous screen, one opens the user's orders and closes this screen, one opens
 * the comment screen with this order's orderId and businessId, and one shares a download page to
 * WeChat through the IWXAPI created in onCreate.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solneria.biaodian.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class PaySuccessActivity extends Activity implements View.OnClickListener {
	private IWXAPI wxApi;
	private String orderId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay_success);
		// Created once per screen and reused by wechatShare for sending the request.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		TextView money = (TextView) findViewById(R.id.money);
		money.setText(getIntent().getStringExtra("money"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回上一页面
		case R.id.button_back:
			finish();
			break;
		case R.id.back:
			Intent intent1 = new Intent();
			intent1.setClass(PaySuccessActivity.this, UsersOrderActivity.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.comment:
			Intent intent = new Intent();
			intent.setClass(PaySuccessActivity.this,ShopDetailsCommentActivity.class);
			// couponsUserId is passed as blank, so the comment screen gets an order-based comment
			// with no coupon.
			intent.putExtra("couponsUserId", "");
			intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
			intent.putExtra("businessId", getIntent().getStringExtra("businessId"));
			startActivity(intent);
			break;
		case R.id.share:
			// Flag 0 sends the share to a chat session rather than the timeline.
			wechatShare(0);
			break;
		default:
			break;
		}
	}
	// 微信分享
		private void wechatShare(int flag) {

			// Builds a web-page message with title, description and the logo as thumbnail, then
			// sends it through wxApi.
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://download.example/mobileDownload.html";
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "标点美食——南京最好用的美食APP";
			msg.description = "标点美食有APP啦快来下载！注册就送会员，单单消费返利！在线订座点菜什么的超级方便啊！还能360°全景查看餐厅环境，更有萌萌哒吃货圈任你吐槽！专属于南京人的掌上美食神器！下载地址";
			Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.logo);
			msg.setThumbImage(thumb);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// Flag 0 picks a chat session; any other value picks the timeline.
			req.scene = flag==0? SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);

		}
}
