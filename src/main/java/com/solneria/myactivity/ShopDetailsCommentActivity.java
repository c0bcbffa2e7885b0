/*
 * Collects a star rating, free text and the tags chosen in LabelActivity, then posts them as one
 * form to Model.ADDCOMMENT on the shared thread pool. The tag picker answers through
 * onActivityResult, which stores the joined tags in label. The submit click reads label, the
 * widgets and the launching intent at the moment of the tap. The reply goes to hand, whose
 * onSuccess shows a toast and closes the screen.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.biaodian.R;
import com.solneria.model.Model;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpPostThread;
import com.solneria.thread.ReturnCodeHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 写点评
 * A review of the shop "businessId": stars (five, sent as a score out of ten), text and up to four
 * tags picked in LabelActivity. It is posted with the "couponsUserId" or "orderId" it was written
 * for, so that voucher or order counts as reviewed. Every extra may be absent.
 */
public class ShopDetailsCommentActivity extends Activity {

	/**
	 * Request code for the tag picker; onActivityResult accepts a result only when it carries this
	 * code.
	 */
	private static final int LABEL = 1;

	private ImageView mShoplist_back;
	private RatingBar shop_qiandao_ratingbar;
	private EditText shop_dianping_edittext1;
	private TextView commentLabel;
	private TextView labalelist;
	private Button determine;
	/**
	 * Stays empty until a tag list comes back, so a review without tags sends an empty label.
	 */
	private String label = "";

	/**
	 * Built with this activity and the failure text; only the success path is given here, and it
	 * closes the screen after the toast.
	 */
	Handler hand = new ReturnCodeHandler(this, "评价失败") {
		@Override
		protected void onSuccess() {
			Toast.makeText(ShopDetailsCommentActivity.this, "评价成功", Toast.LENGTH_LONG).show();
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shop_detailsdianping);
		mShoplist_back = (ImageView) findViewById(R.id.mShoplist_back);
		shop_qiandao_ratingbar = (RatingBar) findViewById(R.id.shop_qiandao_ratingbar);
		shop_dianping_edittext1 = (EditText) findViewById(R.id.shop_dianping_edittext1);
		commentLabel = (TextView) findViewById(R.id.commentLabel);
		labalelist = (TextView) findViewById(R.id.labalelist);
		determine = (Button) findViewById(R.id.determine);
		mShoplist_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commentLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ShopDetailsCommentActivity.this, LabelActivity.class);
				startActivityForResult(intent, LABEL);
			}
		});
		determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				Map<String, String> params = new HashMap<String, String>();
				params.put("businessId", intent.getStringExtra("businessId"));
				// The id saved under "id" in the "userInfo" preferences, or an empty string when
				// none is stored.
				params.put("userId", getSharedPreferences("userInfo", MODE_PRIVATE).getString("id", ""));
				// getRating returns a float, so the score is sent with a decimal: 3.5 stars gives
				// 7.0, sent as "7.0".
				params.put("score", String.valueOf(shop_qiandao_ratingbar.getRating() * 2));
				params.put("content", shop_dianping_edittext1.getText().toString());
				params.put("label", label);
				// Extras absent from the intent go into the map as null.
				params.put("couponsUserId", intent.getStringExtra("couponsUserId"));
				params.put("orderId", intent.getStringExtra("orderId"));
				ThreadPoolUtils.execute(new HttpPostThread(hand, Model.ADDCOMMENT, "utf-8", params));
			}
		});
	}

	/** LabelActivity answers 20 with the tags joined by "|" (null when none was picked). */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker, another request code or a null tag list leaves the earlier tags in
		// place.
		if (requestCode == LABEL && resultCode == 20 && data.getStringExtra("labellist") != null) {
			label = data.getStringExtra("labellist");
			labalelist.setText(label);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
