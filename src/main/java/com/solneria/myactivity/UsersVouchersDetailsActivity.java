/*
 * Shows one voucher the user holds, loaded by the couponsUserId extra. onCreate sends a background
 * GET whose reply reaches hand on the main thread. hand fills the views from the first parsed
 * record and picks which action buttons show from that record's status. MyOnclickListener opens
 * other screens using businessId, CouponsId and shoplist, which only hand sets. It also sends
 * delete and refund requests, whose replies go to deleteHandler and refundHandler.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.utils.LoadImg;
import com.solneria.utils.MyJson;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 用户优惠券详情
 *
 */
public class UsersVouchersDetailsActivity extends Activity {
	/**
	 * The request starts before initView binds the views. This order works because hand was
	 * created on the main thread, so its reply is handled only after onCreate returns and every
	 * view is bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.users_voucher_details);
		
		loadImg = new LoadImg(UsersVouchersDetailsActivity.this);
		// Both coordinates come from the "location" preferences under startLat and endLat. Each
		// defaults to an empty string, so with nothing saved the URL carries empty yCoordinate and
		// xCoordinate values.
		location = getSharedPreferences("location", MODE_PRIVATE);
		latitude = location.getString("startLat", "");
		longitude = location.getString("endLat", "");
		Intent intent = getIntent();
		// If the launching intent lacks this extra, the value is null and string concatenation
		// writes the text "null" into this URL and into the delete and refund URLs.
		couponsUserId = intent.getStringExtra("couponsUserId");
		String url=Model.USERCOUPONS+"couponsUserId="+couponsUserId+"&yCoordinate="+latitude+"&xCoordinate="+longitude;
		ThreadPoolUtils.execute(new HttpGetThread(hand, url));
		initView();
	}

	/**
	 * Binds every view the handlers and the click listener use, and starts the loading animation.
	 * The progress layout stays up until hand receives a reply.
	 */
	public void initView(){
		voucher_function=(LinearLayout)findViewById(R.id.voucher_function);
		scrollView=(ScrollView)findViewById(R.id.scrollView1);
		progress=(RelativeLayout)findViewById(R.id.progress);
		
		loadingImageView = (ImageView) this.findViewById(R.id.loadingImageView);
		loadingImageView.setImageResource(R.anim.progress_round);
		id_tv_loadingmsg=(TextView) this.findViewById(R.id.id_tv_loadingmsg);
		// The cast holds only while R.anim.progress_round is an animation-list; any other drawable
		// type throws ClassCastException here.
		animationDrawable = (AnimationDrawable) loadingImageView.getDrawable();
		animationDrawable.start();
		
		voucher_del=(TextView)findViewById(R.id.del_order);
		voucher_again=(TextView)findViewById(R.id.again);
		voucher_refund=(TextView)findViewById(R.id.voucher_refund);
		shop_phone=(ImageView)findViewById(R.id.shop_phone);
		shop_detail=(LinearLayout)findViewById(R.id.shop_detail);
		voucher_number=(TextView)findViewById(R.id.voucher_number);
		business_home_img=(ImageView)findViewById(R.id.business_home_img);
		shop_address=(TextView)findViewById(R.id.shop_address);
		shop_description=(TextView)findViewById(R.id.description);
		shop_old_amount=(TextView)findViewById(R.id.old_amount);
		shop_amount=(TextView)findViewById(R.id.price);
		voucher_back=(ImageView) findViewById(R.id.voucher_back);
		shop_coupons_Name=(TextView)findViewById(R.id.shop_coupons_Name);
		relativeLayout=(RelativeLayout)findViewById(R.id.relativeLayout4);
		shop_is_anytime=(TextView)findViewById(R.id.is_anytime);
		shop_suishi=(ImageView)findViewById(R.id.ss);
		shop_is_overdue=(TextView)findViewById(R.id.is_overdue);
		shop_zhidong=(ImageView)findViewById(R.id.zd);
		shop_is_subscribe=(TextView)findViewById(R.id.is_subscribe);
		shop_mianyuyue=(ImageView)findViewById(R.id.myy);
		shop_busniess_name=(TextView)findViewById(R.id.show_name);
		status=(TextView)findViewById(R.id.status);
		shop_score=(TextView)findViewById(R.id.score);
		shop_distance=(TextView)findViewById(R.id.distance);
		createDate=(TextView)findViewById(R.id.createDate);
		shop_remark=(TextView)findViewById(R.id.remark);
		time_limit=(TextView)findViewById(R.id.time_limit);
		
		 voucher_back.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				finish();				
			}
		});
		// One listener instance serves six views and tells them apart by view id.
		MyOnclickListener onclick=new MyOnclickListener();
		voucher_del.setOnClickListener(onclick);
		voucher_again.setOnClickListener(onclick);
		relativeLayout.setOnClickListener(onclick);
		shop_detail.setOnClickListener(onclick);
		voucher_refund.setOnClickListener(onclick);
		shop_phone.setOnClickListener(onclick);
	}
	/**
	 * The branches that read shoplist.get(0) do nothing until hand has loaded a record. Refund and
	 * delete instead use the couponsUserId from the launching intent.
	 */
	public class MyOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();

			if (id==R.id.del_order) {
				// Delete uses the couponsUserId the record was loaded by. Its reply goes to
				// deleteHandler, which closes this screen on success.
				String url = Model.DELVOUCHER + "couponsUserId=" + couponsUserId;
				ThreadPoolUtils.execute(new HttpGetThread(deleteHandler, url));
					
				}
			// Copies the shown record's name, its amount with a ￥ prefix, and three flags into the
			// intent. is_schedule travels as shop_is_subscribe and is_order as shop_is_overdue.
			if (id==R.id.again && shoplist!=null && shoplist.size()>0) {
				Intent intent = new Intent();
				intent.setClass(UsersVouchersDetailsActivity.this, VoucherDetailsGuy.class);
				intent.putExtra("coupons_Name", shoplist.get(0).getCouponsName());
				intent.putExtra("amount", "￥" + shoplist.get(0).getAmount());
				intent.putExtra("shop_is_subscribe",
						shoplist.get(0).getIs_schedule());
				intent.putExtra("shop_is_overdue",
						shoplist.get(0).getIs_order());
				intent.putExtra("shop_is_anytime",
						shoplist.get(0).getIs_anytime());

				intent.putExtra("couponsId", CouponsId);
				startActivity(intent);

				}
			if (id==R.id.shop_phone && shoplist!=null && shoplist.size()>0) {
				//拨打电话
				 Intent intent = new Intent(Intent.ACTION_DIAL ,Uri.parse("tel:"+shoplist.get(0).getPhone()));
			     startActivity(intent);
				}
			// Neither this branch nor the shop_detail branch checks for a loaded record. Before
			// hand sets CouponsId or businessId, they start their screens with a null extra.
			if (id==R.id.relativeLayout4) {
				Intent intent = new Intent();
				intent.setClass(UsersVouchersDetailsActivity.this, VouchersDetailsActivity.class);
				intent.putExtra("CouponsId", CouponsId);
				startActivity(intent);
				}
			if (id==R.id.shop_detail) {
				Intent intent = new Intent();
				intent.setClass(UsersVouchersDetailsActivity.this, ShopDetailsActivity.class);
				intent.putExtra("BusinessId", businessId);
				startActivity(intent);
				}
			if (id==R.id.voucher_refund) {
				// The reply goes to refundHandler, which updates the status text without reloading
				// the record.
				ThreadPoolUtils.execute(new HttpGetThread(refundHandler, Model.VOUCHERREFUND+ "couponsUserId="+couponsUserId));
			}
			}
	};

	/**
	 * Only a 200 reply shows the success toast and closes the screen. A 404 or 100 reply shows a
	 * toast and leaves the screen open, and any other code is ignored.
	 */
	Handler deleteHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what==404){
				Toast.makeText(UsersVouchersDetailsActivity.this, "找不到地址", Toast.LENGTH_LONG).show();
			}else if(msg.what==100){
				Toast.makeText(UsersVouchersDetailsActivity.this, R.string.invalid_failure, Toast.LENGTH_LONG).show();
			}else if(msg.what==200){
				Toast.makeText(UsersVouchersDetailsActivity.this, "删除成功！", Toast.LENGTH_LONG).show();
				finish();
			}
		}
	};
	/**
	 * On 200 the reply is only logged. The status text and refund button are set to match hand's
	 * status 4 case, so the screen looks like a reloaded refund-pending record.
	 */
	Handler refundHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			if (msg.what == 404) {
				Toast.makeText(UsersVouchersDetailsActivity.this, "找不到地址", Toast.LENGTH_LONG).show();
			} else if (msg.what == 100) {
				Toast.makeText(UsersVouchersDetailsActivity.this, "传输失败", Toast.LENGTH_LONG).show();
			} else if (msg.what == 200) {
				String result = (String) msg.obj;
				Log.e("result", "result:" + result);
					status.setText("申请退款中");
					voucher_refund.setVisibility(View.GONE);
			}
			super.handleMessage(msg);
		}
	};
	private SharedPreferences location;
	private String latitude;
	private String longitude;
	private RelativeLayout progress;
	/**
	 * Key for the load, delete and refund requests, taken from the intent once in onCreate.
	 */
	private String couponsUserId;
	private ImageView loadingImageView;
	private AnimationDrawable animationDrawable;
	private LoadImg loadImg;
	private ImageView business_home_img;
	private TextView shop_old_amount;
	private TextView shop_amount;
	/**
	 * Set from the first loaded record and passed to ShopDetailsActivity; it stays null until a
	 * load succeeds with at least one record.
	 */
	private String businessId;
	private TextView voucher_number;
	private TextView shop_address;
	private TextView shop_description;
	private ImageView voucher_back;
	private TextView shop_coupons_Name;
	private List<ShopInfo> list = new ArrayList<ShopInfo>();
	/**
	 * Set from the first loaded record and passed to both voucher detail screens; it stays null
	 * until then.
	 */
	private String CouponsId;
	private RelativeLayout relativeLayout;
	private TextView shop_is_anytime;
	private ImageView shop_suishi;
	private TextView shop_is_overdue;
	private ImageView shop_zhidong;
	private TextView shop_is_subscribe;
	private ImageView shop_mianyuyue;
	private TextView anytime;
	private TextView overdue;
	private TextView subscribe;
	private LinearLayout shop_detail;
	private TextView shop_busniess_name;
	private TextView status;
	private TextView shop_score;
	private TextView shop_distance;
	private TextView createDate;
	private TextView shop_remark;
	private TextView voucher_del;
	private TextView voucher_again;
	private TextView voucher_refund;
	private ScrollView scrollView;
	private LinearLayout voucher_function;
	private ImageView shop_phone;
	private MyJson myJson=new MyJson();
	/**
	 * Replaced by each parse in hand, which may leave it null; the click listener checks it before
	 * reading index 0.
	 */
	private List<ShopInfo> shoplist=new ArrayList<ShopInfo>();
	private TextView time_limit;
	private TextView id_tv_loadingmsg;
	/**
	 * Handles the load reply. A 404 or 100 reply hides the content and the action bar and puts an
	 * error message in the progress layout. A 200 reply shows the content and hides the progress
	 * layout before parsing, even when the result is null or holds no records.
	 */
	Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 404) {
				voucher_function.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				id_tv_loadingmsg.setText(R.string.invalid_url);
			} else if (msg.what == 100) {
				scrollView.setVisibility(View.GONE);
				voucher_function.setVisibility(View.GONE);
				id_tv_loadingmsg.setText(R.string.invalid_failure);
				progress.setVisibility(View.VISIBLE);
			} else if (msg.what == 200) {
				voucher_function.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				String result = (String) msg.obj;
				Log.e("result", "result:" + result);
				if(result!=null){
					// Only the first record is shown. An empty or null list (a returnCode other
					// than "0") leaves the views as laid out, and businessId and CouponsId stay null.
					shoplist=myJson.getMyVouchersDetails(result);
					if(shoplist!=null&&shoplist.size()>0){
					businessId=shoplist.get(0).getBusinessId();
					CouponsId=shoplist.get(0).getCouponsId();
					// OR-ing STRIKE_THRU_TEXT_FLAG into the current paint flags keeps the other
					// flags set.
					shop_old_amount.setPaintFlags(shop_old_amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					shop_old_amount.setText("￥" +shoplist.get(0).getOld_amount());
					createDate.setText(shoplist.get(0).getCreateDate()+"");
					shop_address.setText(shoplist.get(0).getAddress());
					// After each "<br />" becomes a comma, text longer than 25 characters is cut
					// to its first 25. For example, a 40-character description shows 25 characters
					// and a 25-character one shows whole.
					if (shoplist.get(0).getDescription()
							.replaceAll("<br />", ",").length() > 25) {
						shop_description.setText(shoplist.get(0)
								.getDescription().replaceAll("<br />", ",")
								.substring(0, 25));
					} else {
						shop_description.setText(shoplist.get(0)
								.getDescription().replaceAll("<br />", ","));
					}
					shop_score.setText(shoplist.get(0).getScore()+"分");
					// Line breaks replace "<br />" in the remark, but the next line hides the
					// view, so the remark is never displayed.
					shop_remark.setText(shoplist.get(0).getRemark().replaceAll("<br />", "\n"));
					shop_remark.setVisibility(View.GONE);
					shop_amount.setText("￥" + shoplist.get(0).getAmount()+"");
					// The distance is divided by 1000 and formatted to two decimals, so "1234"
					// gives 1.234 and shows "1.23km". A non-numeric distance makes parseDouble
					// throw, and the fields below are then left unset.
					shop_distance.setText(String.format("%.2f",Double.parseDouble(shoplist.get(0).getDistance()) / 1000)+"km");
					voucher_number.setText(shoplist.get(0)
							.getRunningNumber()+"");
					shop_busniess_name.setText(shoplist.get(0).getBusniess_name());
					shop_coupons_Name.setText(shoplist.get(0).getCouponsName());
					
					// Status picks the text and the buttons. 0 shows only refund; 1, 2 and 3 show
					// again and delete; 4 hides all three. Any other number leaves the text and
					// visibilities as laid out.
					int statusnumber = Integer.valueOf(shoplist.get(0)
							.getStatus().toString());
					switch (statusnumber) {
					case 0:
						status.setText("未使用");
						voucher_refund.setVisibility(View.VISIBLE);
						voucher_again.setVisibility(View.GONE);
						voucher_del.setVisibility(View.GONE);
						break;
					case 1:
						status.setText("已使用");
						voucher_refund.setVisibility(View.GONE);
						voucher_again.setVisibility(View.VISIBLE);
						voucher_del.setVisibility(View.VISIBLE);
						
						break;
					case 2:
						status.setText("已过期");
						voucher_refund.setVisibility(View.GONE);
						voucher_again.setVisibility(View.VISIBLE);
						voucher_del.setVisibility(View.VISIBLE);
						break;
					case 3:
						status.setText("已退");
						voucher_refund.setVisibility(View.GONE);
						voucher_again.setVisibility(View.VISIBLE);
						voucher_del.setVisibility(View.VISIBLE);
						break;
					case 4:
						status.setText("申请退款中");
						voucher_refund.setVisibility(View.GONE);
						voucher_again.setVisibility(View.GONE);
						voucher_del.setVisibility(View.GONE);
						break;

					}

					// Each of the three flags counts as on only when it equals "1", which gives
					// blue text and the hook image. Any other value gives grey text and the nhook
					// image.
					if (shoplist.get(0).getIs_anytime()
							.equals("1")) {
						shop_is_anytime.setTextColor(Color.parseColor("#1586c7"));
						shop_suishi.setImageResource(R.drawable.hook);
					} else {
						shop_suishi.setImageResource(R.drawable.nhook);
						shop_is_anytime.setTextColor(Color.parseColor("#666666"));
					}
					if (shoplist.get(0).getIs_order()
							.equals("1")) {
						shop_is_overdue.setTextColor(Color.parseColor("#1586c7"));
						shop_zhidong.setImageResource(R.drawable.hook);
					} else {
						shop_zhidong.setImageResource(R.drawable.nhook);
						shop_is_overdue.setTextColor(Color.parseColor("#666666"));
					}
					if (shoplist.get(0).getIs_schedule()
							.equals("1")) {
						shop_is_subscribe.setTextColor(Color.parseColor("#1586c7"));
						shop_mianyuyue.setImageResource(R.drawable.hook);
					} else {
						shop_mianyuyue.setImageResource(R.drawable.nhook);
						shop_is_subscribe.setTextColor(Color.parseColor("#666666"));
					}
					// loadImage may return a bitmap at once. When it returns null, the callback
					// sets the background after the download, so both paths end in the same
					// setBackgroundDrawable call.
					Bitmap bit = loadImg.loadImage(business_home_img,
							Model.HTTPURL+shoplist.get(0).getBusiness_home_img(),
							new LoadImg.ImageDownloadCallBack() {

								public void onImageDownload(ImageView imageView,
										Bitmap bitmap) {
									BitmapDrawable bd = new BitmapDrawable(
											bitmap);
									business_home_img
											.setBackgroundDrawable(bd);

								}
							});
					if (bit != null) {
						BitmapDrawable bd = new BitmapDrawable(bit);
						business_home_img.setBackgroundDrawable(bd);

					}
					// The switch matches the score's string form exactly, from "0.0" to "10.0". A
					// score such as 4.5 becomes "4.5", matches no case, and leaves shop_score
					// without a star drawable.
					String level = shoplist.get(0).getScore()+ "";
					switch (level) {
					case "0.0":
						Drawable drawable = getResources().getDrawable(R.drawable.starfive);
						// setCompoundDrawables draws with the drawable's current bounds, so each
						// case sets them to the minimum size first; without bounds the star would
						// not appear.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						shop_score.setCompoundDrawables(drawable, null, null, null);
						break;
					case "1.0":
						Drawable drawable1 = getResources().getDrawable(R.drawable.staronen);
						drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
						shop_score.setCompoundDrawables(drawable1, null, null, null);
						break;
					case "2.0":
						Drawable drawable2 = getResources().getDrawable(R.drawable.starfour);
						drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
						shop_score.setCompoundDrawables(drawable2, null, null, null);
						break;
					case "3.0":
						Drawable drawable3 = getResources().getDrawable(R.drawable.startwon);
						drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
						shop_score.setCompoundDrawables(drawable3, null, null, null);
						break;
					case "4.0":
						
						Drawable drawable4 = getResources().getDrawable(R.drawable.starthree);
						drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
						shop_score.setCompoundDrawables(drawable4, null, null, null);
						break;
					case "5.0":
						
						Drawable drawable5 = getResources().getDrawable(R.drawable.starthreen);
						drawable5.setBounds(0, 0, drawable5.getMinimumWidth(), drawable5.getMinimumHeight());
						shop_score.setCompoundDrawables(drawable5, null, null, null);
						break;
					case "6.0":
						Drawable drawable6 = getResources().getDrawable(R.drawable.startwo);
						drawable6.setBounds(0, 0, drawable6.getMinimumWidth(), drawable6.getMinimumHeight());
						shop_score.setCompoundDrawables(drawable6, null, null, null);
						break;
					case "7.0":
						Drawable drawable7 = getResources().getDrawable(R.drawable.starfourn);
						drawable7.setBounds(0, 0, drawable7.getMinimumWidth(), drawable7.getMinimumHeight());
						shop_score.setCompoundDrawables(drawable7, null, null, null);
						break;
					case "8.0":
						Drawable drawable8 = getResources().getDrawable(R.drawable.starone);
						drawable8.setBounds(0, 0, drawable8.getMinimumWidth(), drawable8.getMinimumHeight());
						shop_score.setCompoundDrawables(drawable8, null, null, null);
						break;
					case "9.0":
						Drawable drawable9 = getResources().getDrawable(R.drawable.stan);
						drawable9.setBounds(0, 0, drawable9.getMinimumWidth(), drawable9.getMinimumHeight());
						shop_score.setCompoundDrawables(drawable9, null, null, null);
						break;
					case "10.0":
						Drawable drawable10 = getResources().getDrawable(R.drawable.stau);
						drawable10.setBounds(0, 0, drawable10.getMinimumWidth(), drawable10.getMinimumHeight());
						shop_score.setCompoundDrawables(drawable10, null, null, null);
						break;
					}
					// Shows the validity period as the start time and end time joined by "至".
					time_limit.setText(shoplist.get(0).getStart_time()+"至"+shoplist.get(0).getEnd_time());
					}
				}
				}

		}
	};
}
