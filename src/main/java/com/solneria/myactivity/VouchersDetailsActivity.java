/*
 * Shows one voucher's details: onCreate reads the coupon id from the launching Intent, and
 * initView queues an HTTP GET built from that id and two stored coordinates. The response comes
 * back through the Handler hand, and MyJson parses it into a detail list and a list of related
 * vouchers. The first detail entry fills the text, flag icons, star image and shop picture, and up
 * to two related vouchers are shown at first. MyOnclickListener then handles back, dialing,
 * buying, opening the shop, and expanding or collapsing the related list, which is tracked by
 * moreList.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.adapter.Shop_detail_Adapter;
import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.utils.LoadImg;
import com.solneria.utils.MyJson;

import java.util.ArrayList;
import java.util.List;

public class VouchersDetailsActivity extends Activity {
	private TextView validity;// 有效期
	private ImageView star;// 星级
	private TextView shop_address;// 店铺地址
	private ImageView business_home_img;
	private LinearLayout shop_detail;// 店铺详情界面
	private TextView voucher_qianggou;
	private TextView shop_volume;// 已售量
	private TextView shop_amount;// 售价
	private TextView shop_old_amount;// 原价
	private TextView shop_description;// 代金券详情
	private TextView shop_is_anytime;// 是否随时有效
	private TextView shop_is_overdue;// 是否过期退
	private TextView shop_is_subscribe;// 是否免预约
	private TextView shop_remark;// 使用规则
	private TextView shop_score;// 分数
	private TextView shop_distance;// 距离_
	private TextView shop_name;// 店铺名称
	private TextView shop_coupons_Name;
	private TextView ListBottem;
	private MyJson myJson = new MyJson();
	private String CouponsId;// 代金券ID
	private String businessId;
	private String subscribe;
	private String overdue; // 是否随时退
	private String anytime;// 是否随时有效
	private ImageView shop_zhidong;// 是否过期退
	private ImageView shop_suishi;// 是否随时有效
	private ImageView shop_mianyuyue;// 是否免预约
	/**
	 * Parsed detail entries. Only index 0 is read; it stays empty until a 200 response arrives.
	 */
	private List<ShopInfo> list = new ArrayList<ShopInfo>();
	/**
	 * Backing list of the adapter, holding the visible related vouchers, which are always a prefix
	 * of voucherListmore.
	 */
	private List<ShopInfo> voucherList = new ArrayList<ShopInfo>();
	/**
	 * Every related voucher from the last response. List positions index into it directly because
	 * voucherList is its prefix.
	 */
	private List<ShopInfo> voucherListmore = new ArrayList<ShopInfo>();
	private ListView shop_detail_one;
	/**
	 * True while the related list is expanded to every voucher; flipped only by the ListBottem
	 * click.
	 */
	private boolean moreList = false;
	private Shop_detail_Adapter mAdapter = null;
	private SharedPreferences location;
	private String latitude;
	private String longitude;
	private ImageView voucher_back;
	private LoadImg loadImg;// 加载图片
	private ImageView shop_phone;// 打电话图标
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * touch views. Codes 404 and 100 only toast; 200 carries the response text in msg.obj.
	 */
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 404) {
				Toast.makeText(VouchersDetailsActivity.this, "找不到地址", Toast.LENGTH_LONG).show();
			} else if (msg.what == 100) {
				Toast.makeText(VouchersDetailsActivity.this, "传输失败", Toast.LENGTH_LONG).show();
			} else if (msg.what == 200) {
				String result = (String) msg.obj;
				Log.e("result", "result:" + result);
				if (result != null) {
					myJson.getVouchersDetails(result, new MyJson.Voucher_detail() {

						@Override
						public void getList(List<ShopInfo> listDetail, List<ShopInfo> arraylist) {
							list = listDetail;
							voucherListmore = arraylist;
							// An empty related list leaves the adapter and footer as they were.
							if (voucherListmore.size() > 0) {
								voucherList.clear();
								// Example: 5 vouchers gives indices 0 and 1 plus a visible footer;
								// 2 vouchers shows both and hides the footer. The footer, and so
								// loadFirstTwo, is reachable only with more than two.
								if (voucherListmore.size() > 2) {
									for (int i = 0; i < 2; i++) {
										voucherList.add(voucherListmore.get(i));
									}
									ListBottem.setText("查看更多代金券");
									ListBottem.setVisibility(View.VISIBLE);
								} else {
									for (int i = 0; i < voucherListmore.size(); i++) {
										voucherList.add(voucherListmore.get(i));
									}
									ListBottem.setVisibility(View.GONE);
								}
								// The adapter wraps voucherList itself, so filling the list in
								// place and notifying is enough.
								mAdapter.notifyDataSetChanged();
							}
							if (list.size() > 0) {
								businessId = list.get(0).getBusinessId();
								// Adds the strike-through flag to the original price and keeps any
								// flags already set.
								shop_old_amount.setPaintFlags(shop_old_amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
								validity.setText(list.get(0).getStart_time() + "至" + list.get(0).getEnd_time());
								shop_address.setText(list.get(0).getAddress());
								// Turns HTML line breaks in the server text into newlines for the
								// TextView.
								String descr = list.get(0).getDescription().replaceAll("<br />", "\n");
								shop_description.setText(descr);
								shop_score.setText(list.get(0).getScore() + "分");
								shop_remark.setText(list.get(0).getRemark().replaceAll("<br />", "\n"));
								shop_amount.setText("￥" + list.get(0).getAmount());
								shop_volume.setText("已售  " + list.get(0).getVolume());
								shop_name.setText(list.get(0).getBusniess_name());
								shop_old_amount.setText("￥" + list.get(0).getOld_amount());
								// The distance text is read as metres. Example: "1534" becomes
								// 1.534, formatted as "1.53km".
								shop_distance.setText(
										String.format("%.2f", (Double.parseDouble(list.get(0).getDistance()) / 1000)) + "km");

								shop_coupons_Name.setText(list.get(0).getCouponsName());
								// Kept in fields so the buy click can forward them. They stay null
								// until a response is parsed.
								anytime = list.get(0).getIs_anytime();
								overdue = list.get(0).getIs_order();
								subscribe = list.get(0).getIs_schedule();
								// Only the exact string "1" counts as on; any other value shows
								// the grey colour and the nhook icon.
								if (list.get(0).getIs_anytime().equals("1")) {
									shop_is_anytime.setTextColor(Color.parseColor("#1586c7"));
									shop_suishi.setImageResource(R.drawable.hook);
								} else {
									shop_suishi.setImageResource(R.drawable.nhook);
									shop_is_anytime.setTextColor(Color.parseColor("#666666"));
								}
								if (list.get(0).getIs_order().equals("1")) {
									shop_is_overdue.setTextColor(Color.parseColor("#1586c7"));
									shop_zhidong.setImageResource(R.drawable.hook);
								} else {
									shop_zhidong.setImageResource(R.drawable.nhook);
									shop_is_overdue.setTextColor(Color.parseColor("#666666"));
								}
								if (list.get(0).getIs_schedule().equals("1")) {
									shop_is_subscribe.setTextColor(Color.parseColor("#1586c7"));
									shop_mianyuyue.setImageResource(R.drawable.hook);
								} else {
									shop_mianyuyue.setImageResource(R.drawable.nhook);
									shop_is_subscribe.setTextColor(Color.parseColor("#666666"));
								}
								// 星星级数
								String level = String.valueOf(list.get(0).getScore());
								// The image path gets ".android.big.png" appended. A non-null
								// return is applied at once, and the callback applies a bitmap
								// delivered later.
								if (Model.isNoNull(list.get(0).getBusiness_home_img().toString())) {
									Bitmap bit = loadImg.loadImage(business_home_img,
											list.get(0).getBusiness_home_img() + ".android.big.png", new LoadImg.ImageDownloadCallBack() {
												@SuppressWarnings("deprecation")
												@Override
												public void onImageDownload(ImageView imageView, Bitmap bitmap) {
													BitmapDrawable bd = new BitmapDrawable(bitmap);
													business_home_img.setBackgroundDrawable(bd);
												}
											});
									if (bit != null) {
										@SuppressWarnings("deprecation")
										BitmapDrawable bd = new BitmapDrawable(bit);
										business_home_img.setBackgroundDrawable(bd);
									}
								}
								// Only text exactly equal to a label, such as "7.0", changes the
								// image. Any other score text, for example "4.5", leaves star as
								// it was.
								switch (level) {
								case "0.0":
									star.setImageResource(R.drawable.starfive);
									break;
								case "1.0":
									star.setImageResource(R.drawable.staronen);
									break;
								case "2.0":
									star.setImageResource(R.drawable.starfour);
									break;
								case "3.0":
									star.setImageResource(R.drawable.startwon);
									break;
								case "4.0":
									star.setImageResource(R.drawable.starthree);
									break;
								case "5.0":
									star.setImageResource(R.drawable.starthreen);
									break;
								case "6.0":
									star.setImageResource(R.drawable.startwo);
									break;
								case "7.0":
									star.setImageResource(R.drawable.starfourn);
									break;
								case "8.0":
									star.setImageResource(R.drawable.starone);
									break;
								case "9.0":
									star.setImageResource(R.drawable.stan);
									break;
								case "10.0":
									star.setImageResource(R.drawable.stau);
									break;
								default:
									break;
								}
							}
						}

					});
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_voucher_details);
		// Null when the Intent has no "CouponsId" extra; it is put into the URL as it stands.
		CouponsId = getIntent().getStringExtra("CouponsId");
		loadImg = new LoadImg(this);
		initView();
	}

	public void initView() {
		// Coordinates default to "" when never stored. The latitude is sent as yCoordinate and the longitude
		// as xCoordinate.
		location = getSharedPreferences("location", Context.MODE_PRIVATE);
		latitude = location.getString("startLat", "");
		longitude = location.getString("endLat", "");
		String url = Model.SHOPVOUCHERSDETAILURL + "couponsId=" + CouponsId + "&yCoordinate=" + latitude + "&xCoordinate="
				+ longitude;

		System.out.println("----------------------" + url);
		// The request is queued before the views below are looked up. This works because the
		// handler runs on the main thread, which is busy until onCreate returns, so every view is
		// assigned first.
		ThreadPoolUtils.execute(new HttpGetThread(hand, url));
		shop_detail_one = (ListView) this.findViewById(R.id.shop_detail_one);
		// The adapter is built over voucherList, so later changes to that list show after
		// notifyDataSetChanged.
		mAdapter = new Shop_detail_Adapter(voucherList, this);
		ListBottem = (TextView) this.findViewById(R.id.ListBottem);

		shop_detail_one.setAdapter(mAdapter);

		validity = (TextView) this.findViewById(R.id.validity);
		star = (ImageView) this.findViewById(R.id.star);
		shop_address = (TextView) this.findViewById(R.id.shop_address);
		voucher_back = (ImageView) this.findViewById(R.id.voucher_back);
		shop_coupons_Name = (TextView) this.findViewById(R.id.shop_coupons_Name);
		shop_detail = (LinearLayout) this.findViewById(R.id.shop_detail);
		voucher_qianggou = (TextView) this.findViewById(R.id.qianggou);

		shop_volume = (TextView) this.findViewById(R.id.volume);
		shop_amount = (TextView) this.findViewById(R.id.shop_amount);
		shop_old_amount = (TextView) this.findViewById(R.id.old_amount);
		shop_description = (TextView) this.findViewById(R.id.description);
		shop_is_anytime = (TextView) this.findViewById(R.id.is_anytime);
		shop_is_overdue = (TextView) this.findViewById(R.id.is_overdue);
		shop_is_subscribe = (TextView) this.findViewById(R.id.is_subscribe);
		shop_remark = (TextView) this.findViewById(R.id.remark);

		shop_score = (TextView) this.findViewById(R.id.score);
		shop_distance = (TextView) this.findViewById(R.id.distance);
		shop_name = (TextView) this.findViewById(R.id.show_name);
		business_home_img = (ImageView) this.findViewById(R.id.business_home_img);

		shop_mianyuyue = (ImageView) this.findViewById(R.id.myy);
		shop_suishi = (ImageView) this.findViewById(R.id.ss);
		shop_zhidong = (ImageView) this.findViewById(R.id.zd);
		shop_phone = (ImageView) this.findViewById(R.id.shop_phone);

		MyOnclickListener myOnclickListener = new MyOnclickListener();
		ListBottem.setOnClickListener(myOnclickListener);
		voucher_back.setOnClickListener(myOnclickListener);
		shop_phone.setOnClickListener(myOnclickListener);
		shop_detail.setOnClickListener(myOnclickListener);
		voucher_qianggou.setOnClickListener(new MyOnclickListener());
		// Opens the tapped voucher in a new instance of this activity and finishes the current
		// one, so going back skips it.
		shop_detail_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(VouchersDetailsActivity.this, VouchersDetailsActivity.class);
				intent.putExtra("CouponsId", voucherListmore.get(position).getCouponsId());
				VouchersDetailsActivity.this.startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Appends the vouchers not yet shown, starting at the adapter's current count. Example: count
	 * 2 with 5 vouchers adds indices 2, 3 and 4. The caller notifies afterwards.
	 */
	private void loadData() {

		int count = mAdapter.getCount();
		for (int i = count; i < voucherListmore.size(); i++) {

			mAdapter.addItem(voucherListmore.get(i));
		}
	}

	/**
	 * Collapses to two entries by clearing voucherList and swapping in a fresh adapter with
	 * indices 0 and 1. mAdapter is replaced, so later loadData calls use the new adapter. It needs
	 * at least two vouchers, which the footer's visibility rule ensures.
	 */
	private void loadFirstTwo() {
		voucherList.clear();
		mAdapter = new Shop_detail_Adapter(voucherList, this);
		mAdapter.notifyDataSetChanged();
		for (int i = 0; i < 2; i++) {
			mAdapter.addItem(voucherListmore.get(i));
		}
		mAdapter.notifyDataSetChanged();
		shop_detail_one.setAdapter(mAdapter);
	}

	/**
	 * Click handler shared by several views. The checks are separate ifs, not an else chain, but
	 * each tests a different id, so one click triggers at most one branch.
	 */
	public class MyOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.voucher_back) {
				finish();
			}

			// Nothing to dial until the detail response has filled list.
			if (id == R.id.shop_phone && list.size() > 0) {
				// The "tel:" URI only opens the dialer with the number filled in; no call is
				// placed.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + list.get(0).getPhone()));
				startActivity(intent);
			}

			if (id == R.id.qianggou) {

				// Forwards the displayed name and price text together with the three flag strings,
				// which are null if no response has been parsed yet.
				Intent intent = new Intent();
				intent.setClass(VouchersDetailsActivity.this, VoucherDetailsGuy.class);
				intent.putExtra("coupons_Name", shop_coupons_Name.getText());
				intent.putExtra("amount", shop_amount.getText());
				intent.putExtra("shop_is_subscribe", subscribe);
				intent.putExtra("shop_is_overdue", overdue);
				intent.putExtra("shop_is_anytime", anytime);
				intent.putExtra("couponsId", CouponsId);
				VouchersDetailsActivity.this.startActivity(intent);
			}
			if (id == R.id.shop_detail) {

				Intent intent = new Intent();
				intent.setClass(VouchersDetailsActivity.this, ShopDetailsActivity.class);
				// businessId is set only from a parsed response; before that, null is sent.
				intent.putExtra("BusinessId", businessId);
				startActivity(intent);
			}
			if (id == R.id.ListBottem) {
				Drawable drawable;
				// Expanding clears the footer text and shows an up arrow. Collapsing sets
				// "查看更多优惠", which differs from the "查看更多代金券" set after loading.
				if (moreList == false) {
					drawable = getResources().getDrawable(R.drawable.ic_arrow_up_black);
					loadData();
					mAdapter.notifyDataSetChanged();
					ListBottem.setText("");
					moreList = true;
				} else {
					drawable = getResources().getDrawable(R.drawable.ic_arrow_down_black);
					loadFirstTwo();
					ListBottem.setText("查看更多优惠");
					moreList = false;
				}
				// setCompoundDrawables draws nothing without bounds, so they are set from the
				// drawable's minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				ListBottem.setCompoundDrawables(null, null, drawable, null);
			}

		}
	}
}
