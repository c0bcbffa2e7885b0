/*
 * Shows a two-pane ordering menu, with dish categories on the left and a pinned-header dish list
 * on the right, and passes the chosen dishes on to the order detail screen. onCreate picks one of
 * two loads: when an orderId is passed, handAdd loads the existing order and pre-fills quantities;
 * otherwise hand loads the plain menu. Both handlers turn the parsed lists into leftStr and
 * rightStr and then call initMenuView. That method also requests the first-order amount through
 * onehand, builds both adapters and keeps the two lists in step when scrolling or clicking.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.adapter.Online_Type_Adapter;
import com.solneria.adapter.TestSectionedAdapter;
import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.utils.MyJson;
import com.ta.utdid2.android.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class OnlineOrderActivity extends Activity {

	private ListView left_listView;
	private ImageView Shoplist_back;
	private Online_Type_Adapter oAdapter;
	/**
	 * Cleared by a left-list click so the scroll callback caused by that click's setSelection does
	 * not redo the highlight; the next onScroll call sets it back to true.
	 */
	private boolean isScroll = true;

	private String[] leftStr;
	/**
	 * One row per category, in the same order as leftStr; each entry is a pipe-separated dish
	 * string whose fields 0, 1, 3, 4, 5, 6 and 7 are read as id, name, image URL, price, quantity,
	 * vip price and listing price.
	 */
	private String[][] rightStr;
	private String businessId;
	private String createDate;
	private String orderNum;
	private String orderId;
	private String ShopName;
	private List<String> listType = new ArrayList<String>();
	private ArrayList<List<String>> cuisinelist = new ArrayList<List<String>>();
	private List<ShopInfo> foodlist = new ArrayList<ShopInfo>();

	private TextView TNumber;
	private TextView price;
	private TextView original_price;
	private Button online_Complete;
	private TextView total_price;
	/**
	 * Selected dishes as key/value maps; pre-filled by handAdd, shared with the sectioned adapter
	 * and replaced by its list when Complete is pressed.
	 */
	private ArrayList<Map<String, String>> listarray = new ArrayList<Map<String, String>>();
	private int count = 0;
	private MyJson myJson = new MyJson();
	private boolean is_modify = false;

	private PinnedHeaderListView right_listview;
	private TestSectionedAdapter sectionedAdapter;
	private String url;
	private String oneMoney = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.online_order);
		Model.startProgressDialog(this);
		Intent intent = getIntent();

		is_modify = intent.getBooleanExtra("is_modify", false);
		businessId = intent.getStringExtra("BusinessId").trim();
		createDate = intent.getStringExtra("createDate");
		orderNum = intent.getStringExtra("orderNum");
		orderId = intent.getStringExtra("orderId");
		ShopName = intent.getStringExtra("ShopName");

		total_price = (TextView) findViewById(R.id.realPrise);
		TNumber = (TextView) findViewById(R.id.total_number);
		price = (TextView) findViewById(R.id.total_Price);
		original_price = (TextView) findViewById(R.id.original_price);

		// Only a non-empty orderId takes the existing-order path, which loads that order and shows
		// its amounts at once.
		if (intent.getStringExtra("orderId") != "" &&!StringUtils.isEmpty(intent.getStringExtra("orderId")) ) {
			url = Model.ADDORDER+"businessId="+businessId+"&orderId="+intent.getStringExtra("orderId");
			total_price.setText(intent.getStringExtra("Amount"));
			price.setText(intent.getStringExtra("RealPrise"));
			// BigDecimal keeps the saving exact: Amount "58.00" minus RealPrise "50.00" shows
			// 8.00; both extras must be decimal strings.
			BigDecimal BigtotalPrice = new BigDecimal(intent.getStringExtra("Amount"));
			BigDecimal BigPrice      = new BigDecimal(intent.getStringExtra("RealPrise"));
			original_price.setText("会员价为您节省￥"+BigtotalPrice.subtract(BigPrice));
			ThreadPoolUtils.execute(new HttpGetThread(handAdd, url));
		}else{
			url = Model.ONLINEORDEL + "businessId=" + businessId;
			ThreadPoolUtils.execute(new HttpGetThread(hand, url));
		}
		
		

	}
	/**
	 * Fetches the first-order amount for the user; on success it fills oneMoney, which the
	 * Complete button forwards; on 404, 100 or a parse error oneMoney keeps its previous value.
	 */
	Handler onehand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 数据传回成功后处理数据
			if (msg.what == 404) {
				Toast.makeText(OnlineOrderActivity.this, "找不到地址", Toast.LENGTH_LONG).show();
			} else if (msg.what == 100) {
				Toast.makeText(OnlineOrderActivity.this, "传输失败", Toast.LENGTH_LONG).show();
			} else if (msg.what == 200) {
				String result = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(result);
					oneMoney=job.getString("firstSingle");
					System.out.println("-------------------"+oneMoney);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	// 获取点餐数据
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 数据传回成功后处理数据
			Model.stopProgressDialog();
			// The progress dialog started in onCreate is closed before the status check, so it
			// goes away for every result code; codes other than 404, 100 and 200 are ignored.
			if (msg.what == 404) {
				Toast.makeText(OnlineOrderActivity.this, "找不到地址", Toast.LENGTH_LONG).show();
			} else if (msg.what == 100) {
				Toast.makeText(OnlineOrderActivity.this, "传输失败", Toast.LENGTH_LONG).show();
			} else if (msg.what == 200) {
				String result = (String) msg.obj;
				if (result != null) {

					myJson.getOnlineOrder(result,
							new MyJson.Online_order() {
								@Override
								public void getList(List<String> listmap,
										ArrayList<List<String>> cuisinelist) {
									OnlineOrderActivity.this.listType = listmap;
									OnlineOrderActivity.this.cuisinelist = cuisinelist;

									if (OnlineOrderActivity.this.cuisinelist != null) {
										// Copies each category's dish list into a fixed array row,
										// so rightStr[i] holds the dishes of category i for the
										// sectioned adapter.
										rightStr = new String[cuisinelist
												.size()][];
										for (int i = 0; i < cuisinelist.size(); i++) {
											rightStr[i] = cuisinelist.get(i).toArray(new String[cuisinelist.get(i).size()]);
										}
									}
									if (OnlineOrderActivity.this.listType != null) {
										leftStr = new String[listType.size()];
										for (int i = 0; i < listType.size(); i++) {
											leftStr[i] = listType.get(i);
										}
									}
									initMenuView();
								}
							});

				}
			}
		}
	};
	//再次订单
		Handler handAdd = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Same status handling as hand, but the parsed result also includes the dishes
				// already in the order.
				Model.stopProgressDialog();
				// 数据传回成功后处理数据
				if (msg.what == 404) {
					Toast.makeText(OnlineOrderActivity.this, "找不到地址", Toast.LENGTH_LONG).show();
				} else if (msg.what == 100) {
					Toast.makeText(OnlineOrderActivity.this, "传输失败", Toast.LENGTH_LONG).show();
				} else if (msg.what == 200) {
					String result = (String) msg.obj;
					if (result != null) {
						myJson.getAddOrder(result,new MyJson.Add_order() {
							@Override
							public void getList(List<String> listmap,
									ArrayList<List<String>> cuisinelist, List<ShopInfo> foodlist) {
								OnlineOrderActivity.this.listType = listmap;
								OnlineOrderActivity.this.cuisinelist = cuisinelist;
								OnlineOrderActivity.this.foodlist = foodlist;

								if (OnlineOrderActivity.this.cuisinelist != null) {
									rightStr = new String[cuisinelist
											.size()][];
									for (int i = 0; i < cuisinelist.size(); i++) {
										rightStr[i] = cuisinelist.get(i).toArray(new String[cuisinelist.get(i).size()]);
									}
								}
								if (OnlineOrderActivity.this.listType != null) {
									leftStr = new String[listType.size()];
									for (int i = 0; i < listType.size(); i++) {
										leftStr[i] = listType.get(i);
									}
								}
								
								// For each menu dish whose id matches a dishId in foodlist, the
								// quantity field is replaced with the ordered count and a
								// selection map is added, e.g. "12|Fish|a|img|30|0|25|35" with
								// count 2 becomes "12|Fish|a|img|30|2|25|35". Each dish string
								// needs at least eight fields, and a dish that matches several
								// foodlist entries adds one map per match.
								Map<String, String> map = new HashMap<String, String>();
								if(foodlist != null){
									for(int i=0;i<rightStr.length;i++){
										for(int j=0;j<rightStr[i].length;j++){
											String[] sarray=rightStr[i][j].split("\\|");
											for(int k=0;k<foodlist.size();k++){
												if(foodlist.get(k).getDishId() != null && foodlist.get(k).getDishId().equals(sarray[0])){
													rightStr[i][j]=sarray[0]+"|"+sarray[1]+"|"+sarray[2]+"|"+sarray[3]+"|"+sarray[4]+"|"+foodlist.get(k).getNum()+"|"+sarray[6]+"|"+sarray[7];
													map = new HashMap<String, String>();
													map.put("TITLE", sarray[1]);
													map.put("foodId", sarray[0]);
													map.put("NAME", sarray[1]);
													map.put("listing_price", sarray[7]);
													map.put("TYPE", sarray[1] + "");
													map.put("URL", sarray[3] + "");
													map.put("NUM",foodlist.get(k).getNum() + "");
													map.put("vip_price",sarray[6]);
													map.put("PRICE", sarray[4]);
													listarray.add(map);
												}
											}
										}
									}
								}
								initMenuView();
							}
						});

					}
				}
			}
		};

	/**
	 * Runs after either menu load, so leftStr and rightStr are filled before the adapters are
	 * built; the user id comes from the "userInfo" preferences and is "" when none is stored.
	 */
	private void initMenuView() {
		SharedPreferences sharedPreferences;
		sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String userId = sharedPreferences.getString("id", "");
		String oneOrderUrl = Model.ONEORDER +"userId="+userId;
		ThreadPoolUtils.execute(new HttpGetThread(onehand, oneOrderUrl));
		online_Complete = (Button) findViewById(R.id.online_Complete);
		right_listview = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
		// The adapter gets the count, price and saving TextViews and listarray, so it updates the
		// totals and the selection as quantities change.
		sectionedAdapter = new TestSectionedAdapter(OnlineOrderActivity.this,
				leftStr, rightStr, TNumber, price, total_price, listarray,original_price);
		online_Complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Reads the adapter's current selection, not the list pre-filled at load, so
				// changes made on this screen are sent.
				listarray = sectionedAdapter.OnlineList();
				// With nothing selected the screen stays open and shows a toast instead of moving
				// on.
				if (listarray.size() > 0) {
					count = sectionedAdapter.getNumber();

					intent.setClass(OnlineOrderActivity.this,OnlineDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("onlineList", listarray);
					intent.putExtra("is_modify", is_modify);
					intent.putExtra("list", bundle);
					intent.putExtra("count", count);
					intent.putExtra("oneMoney", oneMoney);
					intent.putExtra("createDate", createDate);
					intent.putExtra("orderNum", orderNum);
					intent.putExtra("orderId", orderId);
					intent.putExtra("realPrise", price.getText().toString());
					intent.putExtra("businessId", businessId);
					intent.putExtra("", "");
					intent.putExtra("ShopName",ShopName);
					intent.putExtra("total_Price", total_price.getText().toString());
					startActivity(intent);
					// Closes this screen so going back from the detail screen does not return to
					// the menu.
					finish();
				} else {
					Model.showShortToast(OnlineOrderActivity.this, "您还有没点菜哟！");
				}

			}
		});

		right_listview.setAdapter(sectionedAdapter);

		Shoplist_back = (ImageView) findViewById(R.id.Shoplist_back);
		Shoplist_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}

		});
		left_listView = (ListView) findViewById(R.id.left_listview);

		oAdapter = new Online_Type_Adapter(leftStr, OnlineOrderActivity.this);
		left_listView.setAdapter(oAdapter);

		left_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				isScroll = false;
				// Marks the clicked category in the adapter and then colours the visible rows
				// directly: white for the clicked row, transparent for the others.
				oAdapter.setSelectItem(position);
				oAdapter.notifyDataSetInvalidated();
				for (int i = 0; i < left_listView.getChildCount(); i++) {
					if (i == position) {
						left_listView.getChildAt(i).setBackgroundColor(
								Color.WHITE);
					} else
						left_listView.getChildAt(i).setBackgroundColor(
								Color.TRANSPARENT);
				}
				// Each earlier section takes its items plus one header row, so with section sizes
				// 3 and 4, clicking category 2 jumps to (3+1)+(4+1) = 9.
				int rightSection = 0;
				for (int i = 0; i < position; i++) {
					rightSection += sectionedAdapter
							.getCountForSection(i) + 1;
				}
				right_listview.setSelection(rightSection);

			}
		});

		right_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			// 这个方法不断的再回调 firstVisibleItem不断的变化
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Highlights the left row whose index equals the section of the first visible
				// right-hand item, so the category follows manual scrolling.
				if (isScroll) {
					// firstVisibleItem 根据你不同的设置 回事一个section的位置 或者是第一个可见的item位置
					for (int i = 0; i < left_listView.getChildCount(); i++) {
						if (i == sectionedAdapter
								.getSectionForPosition(firstVisibleItem)) {
							left_listView.getChildAt(i).setBackgroundColor(
									Color.WHITE);
						} else
							left_listView.getChildAt(i).setBackgroundColor(
									Color.TRANSPARENT);
					}
				} else {
					isScroll = true;
				}

			}
		});
	}
}
