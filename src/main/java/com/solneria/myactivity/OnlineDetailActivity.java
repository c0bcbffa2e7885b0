/*
 * Shows a cart handed over by the launching screen, works out its prices, and sends it to the
 * server either to save it or to pay for it. intiview reads the cart list, the prices and the
 * first-order discount from the intent. It fills the list adapter and the price labels, and joins
 * the food ids and counts into strings. onClick asks the adapter for the current list and price,
 * rebuilds those joined strings, and runs a GET or POST on the thread pool. Replies come back on
 * three handlers: hand shows the saved order number, handpay opens VoucherDetailsPay, and
 * returnHand only prints the payOrder reply.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.adapter.OnlineDateilAdapter;
import com.solneria.biaodian.R;
import com.solneria.info.ItemEntity;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.myview.CustomProgressDialog;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.thread.HttpPostThread;
import com.solneria.utils.MyJson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The price labels are handed to the adapter, and the submit code reads its figures back from the
 * label text, so the text format of amountView and lastMoney is part of how the amounts are sent.
 */
public class OnlineDetailActivity extends Activity implements View.OnClickListener {
	private RelativeLayout found_SnackCircle;
	private ImageView mShoplist_back;
	private NoScrollListView listView;
	private OnlineDateilAdapter mAdapter;
	private SharedPreferences sharedPreferences;
	/**
	 * foodId and foodnum hold comma-joined ids and counts in cart order, so position n of one
	 * string matches position n of the other.
	 */
	private String userId, businessId, phoneNumber, url, orderId = "", ShopName,
			remark, amount, realPrise, foodnum, foodId,
			createDate;
	private EditText online_remark;
	private TextView phoneView, amountView, vip_price, lastMoney, oneOrder;
	/**
	 * is_modify chooses between posting an edit of an existing order and sending a new one.
	 */
	private boolean listBottemFlag, is_modify = false;
	private ArrayList<Map<String, String>> listarray = new ArrayList<Map<String, String>>();
	private ArrayList<Map<String, String>> arrayList = new ArrayList<Map<String, String>>();
	private CustomProgressDialog progressDialog = null;
	private List<ShopInfo> list = new ArrayList<ShopInfo>();
	private List<ItemEntity> list1 = new ArrayList<ItemEntity>();
	private MyJson myJson = new MyJson();
	/**
	 * Starts as the intent's total_Price and is replaced by the adapter's OriginalPrice on each
	 * tap; it is sent as amount.
	 */
	private BigDecimal original_price = new BigDecimal("0");
	private String orderNum = "";
	/**
	 * Stays 0 unless the intent carries a non-zero first-order discount; it is sent as
	 * singleBreaks.
	 */
	private BigDecimal oneMoney = new BigDecimal("0");
	private LinearLayout oneOrderLiner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_detail);
		intiview();
	}

	/**
	 * 初始化控件
	 */
	public void intiview() {
		sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		userId = sharedPreferences.getString("id", "");
		lastMoney = (TextView) findViewById(R.id.lastMoney);
		oneOrder = (TextView) findViewById(R.id.oneOrder);
		oneOrderLiner = (LinearLayout) findViewById(R.id.oneOrderLiner);
		mShoplist_back = (ImageView) findViewById(R.id.Shop_details_back);
		progressDialog = CustomProgressDialog.createDialog(this);
		listView = (NoScrollListView) findViewById(R.id.onlineListview);
		online_remark = (EditText) findViewById(R.id.online_remark);
		phoneView = (TextView) findViewById(R.id.phoneView);
		amountView = (TextView) findViewById(R.id.amount);
		vip_price = (TextView) findViewById(R.id.vip_price);
		Intent intent = getIntent();
		// An edit also needs orderNum, orderId and createDate from the intent, because all three
		// go into the POST.
		is_modify = intent.getBooleanExtra("is_modify", false);
		ShopName = intent.getStringExtra("ShopName");
		Bundle bund = intent.getBundleExtra("list");
		createDate = intent.getStringExtra("createDate");
		orderNum = intent.getStringExtra("orderNum");
		orderId = intent.getStringExtra("orderId");
		// The bundle "list" must hold "onlineList" as a list of maps; a missing bundle throws
		// here.
		arrayList = (ArrayList<Map<String, String>>) bund
				.getSerializable("onlineList");
		for (int i = 0; i < arrayList.size(); i++) {
			ShopInfo info = new ShopInfo();
			info.setTitle(arrayList.get(i).get("TITLE"));
			info.setName(arrayList.get(i).get("NAME"));
			info.setPrice(arrayList.get(i).get("PRICE"));
			info.setListing_price(arrayList.get(i).get(
					"listing_price"));
			info.setVip_price(arrayList.get(i).get("vip_price"));
			info.setUrl(arrayList.get(i).get("URL"));
			// For items with foodId 7 and 9 and NUM 2 and 1 this builds "7,9" and "2,1"; the first
			// item sets the strings, so there is no leading comma.
			if (i > 0) {
				foodId = foodId + "," + arrayList.get(i).get("foodId");
				foodnum = foodnum + "," + arrayList.get(i).get("NUM");
			} else {
				foodId = arrayList.get(i).get("foodId");
				foodnum = arrayList.get(i).get("NUM");
			}
			info.setNum(arrayList.get(i).get("NUM"));
			info.setFoodId(arrayList.get(i).get("foodId"));
			info.setRealPrise(arrayList.get(i).get("realPrise"));
			list.add(info);
		}

		// realPrise and total_Price must be present decimal strings: a missing extra throws on
		// toString, and a non-numeric one throws in BigDecimal.
		realPrise = intent.getStringExtra("realPrise").toString();

		BigDecimal totalPrice = new BigDecimal(intent.getStringExtra(
				"total_Price").toString());
		BigDecimal realPrice = new BigDecimal(realPrise);
		// Written with the "￥" that the adapter and the submit code strip with substring(1).
		amountView.setText("￥" + totalPrice.subtract(realPrice));
		oneOrder.setText(intent.getStringExtra("oneMoney") + "");
		// oneMoney is still 0 at this point, so lastMoney first shows the full realPrise; the
		// branch below replaces it when a discount applies.
		lastMoney.setText(realPrice.subtract(oneMoney) + "");
		// The menu hands on "" when its first-order reply failed or had not come: no discount then.
		if ("0".equals(intent.getStringExtra("oneMoney").toString())
				|| "".equals(intent.getStringExtra("oneMoney"))) {
			oneOrderLiner.setVisibility(View.GONE);
		} else {
			// Example: realPrise 80 and oneMoney 30 give 50; oneMoney 90 gives −10, which is shown
			// as 0, so the amount due never goes below zero.
			oneMoney = BigDecimal.valueOf(Double.parseDouble(intent
					.getStringExtra("oneMoney")));
			if (Double.parseDouble(realPrice.subtract(oneMoney).toString()) <= 0) {
				lastMoney.setText("0");
			} else {
				lastMoney.setText(realPrice.subtract(oneMoney) + "");
			}
		}
		original_price = totalPrice;
		vip_price.setText(realPrise);

		businessId = intent.getStringExtra("businessId");
		// onClick later asks the adapter for OnlineList and OriginalPrice rather than reading
		// list, so the adapter is the source of what gets sent.
		mAdapter = new OnlineDateilAdapter(this, list, amountView, vip_price,
				original_price, lastMoney);
		listView.setAdapter(mAdapter);
		phoneNumber = sharedPreferences.getString("phoneNumber", "");
		phoneView.setText(phoneNumber);
		remark = online_remark.getText().toString();
		// substring(1) drops the leading "￥": with total 100 and realPrise 80 the label reads
		// "￥20" and amount becomes "20".
		amount = amountView.getText().toString().substring(1);
	}

	@Override
	public void onClick(View view) {
		// The remark is read again here: initView reads it before the user can type one.
		remark = online_remark.getText().toString();
		switch (view.getId()) {
		case R.id.Shop_details_back:
			finish();
			break;
		case R.id.online_submit:
			// The cart as it now stands in the adapter, not the intent's copy, decides what is
			// sent.
			listarray = mAdapter.OnlineList();
			original_price = mAdapter.OriginalPrice();
			if (!is_modify) {
				if (listarray.size() > 0) {
					// Reset before joining, so ids from the intent or from an earlier tap are not
					// appended twice.
					foodId = "";
					foodnum = "";
					amount = amountView.getText().toString().substring(1);
					for (int i = 0; i < listarray.size(); i++) {
						if (i > 0) {
							foodId = foodId + ","
									+ listarray.get(i).get("foodId");
							foodnum = foodnum + ","
									+ listarray.get(i).get("NUM");
						} else {
							foodId = listarray.get(i).get("foodId");
							foodnum = listarray.get(i).get("NUM");
						}
					}
					progressDialog.setMessage("正在提交中...").show();
					// Only the remark goes through Uri.encode. realPrise is taken from the
					// lastMoney text, so it is the amount after the first-order discount.
					url = Model.ONLINEURL + "user_id=" + userId
							+ "&business_id=" + businessId
							+ "&phoneNumber=" + phoneNumber
							+ "&remark=" + Uri.encode(remark)
							+ "&amount=" + original_price
							+ "&foodId=" + foodId
							+ "&singleBreaks=" + oneMoney
							+ "&foodnum=" + foodnum
							+ "&realPrise="
							+ lastMoney.getText().toString();
					// The reply arrives on hand, which shows the order number.
					ThreadPoolUtils.execute(new HttpGetThread(hand, url));

				} else {
					// An empty cart sends nothing and only shows a toast.
					Model.showShortToast(OnlineDetailActivity.this,
							"购物车还有菜喔！");

				}
			} else {
				if (listarray.size() > 0) {
					foodId = "";
					foodnum = "";
					amount = amountView.getText().toString().substring(1);
					for (int i = 0; i < listarray.size(); i++) {
						if (i > 0) {
							foodId = foodId + ","
									+ listarray.get(i).get("foodId");
							foodnum = foodnum + ","
									+ listarray.get(i).get("NUM");
						} else {
							foodId = listarray.get(i).get("foodId");
							foodnum = listarray.get(i).get("NUM");
						}
					}
					progressDialog.setMessage("正在提交中...").show();
					// Edits go as a POST to Model.ADDURL, carrying the existing orderId, orderNum
					// and createDate from the intent.
					Map<String, String> params = new HashMap<String, String>();
					params.put("orderId", orderId);
					params.put("foodId", foodId);
					params.put("foodnum", foodnum);
					params.put("amount", amount);
					params.put("singleBreaks", oneMoney + "");
					params.put("realPrise", lastMoney.getText().toString());
					params.put("business_id", businessId);
					params.put("orderNum", orderNum);
					params.put("user_id", userId);
					params.put("phoneNumber", phoneNumber);
					params.put("remark", remark);
					params.put("createDate", createDate);
					// Putting "amount" a second time replaces the label-derived value above, so
					// the map sends original_price.
					params.put("amount", original_price.toString());
					ThreadPoolUtils.execute(new HttpPostThread(hand,
							Model.ADDURL, null, params));
				} else {
					Model.showShortToast(OnlineDetailActivity.this,
							"购物车还有菜喔！");
				}
			}
			break;

		case R.id.immediate_payment:
			listarray = mAdapter.OnlineList();
			original_price = mAdapter.OriginalPrice();
			if (listarray.size() > 0) {
				foodId = "";
				foodnum = "";
				amount = amountView.getText().toString().substring(1);
				for (int i = 0; i < listarray.size(); i++) {
					if (i > 0) {
						foodId = foodId + "," + listarray.get(i).get("foodId");
						foodnum = foodnum + "," + listarray.get(i).get("NUM");
					} else {
						foodId = listarray.get(i).get("foodId");
						foodnum = listarray.get(i).get("NUM");
					}
				}
				url = Model.ONLINEURL + "user_id=" + userId
						+ "&business_id=" + businessId
						+ "&phoneNumber=" + phoneNumber
						+ "&remark=" + Uri.encode(remark)
						+ "&amount=" + original_price
						+ "&singleBreaks=" + oneMoney
						+ "&foodId=" + foodId
						+ "&foodnum=" + foodnum
						+ "&realPrise="
						+ lastMoney.getText().toString();
				// When money is due, the order goes to handpay with no progress dialog and leads
				// on to the payment screen. Zero or less takes the save route through hand, whose
				// reply then triggers payOrder.
				if (Double.parseDouble(lastMoney.getText().toString()) > 0) {
					ThreadPoolUtils.execute(new HttpGetThread(handpay, url));
				} else {
					progressDialog.setMessage("正在提交中...").show();
					url = Model.ONLINEURL + "user_id=" + userId
							+ "&business_id=" + businessId
							+ "&phoneNumber=" + phoneNumber
							+ "&remark=" + Uri.encode(remark)
							+ "&amount=" + original_price
							+ "&foodId=" + foodId
							+ "&singleBreaks=" + oneMoney
							+ "&foodnum=" + foodnum
							+ "&realPrise="
							+ lastMoney.getText().toString();
					ThreadPoolUtils.execute(new HttpGetThread(hand, url));
				}

			} else {
				Model.showShortToast(OnlineDetailActivity.this,
						"购物车还有菜喔！");

			}
			break;

		default:
			break;
		}
	}

	/**
	 * Handles the save and edit replies: 404 and 100 dismiss the dialog and show an error, and 200
	 * shows the order number and closes the screen once the user confirms.
	 */
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 404) {
				progressDialog.dismiss();
				Toast.makeText(OnlineDetailActivity.this, "找不到地址", Toast.LENGTH_LONG)
						.show();
				listBottemFlag = true;
			} else if (msg.what == 100) {
				progressDialog.dismiss();
				Toast.makeText(OnlineDetailActivity.this, "传输失败",
						Toast.LENGTH_LONG).show();
				listBottemFlag = true;
			} else if (msg.what == 200) {
				String result = (String) msg.obj;
				String savedOrderNum = null;
				if (result != null) {
					// An edit reply is not parsed; the orderNum from the intent is shown instead.
					if (is_modify) {
						savedOrderNum = orderNum;
					} else {
						try {
							JSONObject job = new JSONObject(result);
							savedOrderNum = job.getString("orderNum");
							// A new order with nothing left to pay is settled at once by sending
							// the returned number to payOrder; that reply goes to returnHand.
							if (Double.parseDouble(lastMoney.getText().toString()) <= 0) {
								ThreadPoolUtils.execute(new HttpGetThread(
										returnHand, "/order/payOrder.do?"
												+ "orderNum=" + savedOrderNum));
							}
						} catch (JSONException e) {
							// If the reply is not JSON or lacks orderNum, the dialog still
							// appears, showing null as the number.
							e.printStackTrace();
						}
					}
					progressDialog.dismiss();
					new AlertDialog.Builder(OnlineDetailActivity.this)
							.setTitle("保存成功")
							.setMessage(
									"菜单已保存成功，菜单号：" + savedOrderNum
											+ ",到店请将菜单号告诉服务员，价格以最终结账金额为准！")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											finish();
										}
									}).show();
				}
				mAdapter.notifyDataSetChanged();
			}
		};
	};

	/**
	 * 接收支付订单请求的返回信息
	 */
	Handler returnHand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 404) {
				Toast.makeText(OnlineDetailActivity.this, "找不到地址",
						Toast.LENGTH_LONG).show();
				listBottemFlag = true;
			} else if (msg.what == 100) {
				Toast.makeText(OnlineDetailActivity.this, "传输失败",
						Toast.LENGTH_LONG).show();
				listBottemFlag = true;
			} else if (msg.what == 200) {
				// A successful payOrder reply is only printed; nothing on screen changes.
				System.out.println("----------------------" + msg.obj);

			}
		};
	};
	/**
	 * Handles the order sent from the pay button when money is due: on 200 it reads orderNum and
	 * orderId from the reply, passes them with the lastMoney text to VoucherDetailsPay, and closes
	 * this screen.
	 */
	Handler handpay = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 404) {
				Toast.makeText(OnlineDetailActivity.this, "找不到地址",
						Toast.LENGTH_LONG).show();
				listBottemFlag = true;
			} else if (msg.what == 100) {
				Toast.makeText(OnlineDetailActivity.this, "传输失败",
						Toast.LENGTH_LONG).show();
				listBottemFlag = true;
			} else if (msg.what == 200) {
				String result = (String) msg.obj;
				if (result != null) {
					try {
						Log.v("result:", result);
						JSONObject job = new JSONObject(result);
						// The fields are overwritten with the new order's values before they go
						// into the intent.
						orderNum = job.getString("orderNum");
						orderId = job.getString("orderId");
						Intent intent = new Intent();
						intent.putExtra("way", "orderpay");
						intent.putExtra("couponsName", ShopName);
						intent.putExtra("orderNum", orderNum);
						intent.putExtra("orderId", orderId);
						intent.putExtra("MONEY", lastMoney.getText().toString());
						intent.putExtra("businessId", businessId);
						intent.setClass(OnlineDetailActivity.this,
								VoucherDetailsPay.class);
						startActivity(intent);
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
	};
}
