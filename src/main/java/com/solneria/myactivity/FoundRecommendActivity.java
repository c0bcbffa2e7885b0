/*
 * Lets the user add a recommendation to a snack-circle theme. onCreate reads the theme and, for a
 * restaurant theme, shows the chosen shop locked in the name field. The confirm button sends one
 * GET with the theme, the stored user id, the shop, the dish and the reason. The reply reaches
 * hand, which closes the screen only on success, so after a failure the text stays in place for
 * another try.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.solneria.biaodian.R;
import com.solneria.model.Model;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.thread.ReturnCodeHandler;

/**
 * 我要推荐
 * Recommends to the snack-circle theme "themeId" as the stored user: in a restaurant theme
 * (themeType "1") the shop chosen in FoundRetaurantActivity ("name", "businessId"), in a dish theme
 * the dish typed into foundName. The reason goes with it. FoundShopActivity reloads the theme when
 * it comes back, so the new recommendation shows there.
 */
public class FoundRecommendActivity extends Activity {
	private ImageView mShoplist_back;
	private EditText foundName;
	private EditText foundNameContent;
	private Button FoundConfirm;
	/**
	 * These are read once in onCreate and reused on every tap of the confirm button.
	 */
	private String themeId, themeType, businessId;

	/** "0" toasts success and closes the screen; any other code toasts a failure. */
	Handler hand = new ReturnCodeHandler(this, "推荐失败") {
		@Override
		protected void onSuccess() {
			Toast.makeText(FoundRecommendActivity.this, "推荐成功", Toast.LENGTH_LONG).show();
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.foodrecommend);
		mShoplist_back = (ImageView) findViewById(R.id.mShoplist_back);
		foundName = (EditText) findViewById(R.id.foundName);
		foundNameContent = (EditText) findViewById(R.id.foundNameContent);
		FoundConfirm = (Button) findViewById(R.id.FoundConfirm);
		Intent intent = getIntent();
		themeId = intent.getStringExtra("themeId");
		themeType = intent.getStringExtra("themeType");
		// FoundShopActivity sends no shop: a dish theme names only the dish.
		businessId = intent.hasExtra("businessId") ? intent.getStringExtra("businessId") : "";
		// A restaurant theme shows the chosen shop, which is not typed here.
		if ("1".equals(themeType)) {
			foundName.setText(intent.getStringExtra("name"));
			// The field is locked so the shop that is sent and the name that is shown cannot
			// differ.
			foundName.setEnabled(false);
		}
		mShoplist_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		FoundConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The user id is read at tap time; with no stored login the request carries an
				// empty userId.
				String userId = getSharedPreferences("userInfo", MODE_PRIVATE).getString("id", "");
				// A restaurant theme names its shop through businessId, so the locked name field
				// is not sent as the dish.
				String food = "1".equals(themeType) ? "" : foundName.getText().toString();
				// Each tap sends another request, built from the fields as they are at that
				// moment.
				String url = Model.ADDRECOMMEND + "themeId=" + themeId + "&userId=" + userId
						+ "&businessId=" + businessId + "&foodName=" + food
						+ "&recommendedReason=" + foundNameContent.getText().toString();
				// The request runs on the pool, and the screen stays open until hand reports
				// success.
				ThreadPoolUtils.execute(new HttpGetThread(hand, url));
			}
		});
	}
}
